/*
 * Checks the city as it is loaded from the stub server, drawn, scrolled and tapped. Four seeded
 * buildings must land on the tile map with their art: two kind-5 road pieces, a home and a kind-2
 * building. The road pieces must get matching joined images, a walker must appear after a few
 * frames, drags must move the camera only as far as the map's edge, and a tap on the home must
 * draw its name and level.
 */
package com.solbelor.empire.screen;

import static org.junit.Assert.*;

import com.solbelor.empire.building.ConnectedBuilding;
import com.solbelor.empire.building.art.Kind5Art;
import com.solbelor.empire.creeps.CreepSpawner;
import com.solbelor.engine.map.MapBounds;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import com.solbelor.engine.map.entity.shape.MapItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The city drawn each frame, scrolled by a drag, a tap on a building for its info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CityScreenTest extends GameScreen {

	@Test
	public void cityIsDrawnScrolledAndTapped() throws Exception {
		start(2500, 7, new int[] { 5, 0, 2, 6 }, new int[] { 5, 0, 2, 8 }, new int[] { 1, 0, 4, 6 }, new int[] { 2, 0, 7, 5 });
		// every building stands on its tiles, in the draw order, with its art
		assertEquals(4, TileMap.getDrawOrder().size());
		assertEquals("b1-4-6", TileMap.getTile(4, 6).id);
		// The kind-2 building seeded at (7,5) is also found at (8,6), so it covers more than one
		// tile.
		assertEquals("b2-7-5", TileMap.getTile(8, 6).id);
		assertNotNull(TileMap.getTile(4, 6).bitmap);
		// the two road pieces join: the upper one shows its lower side, the lower one its upper side
		assertSame(Kind5Art.getImage(0, 16), TileMap.getTile(2, 6).bitmap);
		assertSame(Kind5Art.getImage(0, 4096), TileMap.getTile(3, 9).bitmap);
		// a walker comes onto the road
		for (int i = 0; i < 5; i++) {
			frame();
		}
		// There is exactly one walker, and its single effect may sit on either road piece, so the
		// test adds the two counts.
		assertEquals(1, CreepSpawner.activeWalkers.size());
		assertEquals(1, ((ConnectedBuilding) TileMap.getTile(2, 6)).effects.size()
				+ ((ConnectedBuilding) TileMap.getTile(2, 8)).effects.size());
		// the HUD shows the balance
		assertTrue(texts(), texts().contains("2,500|"));

		// a drag scrolls the map, and no further than its edge
		float x0 = MapCamera.offsetX;
		drag(400, 300, 360, 300, true);
		// Moving the finger 40 px to the left moves the camera offset 40 px to the right.
		assertEquals(x0 + 40, MapCamera.offsetX, 0.01);
		drag(700, 300, 100, 300, true);
		// The 600 px drag would go too far, so the offset stops at the map width minus the 800 px
		// screen width.
		assertEquals(MapBounds.width - 800, MapCamera.offsetX, 0.01);

		// a tap on the house shows its name over it
		tapTile(4, 6);
		frame();
		assertTrue(texts(), texts().contains(((MapItem) TileMap.getTile(4, 6)).name + "  Lv 1|"));
	}
}
