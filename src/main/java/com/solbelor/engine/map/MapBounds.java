/*
 * World size of the map: tile count times tile size, plus the origin margin on both sides,
 * optionally rescaled.
 */
package com.solbelor.engine.map;

public final class MapBounds {
	public static float width;
	public static float height;

	public static void setFromTileCount(int tileCount) {
		width = TileMap.tileWidth * tileCount + TileMap.originX * 2;
		height = TileMap.tileHeight * tileCount + TileMap.originY * 2;
	}
	
	public static void scale(float v) {
		width *= v;
		height *= v;
	}
}
