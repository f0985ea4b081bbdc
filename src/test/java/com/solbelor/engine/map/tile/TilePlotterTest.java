/*
 * Checks that tile-to-world conversion and point-to-tile conversion undo each other on a 10-wide
 * grid, for tiles off the grid and at negative coordinates too.
 */
package com.solbelor.engine.map.tile;

import static org.junit.Assert.assertEquals;

import com.solbelor.engine.map.TileMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TilePlotterTest {
	static {
		System.loadLibrary("felapp"); // as LoadingActivity does
	}

	@Test
	public void tilesGoToTheWorldAndBack() {
		TileMap.initTileSize();
		TileMap.setGridSize(10);
		int[][] tiles = { { 0, 0 }, { 3, 7 }, { 9, 9 }, { 9, 0 }, { -1, 0 }, { 0, -2 }, { -4, -5 }, { 12, -3 } };
		for (int[] t : tiles) {
			// the middle of the tile's box, where a tap on it lands
			float x = TilePlotter.toWorldX(t[0], t[1]) + TileMap.halfTileWidth;
			float y = TilePlotter.toWorldY(t[0], t[1]) + TileMap.halfTileHeight;
			assertEquals("x of " + t[0] + "," + t[1], t[0], TilePlotter.toMapX(x, y));
			assertEquals("y of " + t[0] + "," + t[1], t[1], TilePlotter.toMapY(x, y));
		}
	}
}
