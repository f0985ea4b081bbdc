/*
 * Runs one whole edit-mode session on a seeded city of three homes plus stored decorations. It
 * enters the mode through the bottom menu, turns one home, moves another with a long press and
 * drag, sells the third, scrolls the map while holding a building near the edge, and places a
 * decoration from the storage box. The icon and at helpers turn tile and icon positions into
 * screen points using the current camera offset, so they must be called after any scroll has
 * happened. The edits are checked on the server only after the mode ends, by waiting until the
 * sale shows there.
 */
package com.solbelor.empire.screen;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.widget.GridView;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.storage.StorageManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.MapCamera;
import com.solbelor.engine.map.TileMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Edit mode: pick up, drag, drop, the command ring, selling, and the edits sent at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EditModeTest extends GameScreen {

	/** The menu panel at the bottom slides up, then its second item (edit mode) is tapped. */
	void enterEditMode() {
		// The first tap lands halfway down the header at the bottom of the 480 px screen, and ten
		// frames give the panel time to slide up before the item is tapped.
		int header = ImageAssets.scrollPanelTopImage.getHeight();
		int panelX = 400 - ImageAssets.scrollPanelBottomImage.getWidth() / 2;
		tap(400, 480 - header / 2f);
		for (int i = 0; i < 10; i++) {
			frame();
		}
		// This simplifies to 488 minus the bottom image's height; Math.min keeps the tap at or
		// above row 479, the last row of the screen.
		float itemY = 480 - header - ImageAssets.scrollPanelBottomImage.getHeight() + header + 8;
		// The x is the panel's left edge plus 35, plus the first item's width, plus 13, which puts
		// the tap inside the second item.
		tap(panelX + 35 + ImageAssets.battleImage.getWidth() + 9 + 4, Math.min(itemY + 4, 479));
	}

	/** The screen point of the i-th of n command icons over a building. */
	static float[] icon(BaseBuilding b, int i, int n) {
		// The n icons are 44 px apart and centred over the building. For n = 2, icon 0 sits 22 px
		// left of the centre and icon 1 sits 22 px right of it, both 22 px above the building's
		// top, in screen coordinates.
		return new float[] { b.left + b.width / 2 - n * 22 + i * 44 + 22 - MapCamera.offsetX, b.top - 22 - MapCamera.offsetY };
	}

	/** A finger held on a tile for three frames (a long press), then moved to another tile. */
	void longPressDrag(int x0, int y0, int x1, int y1) {
		float[] p = at(x0, y0);
		float[] q = at(x1, y1);
		// The three frames before any move are what make this a long press. drag then sends its
		// own ACTION_DOWN at the same point without lifting, so the UP sent after it ends the
		// gesture.
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		frame();
		frame();
		frame();
		drag(p[0], p[1], q[0], q[1], false);
		touch(MotionEvent.ACTION_UP, q[0], q[1]);
	}

	@Test
	public void buildingsAreMovedTurnedSoldAndSent() throws Exception {
		seed(1000, 0, new int[] { 1, 0, 4, 6 }, new int[] { 1, 0, 6, 4 }, new int[] { 1, 0, 8, 7 });
		me.storage.put(new JSONObject().put("C", 4).put("T", 0).put("CT", 2).put("TG", "")); // two decorations kept
		me.storage.put(new JSONObject().put("C", 4).put("T", 1).put("CT", 1).put("TG", "Gift")); // and a tagged one
		launch();
		BaseBuilding sold = (BaseBuilding) TileMap.getTile(4, 6);
		BaseBuilding moved = (BaseBuilding) TileMap.getTile(6, 4);
		BaseBuilding turned = (BaseBuilding) TileMap.getTile(8, 7);
		enterEditMode();
		// Mode 2 is edit mode; the end of the test shows that mode 1 comes back when editing is
		// done.
		assertEquals(2, GameState.gameMode);

		// a tap picks a building up and opens its commands; Turn turns it
		tapTile(8, 7);
		assertSame(turned, TileMap.getDragged());
		frame();
		assertTrue(texts(), texts().contains("Turn|Sell|"));
		float[] turn = icon(turned, 0, 2);
		tap(turn[0], turn[1]);
		// Seeded buildings start with frame 1, and Turn leaves this one at 0; the server copy must
		// show 0 too.
		assertEquals(0, turned.frame);

		// a long press picks one up and a drag moves it; a drop on a taken tile sends it back
		longPressDrag(6, 4, 6, 2);
		assertSame(moved, TileMap.getTile(6, 2));
		assertNull(TileMap.getTile(6, 4));
		// Dropping on (8,7), where the turned home stands, sends the moved home back to (6,2) and
		// leaves both homes where they were.
		longPressDrag(6, 2, 8, 7);
		assertSame(moved, TileMap.getTile(6, 2));
		assertSame(turned, TileMap.getTile(8, 7));

		// Sell, confirmed, pays 30% of the price
		tapTile(4, 6);
		float[] sell = icon(sold, 1, 2);
		tap(sell[0], sell[1]);
		assertTrue(SyncErrorDialog.confirmSellDialog.isShowing());
		SyncErrorDialog.confirmSellDialog.findViewById(R.id.btn_confirm_yes).performClick();
		assertNull(TileMap.getTile(4, 6));
		// 1000 + 150 = 1150, which is 30% of the 500-coin home.
		assertEquals(1150, PlayerState.coins);

		// held near the screen's edge, a dragged building scrolls the map
		float[] p = at(8, 7);
		float x0 = MapCamera.offsetX;
		touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		frame();
		frame();
		frame();
		// The first drag brings the finger to x 790 on the 800 px screen; the small second move
		// adds frames while the finger is still held there, and that is when the camera offset
		// grows.
		drag(p[0], p[1], 790, p[1], false);
		drag(790, p[1], 795, p[1], false);
		assertTrue(MapCamera.offsetX > x0);
		touch(MotionEvent.ACTION_UP, 795, p[1]);

		// the storage box: a kept decoration is picked, then put on free ground
		tap(5, 5);
		assertTrue(SyncErrorDialog.storageBoxDialog.isShowing());
		GridView box = (GridView) SyncErrorDialog.storageBoxDialog.findViewById(R.id.cards);
		GameRun.recycled(box.getAdapter(), 1, 0, box); // a card made from the tagged one's shows its own
		pick(box, 0);
		assertFalse(SyncErrorDialog.storageBoxDialog.isShowing());
		tapTile(9, 2);
		BaseBuilding placed = (BaseBuilding) TileMap.getTile(9, 2);
		assertEquals(4, placed.kind);
		// The first stored entry had CT 2; placing one of its decorations leaves a count of 1.
		assertEquals(1, StorageManager.items.get(0).countType);

		// the end of edit mode sends the changes
		tap(760, 410);
		assertEquals(1, GameState.gameMode);
		run.until(() -> !me.buildings.containsKey(sold.id));
		assertEquals(1150, me.coins);
		assertEquals(2, me.buildings.get(moved.id).getInt("y"));
		assertEquals(0, me.buildings.get(turned.id).getInt("frame"));
		assertEquals(4, me.buildings.get(placed.id).getInt("kind"));
		// The server's first storage entry also shows the count of 1 after the placement.
		assertEquals(1, me.storage.getJSONObject(0).getInt("CT"));
	}
}
