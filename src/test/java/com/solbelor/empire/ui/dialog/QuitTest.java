/*
 * Checks the back key's quit flow on the game screen, with and without cross-promotion banners.
 * The banner list is static GameState, so the test clears it, waits until loading has filled it,
 * and then sets it directly to choose which dialog a back press opens. A loaded banner opens
 * BannerDialog, which sends the quit call; No keeps the game, and Yes finishes the activity, kills
 * the process and clears the foreground flag. An empty list opens a plain AlertDialog, whose
 * positive button ends the game too. Killed processes are cleared at the end so later tests start
 * clean.
 */
package com.solbelor.empire.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;
import com.solbelor.ads.api.model.AdItem;
import com.solbelor.bannerad.BannerInfo;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.util.prefs.PrefsUtil;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The back key leaves the view mode, then asks to quit, with the banners when loaded; Yes ends the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class QuitTest {

	@Test
	public void backAsksToQuitAndYesEndsTheGame() throws Exception {
		GameRun run = new GameRun();
		try {
			run.player(0, 0);
			// Cleared so the wait below sees the list loading sets, not one left over from an
			// earlier test.
			GameState.bannerList = null;
			GameActivity game = (GameActivity) run.launchUntil(GameActivity.class);
			run.until(() -> GameState.bannerList != null); // the banners asked for at loading: none
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

			// a banner loaded: the quit dialog with cross-promotion
			BannerInfo banner = new BannerInfo();
			banner.info = new AdItem();
			banner.info.appName = "Other game";
			// Replaced with one banner, so the next back press shows the banner dialog.
			GameState.bannerList = Collections.singletonList(banner);
			game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			run.idle();
			BannerDialog quit = SyncErrorDialog.bannerDialog;
			assertTrue(quit.isShowing());
			// Showing the quit dialog sends the quit call; the test waits until the server has
			// logged it.
			run.until(() -> run.server.log.contains("ecQuit")); // the player's last changes go out
			quit.findViewById(R.id.btnNo).performClick();
			// No closes the dialog and leaves the activity running.
			assertFalse(game.isFinishing());
			game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			run.idle();
			quit.findViewById(R.id.btnYes).performClick();
			run.idle();
			assertTrue(game.isFinishing());
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			// Yes also stores false under IS_ON_FRONT; the default of true makes the check fail if
			// nothing was written.
			assertFalse(PrefsUtil.getBoolean(game, "IS_ON_FRONT", true));

			// none: the plain quit dialog, whose Yes ends it too
			ShadowProcess.clearKilledProcesses();
			// An empty, non-null list opens the plain quit dialog instead.
			GameState.bannerList = Collections.emptyList();
			game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(game.getString(R.string.ask_quit), shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			run.idle();
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			// Also cleared on failure, so later tests do not see this kill.
			ShadowProcess.clearKilledProcesses();
			run.stop();
		}
	}
}
