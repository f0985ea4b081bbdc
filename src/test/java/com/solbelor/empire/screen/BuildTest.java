/*
 * Drives the build shop the way a player does, using the shared GameScreen helpers: each test
 * seeds a player on the stub server, launches the game, opens the shop with a HUD tap and picks
 * cards from its grid. The first test follows a home from its card to placement, the coin charge,
 * the upload seen on the server, and the finished building after its build time. The second shows
 * that four cases leave the balance and the map as they were: a locked card, a taken tile, a
 * building that would overhang the land, and a price above the balance. openShop must run before
 * card, because it sets the shop and cards fields each time the dialog opens.
 */
package com.solbelor.empire.screen;

import static org.junit.Assert.*;

import android.widget.GridView;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.catalog.CatalogItem;
import com.solbelor.empire.ui.dialog.BuildingDialog;
import com.solbelor.empire.ui.game.building.BuildingInfoPanel;
import com.solbelor.engine.map.TileMap;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop, a building placed, paid, built over its countdown and sent; what is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BuildTest extends GameScreen {
	/**
	 * Both are set again by every openShop call, so card always reads the dialog opened most
	 * recently.
	 */
	BuildingDialog shop;
	GridView cards;

	void openShop() {
		// A fixed screen point, so it hits the button only in the 800x480 landscape layout that
		// @Config selects.
		tap(20, 405); // the shop button
		shop = BuildingInfoPanel.dialog;
		cards = (GridView) shop.findViewById(R.id.cards);
		assertTrue(shop.isShowing());
	}

	/**
	 * Reads the adapter as it stands now, so the result depends on the tab and page clicked last.
	 */
	CatalogItem card(int position) {
		return (CatalogItem) cards.getAdapter().getItem(position);
	}

	@Test
	public void buildingIsBoughtPlacedBuiltAndSent() throws Exception {
		// 2500 coins, 7 gems and one seeded home of kind 1, level 0, at (4,6), which seed names
		// "b1-4-6".
		start(2500, 7, new int[] { 1, 0, 4, 6 });
		openShop();
		// the tabs and pages: three homes a page, the next page goes on with the fourth
		assertEquals(3, cards.getAdapter().getCount());
		GameRun.recycled(cards.getAdapter(), 1, 0, cards); // a card made from the locked one's shows its own home
		shop.findViewById(R.id.next).performClick();
		// After next the first card has index 3, so the first page held indices 0 to 2.
		assertEquals(3, card(0).index);
		shop.findViewById(R.id.market).performClick();
		assertEquals(2, card(0).kind);
		shop.findViewById(R.id.decorations).performClick();
		assertEquals(4, card(0).kind);
		shop.findViewById(R.id.home).performClick();
		assertEquals(0, card(0).index);

		// the first home, then a tap on free ground
		pick(cards, 0);
		assertFalse(shop.isShowing());
		frame();
		// All drawn text is passed as the assertion message, so a failure shows what the frame
		// actually wrote.
		assertTrue(texts(), texts().contains("Tap the map to build"));
		tapTile(6, 3);
		BaseBuilding home = (BaseBuilding) TileMap.getTile(6, 3);
		assertEquals(0, home.index); // under construction
		// The balance started at 2500 and is 2000 after placement, so the home's price is 500.
		assertEquals(2000, PlayerState.coins);
		// its countdown, read before the upload, which may take over a second
		frame();
		assertTrue(texts(), texts().contains("2s|"));
		// The server held only the seeded building, so a second entry means the upload has landed;
		// the loop waits for that instead of assuming a delay.
		run.until(() -> me.buildings.size() == 2);
		assertEquals(2000, me.coins);
		JSONObject sent = me.buildings.get(home.id);
		assertEquals(1, sent.getInt("kind"));
		assertEquals(6, sent.getInt("x"));
		assertEquals(3, sent.getInt("y"));
		// built when its time is up
		Thread.sleep(home.buildTime);
		frame();
		assertEquals(1, home.index);
	}

	@Test
	public void shopRefusesWhatCannotBeBoughtOrPlaced() throws Exception {
		// With 1200 coins the 800-coin public building is affordable at first, but not after a
		// 500-coin home: 1200 − 500 = 700, which is less than 800.
		start(1200, 0, new int[] { 1, 0, 4, 6 });
		openShop();
		pick(cards, 1); // a level-2 home: locked at level 1
		// The refused card leaves the panel closed, so the shop has to be opened again before the
		// next pick.
		assertFalse(BuildingInfoPanel.isShowing());
		openShop();
		pick(cards, 0);
		tapTile(4, 6); // taken
		// The tile still holds the seeded building, whose id starts with "b1", so the new home was
		// not put on top of it.
		assertTrue(TileMap.getTile(4, 6).id.startsWith("b1"));
		openShop();
		shop.findViewById(R.id.public_building).performClick();
		pick(cards, 0); // 800 coins, two tiles wide: it would stand off the land
		tapTile(11, 5);
		// Nothing stands at (11,5) and the coins are untouched, so a refused placement charges
		// nothing.
		assertNull(TileMap.getTile(11, 5));
		assertEquals(1200, PlayerState.coins);
		openShop();
		shop.findViewById(R.id.home).performClick();
		pick(cards, 0);
		tapTile(11, 11);
		// Free ground at (11,11) accepts the home: 1200 − 500 = 700.
		assertEquals(700, PlayerState.coins);
		openShop();
		shop.findViewById(R.id.public_building).performClick();
		// 700 coins are less than the 800 price, so the card is refused and the balance stays the
		// same.
		pick(cards, 0); // too dear now
		assertFalse(BuildingInfoPanel.isShowing());
		assertEquals(700, PlayerState.coins);
	}
}
