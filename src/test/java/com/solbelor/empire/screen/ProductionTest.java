/*
 * Tests products made on deck buildings of kind 2. Choosing a product charges its price and is
 * refused when coins run short; gems finish it at once, and are refused when short too. A running
 * product counts down, is reported ready and is collected with a tap. Quitting sets an alarm whose
 * receiver posts a notification only while the game is not in front. makeBread needs an idle deck,
 * because it picks the first entry of the list the tap opens. The second test compares local
 * balances with the server's copy, using run.until on server state rather than assuming a delay.
 */
package com.solbelor.empire.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.task.TaskReceiver;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.TileMap;
import com.solbelor.util.prefs.PrefsUtil;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A product on a deck, its timer, its finish and report; finishing for gems; the alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ProductionTest extends GameScreen {

	/** A tap on the deck, then the first product (bread: 6 coins, 22 back, 2 minutes) in the list it opens. */
	void makeBread(int x, int y) {
		tapTile(x, y);
		Dialog choose = ShadowDialog.getLatestDialog();
		pick((GridView) choose.findViewById(R.id.cards), 0);
		assertFalse(choose.isShowing());
	}

	@Test
	public void productNeedsItsPriceAndFinishingNowItsGems() throws Exception {
		// 5 coins against bread's price of 6, and no gems.
		start(5, 0, new int[] { 2, 0, 4, 6 });
		Deck deck = (Deck) TileMap.getTile(4, 6);
		tapTile(4, 6);
		GridView products = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.cards);
		GameRun.recycled(products.getAdapter(), 1, 0, products); // a card made from another's shows its own product
		// The list opened to check its adapter is closed, so makeBread's tap opens a new one.
		ShadowDialog.getLatestDialog().dismiss();
		makeBread(4, 6); // 6 coins: one short
		assertNull(deck.getProduct());
		assertTrue(SyncErrorDialog.messageDialog.isShowing());
		SyncErrorDialog.messageDialog.dismiss();
		// Exactly the price: 6 − 6 = 0 once bread is chosen.
		PlayerState.coins = 6;
		makeBread(4, 6);
		assertEquals(0, PlayerState.coins);
		PlayerState.gems = 2;
		tapTile(4, 6);
		// Finishing now costs 3 gems and the player has 2, so a message dialog appears and the
		// gems stay at 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.sell_it_button).performClick();
		assertTrue(SyncErrorDialog.messageDialog.isShowing());
		assertEquals(2, PlayerState.gems);
		for (int i = 0; i < 20; i++) {
			frame();
		}
		// Twenty frames later the product is still in state 0, not finished.
		assertEquals(0, deck.getProduct().state);
	}

	@Test
	public void productsRunFinishAndAlarm() throws Exception {
		seed(100, 5, new int[] { 2, 0, 4, 6 }, new int[] { 2, 0, 7, 3 });
		// bread on the second deck, started earlier: 1.5 s are left
		JSONObject bread = new JSONObject().put("id", "p1").put("buildingId", "b2-7-3").put("status", 0)
				.put("elapsed", 1500).put("troops", 1).put("coins", 22).put("xp", 4);
		me.products.put("p1", bread);
		// The same product is also attached to the building's entry, so the deck at (7,3) loads
		// with it running.
		me.buildings.get("b2-7-3").put("battle", bread);
		launch();
		Deck deck = (Deck) TileMap.getTile(4, 6);
		Deck older = (Deck) TileMap.getTile(7, 3);

		// a product chosen for the idle deck: paid, sent, and its timer over the deck
		makeBread(4, 6);
		String id = deck.getProduct().id;
		// 100 − 6 = 94.
		assertEquals(94, PlayerState.coins);
		// Once the new product is on the server, its coins are 94 if p1 has not finished there
		// yet, or 94 + 22 = 116 if it has.
		run.until(() -> me.products.containsKey(id));
		// the server took the price too, and credits a product when it finishes
		assertEquals(94 + (me.products.get("p1").optInt("status") == 2 ? 22 : 0), me.coins);
		assertEquals("b2-4-6", me.products.get(id).getString("buildingId"));
		frame();
		// The timer over the deck starts at 0%.
		assertTrue(texts(), texts().contains("(0%)|"));

		// finished at once for 3 gems
		tapTile(4, 6);
		Dialog market = ShadowDialog.getLatestDialog();
		int gems = PlayerState.gems;
		market.findViewById(R.id.sell_it_button).performClick();
		// Three gems are taken: 5 − 3 leaves 2 on the first use.
		assertEquals(gems - 3, PlayerState.gems);
		for (int i = 0; i < 20; i++) {
			frame();
		}
		// Twenty frames after paying in gems, the product is in state 1.
		assertEquals(1, deck.getProduct().state);
		// Advancing the main looper by two seconds is what closes the market dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(market.isShowing());
		run.until(() -> me.products.get(id).optInt("status") == 2);
		assertEquals(PlayerState.gems, me.gems);

		// the older product finishes on time, is reported, and a tap collects its coins
		for (long end = System.currentTimeMillis() + 3000; older.recordState != 92 && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			frame();
		}
		assertTrue(texts(), texts().contains("Ready!|"));
		run.until(() -> me.products.get("p1").optInt("status") == 2);
		tapTile(7, 3);
		assertNull(older.getProduct());
		// Collecting adds the product's 22 coins: 94 + 22 = 116.
		assertEquals(116, PlayerState.coins);
		run.until(() -> !me.products.containsKey("p1"));

		// bread again, then quit: the alarm is set for its end
		makeBread(7, 3);
		// Back opens a confirm alert; its positive button quits, and the wait ends once "ecQuit"
		// shows up in the server log.
		run.screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		run.until(() -> run.server.log.contains("ecQuit"));
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm is set for the product's start time plus 120000 ms, the two minutes that bread
		// takes.
		assertEquals(older.getProduct().startTime + 120000, alarm.triggerAtTime);
		// when it rings (Android hands its intent to the receiver the manifest names), the
		// notification shows, unless the game is in front
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The saved intent is handed straight to a new TaskReceiver, standing in for the alarm
		// going off.
		android.content.Intent ring = shadowOf(alarm.operation).getSavedIntent();
		new TaskReceiver().onReceive(app, ring);
		assertNotNull(shadowOf(notes).getNotification(128));
		notes.cancel(128);
		// With IS_ON_FRONT set to true, the same intent posts no notification.
		PrefsUtil.putBoolean(app, "IS_ON_FRONT", true);
		new TaskReceiver().onReceive(app, ring);
		assertNull(shadowOf(notes).getNotification(128));
	}
}
