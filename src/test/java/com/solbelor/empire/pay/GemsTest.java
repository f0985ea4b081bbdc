/*
 * Tests buying coins with gems and gems with money, in a game started by GameRun with a player on
 * 0 coins and 20 gems. Each shop is opened by tapping the menu's shop sprite, found by reflection,
 * then a balance view in the dialog. Payments are simulated by calling each manifest broadcast
 * receiver directly, or by invoking the payment screen's store listener.
 */
package com.solbelor.empire.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.balance.Edition;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.payment.korean.KoreanPaymentActivity;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.util.prefs.PrefsUtil;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Coins for gems through the server; gems only for a payment that arrives. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GemsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private GameRun run;
	private GameServer.User me;

	@Before
	public void play() throws Exception {
		run = new GameRun();
		me = run.play(0, 20);
	}

	@After
	public void stop() throws Exception {
		// Edition.versionCode is static and the Korean test sets it to 1, so it is put back to 2
		// here even when that test fails.
		Edition.versionCode = 2;
		run.stop();
	}

	@Test
	public void coinsForGemsThenGemsOnlyWhenPaid() throws Exception {
		int gems = PlayerState.gems;
		openFromShop(R.id.coins);
		assertTrue(SyncErrorDialog.buyCoinDialog.isShowing());
		pick(SyncErrorDialog.buyCoinDialog.findViewById(R.id.cards), 0); // 10 gems for 5000 coins
		// Waits for the dialog to close and for the server's user to hold 5000 coins; the device
		// totals are read only after that.
		run.until(() -> !SyncErrorDialog.buyCoinDialog.isShowing() && me.coins == 5000);
		assertEquals(gems - 10, PlayerState.gems);
		assertEquals(5000, PlayerState.coins);
		assertEquals(gems - 10, me.gems);

		// 80 gems is too many: the shop closes and the gem shop is offered
		openFromShop(R.id.coins);
		// Row 2 costs more gems than the 10 left, so instead of a purchase a message closes the
		// shop, and its OK opens the gem shop.
		pick(SyncErrorDialog.buyCoinDialog.findViewById(R.id.cards), 2);
		run.idle();
		assertFalse(SyncErrorDialog.buyCoinDialog.isShowing());
		SyncErrorDialog.messageDialog.findViewById(R.id.btnOk).performClick();
		assertTrue(SyncErrorDialog.payDialog.isShowing());

		// billing answers unpaid: nothing is bought
		pick(SyncErrorDialog.payDialog.findViewById(R.id.pay_item), 1);
		run.idle();
		assertFalse(SyncErrorDialog.payDialog.isShowing());
		// A fixed second gives any late purchase report time to arrive before the log is checked
		// for ecBuyGems.
		Thread.sleep(1000);
		assertEquals(gems - 10, PlayerState.gems);
		assertEquals(1, Collections.frequency(run.server.log, "ecBuyCoins"));
		assertFalse(run.server.log.contains("ecBuyGems"));

		// a payment arrives for row 1: reported and credited (60 gems)
		pay(1);
		// Row 1 credits 60 gems; starting from gems - 10, that gives gems + 50.
		run.until(() -> PlayerState.gems == gems + 50);
		assertEquals(gems + 50, me.gems);

		// a report the server refuses is kept, and sent again at the next loading
		run.server.banned.add(me.uid);
		pay(0);
		// The preference becomes 0 after the refused report for row 0, and -1 once the next
		// loading has resent it.
		run.until(() -> PrefsUtil.getInt(app, "BUY_GEMS_FAILED_RECORD") == 0);
		run.server.banned.clear();
		assertEquals(gems + 50, me.gems);
		NetworkCenter.reset();
		run.launchUntil(GameActivity.class);
		run.until(() -> PrefsUtil.getInt(app, "BUY_GEMS_FAILED_RECORD") == -1);
		// Row 0's 25 gems are credited only when the stored report reaches the server during the
		// reload.
		assertEquals(gems + 75, me.gems);
	}

	@Test
	public void koreanEditionPaysInItsOwnScreen() throws Exception {
		Edition.versionCode = 1;
		int gems = PlayerState.gems;
		openFromShop(R.id.gems);
		// With edition 1, a pack opens KoreanPaymentActivity, whose description shows row 2's 120
		// gems.
		pick(SyncErrorDialog.payDialog.findViewById(R.id.pay_item), 2);
		Activity pay = run.open(shadowOf(run.screen).getNextStartedActivity());
		run.idle();
		assertTrue(((TextView) pay.findViewById(R.id.pay_desc)).getText().toString().contains("120"));
		// the store answers cancelled: the screen stays, nothing is bought
		assertFalse(pay.isFinishing());
		assertFalse(run.server.log.contains("ecBuyGems"));

		// the store reports the purchase complete
		purchaseComplete(pay);
		// Finishing is the screen's response to the completed purchase that purchaseComplete
		// reported through its listener.
		run.until(pay::isFinishing);
		assertEquals(gems + 120, PlayerState.gems);
		assertEquals(gems + 120, me.gems);

		// a report the server refuses: kept for the next loading, and the sync error offered
		run.server.banned.add(me.uid);
		pay = run.open(new Intent(app, KoreanPaymentActivity.class).putExtra("buy_gems_index", 0));
		purchaseComplete(pay);
		String syncError = app.getString(R.string.info_network_sync_error);
		run.until(() -> PrefsUtil.getInt(app, "BUY_GEMS_FAILED_RECORD") == 0 && ShadowAlertDialog.getLatestAlertDialog() != null
				&& syncError.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(app.getString(R.string.paypal_error), ShadowToast.getTextOfLatestToast());
		assertEquals(gems + 120, PlayerState.gems);

		// no pack chosen: the screen closes
		assertTrue(run.open(new Intent(app, KoreanPaymentActivity.class)).isFinishing());
	}

	@Test
	public void shopsOpenAfterTheSyncErrorReload() throws Exception {
		// the server goes away while a coin pack is bought: after three failed sends the sync error
		int port = java.net.URI.create(run.server.base()).getPort();
		// The port is read first, so the replacement server can start at the address the game
		// already uses.
		run.server.stop();
		openFromShop(R.id.coins);
		pick(SyncErrorDialog.buyCoinDialog.findViewById(R.id.cards), 0);
		String syncError = app.getString(R.string.info_network_sync_error);
		run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& syncError.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// it comes back, and Try again loads the player from it
		GameServer back = new GameServer(port).start();
		try {
			GameServer.User player = back.addUser(me.uid, "", "me");
			player.taskIndex = 1;
			player.coins = 300;
			player.gems = 20;
			// Try again reloads from the new server, which holds 300 coins for this player, so the
			// coin total shows the reload happened.
			ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			run.until(() -> !SyncErrorDialog.progressDialog.isShowing() && PlayerState.coins == 300);

			// both shops with their packs once each, and a pack bought
			openFromShop(R.id.coins);
			AdapterView<?> coins = SyncErrorDialog.buyCoinDialog.findViewById(R.id.cards);
			// Three coin packs here, and one gem row per iapProductsV1 entry below: the reload
			// must not add the rows a second time.
			assertEquals(3, coins.getAdapter().getCount());
			pick(coins, 0);
			run.until(() -> player.coins == 5300);
			openFromShop(R.id.gems);
			assertEquals(com.solbelor.empire.balance.GameData.iapProductsV1.length, ((AdapterView<?>) SyncErrorDialog.payDialog.findViewById(R.id.pay_item)).getAdapter().getCount());
		} finally {
			back.stop();
		}
	}

	/** A paid order's broadcast, delivered as the system delivers it to the manifest's receiver. */
	private void pay(int row) throws Exception {
		Intent paid = new Intent("com.solbelor.pay.PAYMENT").putExtra("itemIndex", row);
		// Every receiver the manifest declares for this action is created by reflection and called
		// with the application context.
		for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(paid, 0)) {
			((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, paid);
		}
	}

	private void purchaseComplete(Activity pay) throws Exception {
		// The store listener is private, so it is read by reflection and its b method called.
		java.lang.reflect.Field f = KoreanPaymentActivity.class.getDeclaredField("purchaseListener");
		f.setAccessible(true);
		((com.cynetix.iap.b_2.a) f.get(pay)).b();
	}

	/** The Shop button of the menu, then the coin or gem balance in the shop. */
	private void openFromShop(int balance) throws Exception {
		java.lang.reflect.Field f = MainMenuScreen.class.getDeclaredField("shopButton");
		f.setAccessible(true);
		// A static field, so get takes null. The tap point is the sprite's centre in scene units,
		// scaled to screen pixels by ScreenConfig.
		Sprite shop = (Sprite) f.get(null);
		run.tap((shop.getX() + shop.getWidth() / 2f) * ScreenConfig.scaleX,
				(shop.getY() + shop.getHeight() / 2f) * ScreenConfig.scaleY);
		run.idle();
		// The latest dialog is the shop; clicking the balance view opens the coin or gem shop.
		ShadowDialog.getLatestDialog().findViewById(balance).performClick();
		run.idle();
	}

	private static void pick(AdapterView<?> list, int row) {
		// A fresh row view is made for the click, and the row index is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}
}
