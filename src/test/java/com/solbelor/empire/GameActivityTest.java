/*
 * Drives the game screen through the codes posted to GameState.handler and checks what each one
 * opens: a dialog, a mail intent or a reload. It then checks that pause and resume flip the
 * IS_ON_FRONT preference, and that the back key asks before quitting and sends the quit to the
 * server. Each code is posted and the main looper drained before anything is checked.
 */
package com.solbelor.empire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

/** The game screen: the codes posted to GameState.handler during play, pause and resume, the back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameActivityTest {

	/**
	 * Posts the code as an empty message and drains the main looper, so the handler has run and
	 * any dialog it opened is showing on return.
	 */
	private static void post(GameRun run, int code) {
		GameState.handler.sendEmptyMessage(code);
		run.idle();
	}

	/**
	 * Dismissing and draining afterwards keeps this dialog from still showing when the next code
	 * is checked.
	 */
	private static void assertShown(GameRun run, Dialog dialog) {
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		run.idle();
	}

	/** The message dialog's title; it stays up, since closing it quits the game as its button does. */
	private static String messageTitle(GameRun run, int code) {
		post(run, code);
		assertTrue(SyncErrorDialog.messageDialog.isShowing());
		return ((TextView) SyncErrorDialog.messageDialog.findViewById(R.id.title)).getText().toString();
	}

	private static View content(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void codesDuringPlayPauseResumeAndBack() throws Exception {
		GameRun run = new GameRun();
		try {
			GameActivity game = (GameActivity) run.launchUntil(GameActivity.class);
			assertEquals(game.getString(R.string.title_network_error), messageTitle(run, 1));
			assertEquals(game.getString(R.string.title_server_mantain), messageTitle(run, 2));
			assertEquals(game.getString(R.string.title_upgrade), messageTitle(run, 3));
			post(run, 5); // the rank item of the menu
			assertShown(run, SyncErrorDialog.socialDialog);
			post(run, 200);
			assertShown(run, SyncErrorDialog.buyCoinDialog);
			// An empty banner list is set before code 300, and the banner dialog is still
			// expected.
			GameState.bannerList = Collections.emptyList();
			post(run, 300); // back key with cross-promotion banners
			assertShown(run, SyncErrorDialog.bannerDialog);
			post(run, 100); // the feedback item of the share list
			// The feedback item opens no dialog; it starts an activity, which Robolectric records
			// instead of launching, so the intent is read back here.
			Intent mail = shadowOf(game).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());

			// the queued operations gave up: try again logs in and loads the city again
			for (int code : new int[] { 7, 8, 10 }) {
				post(run, code);
				AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
				assertEquals(game.getString(R.string.title_network_sync_error), shadowOf(sync).getTitle().toString());
				assertShown(run, sync);
			}
			View view = content(game);
			// Logins are counted first, so the reload after Try again shows up as exactly one
			// more.
			int logins = Collections.frequency(run.server.log, "locateLogicServer");
			post(run, 10);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// a fresh game view, a new login, then the spinner closes
			run.until(() -> content(game) != view && !SyncErrorDialog.progressDialog.isShowing()
					&& Collections.frequency(run.server.log, "locateLogicServer") == logins + 1);

			// The preference defaults passed are the opposite of the expected value, so a write
			// that never happens fails the check.
			game.onPause();
			assertFalse(PrefsUtil.getBoolean(game, "IS_ON_FRONT", true));
			game.onResume();
			assertTrue(PrefsUtil.getBoolean(game, "IS_ON_FRONT", false));

			// back: the quit is sent to the server and the quit dialog asks
			game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			run.idle();
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(game.getString(R.string.ask_quit), shadowOf(quit).getMessage().toString());
			assertTrue(quit.isShowing());
			// The quit reaches the server log asynchronously, so the test waits for it rather than
			// checking once.
			run.until(() -> run.server.log.contains("ecQuit"));
		} finally {
			// Stops the network loop and the server even when an assertion fails, so the next test
			// inherits neither.
			run.stop();
		}
	}
}
