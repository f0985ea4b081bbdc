/*
 * Drives the drawer's land-expansion list through a stubbed game server and checks both a purchase
 * and the refusals. start seeds the server player with a rank, a purse and a grid of homes, resets
 * the static map size, loads the item store, launches the game and opens the drawer's third item,
 * which must leave CardExpandDialog showing. pick clicks a card built fresh by the grid's adapter,
 * and message reads the shared message dialog. Each test then compares the server's record and the
 * static PlayerState after the dialog closes. stop ends the run after every test.
 */
package com.solbelor.empire.ui.dialog;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.expand.ExpandItemStore;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.TileMap;
import com.solbelor.util.DeviceInfo;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Land bought from the drawer's expansion list, paid, grown and sent; what is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExpandTest {
	/**
	 * The running game; start creates it and stop ends it after every test.
	 */
	GameRun run;
	/**
	 * The expansion dialog that start reads from the static SyncErrorDialog field once the drawer
	 * has opened it.
	 */
	CardExpandDialog shop;

	/** A player of this level whose homes (kind 1 of this level, 3 by 3 tiles) house the population. */
	void start(int level, int coins, int gems, int homeLevel, int homes) throws Exception {
		// A fresh run per test, so start must come before any use of run or shop.
		run = new GameRun();
		GameServer.User me = run.player(coins, gems);
		me.rank = level;
		for (int i = 0; i < homes; i++) {
			// Homes go three to a row, 4 tiles apart, so their 3-by-3 footprints never touch; home
			// 4 (i = 4) lands at x = 4 % 3 * 4 = 4, y = 4 / 3 * 4 = 4.
			me.buildings.put("h" + i, new JSONObject().put("id", "h" + i).put("kind", 1).put("level", homeLevel)
					.put("x", i % 3 * 4).put("y", i / 3 * 4).put("frame", 1));
		}
		// The map size is static and would otherwise carry over from an earlier test in the same
		// process.
		PlayerState.mapSize = 0; // as in a new process
		// Loaded after the reset and before the launch, so the game starts with the store's cards
		// in place.
		ExpandItemStore.load();
		run.launchUntil(GameActivity.class);
		// Item 2 of the drawer is the one that opens the expansion dialog.
		Hud.drawer(run, 2);
		shop = SyncErrorDialog.cardExpandDialog;
		assertTrue(shop.isShowing());
	}

	@After
	public void stop() throws Exception {
		run.stop();
	}

	void pick(int position) {
		GridView grid = (GridView) shop.findViewById(R.id.cards);
		// The clicked view comes from getView with no view to reuse, so the click does not depend
		// on which rows the grid has laid out; idle then runs what the click posted.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		run.idle();
	}

	String message() {
		// The message dialog is shared, so this reads whatever text it last showed.
		return ((TextView) SyncErrorDialog.messageDialog.findViewById(R.id.message)).getText().toString();
	}

	@Test
	public void landIsBoughtPaidAndSent() throws Exception {
		start(2, 6000, 0, 9, 1); // level 3, 50 people
		// Seven expansion cards are listed for this player.
		assertEquals(7, shop.cards.size());
		GridView grid = (GridView) shop.findViewById(R.id.cards);
		GameRun.recycled(grid.getAdapter(), 1, 0, grid); // a card made from another's shows its own offer
		pick(0); // 16 tiles a side for 5000 coins
		// Both the dialog and its loading spinner must be gone, which means the server's answer
		// has been applied before anything is read.
		run.until(() -> !shop.isShowing() && !shop.loadingDialog.isShowing());
		// The server's record for this device, looked up by the same device id the game sends.
		GameServer.User me = run.server.user(DeviceInfo.getDeviceId(shop.getContext()));
		assertEquals(16, me.mapSize);
		// 6000 coins less the 5000 price leaves 1000.
		assertEquals(1000, me.coins);
		assertEquals(16, PlayerState.mapSize);
		// The last tile of a 16-wide map, (15, 15), is now inside the map.
		assertTrue(TileMap.isInBounds(15, 15));
		assertEquals(1000, PlayerState.coins);
		// The first card's id must be 10 now, since 10 * 2 = 20.
		assertEquals(20, shop.cards.get(0).id * 2); // the next size is offered now
	}

	@Test
	public void landBeyondTheCityOrThePurseIsRefused() throws Exception {
		// Nine homes at home level 18, and neither coins nor gems given here.
		start(12, 0, 0, 18, 9); // level 13, 855 people, 15 gems of the sign-up
		shop.findViewById(R.id.next).performClick();
		pick(2); // 36 tiles for 50 gems
		// A gem shortfall closes the expansion dialog and shows the message dialog instead.
		assertFalse(shop.isShowing());
		assertEquals(shop.getContext().getString(R.string.mess_notEnoughGems), message());
		SyncErrorDialog.messageDialog.dismiss();
		// Shown again by hand, because the refusal above closed it.
		shop.show();
		shop.findViewById(R.id.next).performClick();
		// On the third page the first card is refused silently: no message, and the dialog stays
		// open.
		pick(0); // 40 tiles want 1000 people: nothing happens
		assertTrue(shop.isShowing());
		assertFalse(SyncErrorDialog.messageDialog.isShowing());
		// Two steps back from the third page return to the first, whose first card costs coins.
		shop.findViewById(R.id.prev).performClick();
		shop.findViewById(R.id.prev).performClick();
		pick(0); // 5000 coins
		assertEquals(shop.getContext().getString(R.string.mess_notEnoughCoins), message());
		// None of the three refusals sent a resize request to the server.
		assertFalse(run.server.log.contains("ecResizeMap"));
	}
}
