/*
 * Holds the visible world rectangle as static state. reset puts it at the map origin at screen
 * size, scroll moves it and clamps it inside MapBounds, and getVisibleTiles turns its corners into
 * a tile range through TilePlotter.
 */
package com.solbelor.engine.map;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.engine.map.tile.TileCoord;
import com.solbelor.engine.map.tile.TilePlotter;

public final class MapCamera {
	// displayed world region
	public static float offsetX;
	public static float offsetY;
	public static float viewWidth;
	public static float viewHeight;
	public static final float originX = TileMap.originX;
	public static final float originY = TileMap.originY;

	private static TileCoord firstTile = new TileCoord();

	private static TileCoord lastTile = new TileCoord();

	/**
	 * The same array and the same two TileCoord objects are filled again on every call, so callers
	 * should read them before calling again.
	 */
	private static TileCoord[] visibleTiles = new TileCoord[2];

	public static void reset() {

		offsetX = originX;
		offsetY = originY;
		viewWidth = ScreenConfig.width;
		viewHeight = ScreenConfig.height;

		BackKeyHelper.refresh();
	}

	public static void scroll(float x, float y) {
		offsetX += x;

		if (offsetX < 0) {
			offsetX = 0;
		}

		// Example: MapBounds.width 1000 and viewWidth 800 give an upper limit of 200, so an
		// offsetX of 250 becomes 200.
		if (offsetX > MapBounds.width - viewWidth)
			offsetX = MapBounds.width - viewWidth;

		offsetY += y;
		if (offsetY < 0)
			offsetY = 0;
		if (offsetY > MapBounds.height - viewHeight)
			offsetY = MapBounds.height - viewHeight;
	}

	/**
	 * @return array[first,end] of tiles around camera
	 */
	public static TileCoord[] getVisibleTiles() {
		// calculate top, bottom, left and right offset
		int left = TilePlotter.toMapX(offsetX, offsetY);
		// Rows come from toMapY of the top-right and bottom-left corners, and columns come from
		// toMapX of the top-left and bottom-right corners. The results can fall outside the grid,
		// and TileMap.draw skips those cells.
		int top = TilePlotter.toMapY(offsetX + viewWidth, offsetY);
		int right = TilePlotter.toMapY(offsetX, offsetY + viewHeight);
		int bottom = TilePlotter.toMapX(offsetX + viewWidth, offsetY
				+ viewHeight);

		firstTile.column = left;
		firstTile.row = top;
		lastTile.column = bottom;
		lastTile.row = right;

		visibleTiles[0] = firstTile;
		visibleTiles[1] = lastTile;

		return visibleTiles;
	}
}
