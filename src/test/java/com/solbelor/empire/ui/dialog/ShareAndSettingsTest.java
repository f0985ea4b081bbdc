/*
 * Drives the running game through the HUD to check three dialogs: the share list and its coin
 * rewards, the view-mode screenshot dialog with its save, share and post buttons, and the settings
 * switches. Each test starts a fresh GameRun, whose play(0, 0) returns the server's record of the
 * player, and stops it afterwards. Taps go through Hud helpers, and dialogs are reached through
 * static fields on SyncErrorDialog. run.idle and run.until let queued work settle before each
 * check. Results are read from static PlayerState, MusicManager and SoundManager fields, so the
 * order of clicks and relaunches matters.
 */
package com.solbelor.empire.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.audio.MusicManager;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.screen.GameSurface;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.empire.util.CanvasTransform;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The share list, the screenshot of the view mode, and the settings, opened from the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShareAndSettingsTest {
	/**
	 * The application context, used for the package name and for string lookups that the tests
	 * compare against.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private GameRun run;
	/**
	 * Set in play(); its coins show what the server holds, so they can be compared with the local
	 * PlayerState total.
	 */
	private GameServer.User me;

	@Before
	public void play() throws Exception {
		run = new GameRun();
		me = run.play(0, 0);
	}

	@After
	public void stop() throws Exception {
		// Runs after every test, failed ones included, so no run is left going into the next test.
		run.stop();
	}

	@Test
	public void shareListRewardsEachWayOnce() throws Exception {
		// The baseline; every reward below is checked as a difference from it.
		int coins = PlayerState.coins;
		ListView list = openShareList();
		// Four ways at the start. In this run the first row stays after a pick, while each of the
		// other three leaves once rewarded.
		assertEquals(4, list.getCount());
		pick(list, 0); // the offer wall: stays on the list
		assertEquals(4, list.getCount());

		// Row 1 can be picked three times because each rewarded row leaves the list and the next
		// way moves up into position 1.
		pick(list, 1); // Facebook: allowed, posted, +5000
		allow();
		assertEquals(coins + 5000, PlayerState.coins);
		pick(list, 1); // another app: the chooser with the download link, +5000
		// getNextStartedActivity hands back the intent the screen started, and a second call gives
		// the one after it.
		Intent chooser = shadowOf(run.screen).getNextStartedActivity();
		// The chooser wraps the send intent, whose text has to carry the package name.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains(app.getPackageName()));
		pick(list, 1); // feedback: a mail to write, +2000
		assertEquals("mailto:", shadowOf(run.screen).getNextStartedActivity().getDataString());
		// After the three rewards only the first row is left: 4 - 3 = 1.
		assertEquals(1, list.getCount());
		// 5000 + 5000 + 2000 = 12000 in all.
		assertEquals(coins + 12000, PlayerState.coins);
		// Waits for the server's record to catch up with the local total before the relaunch
		// below.
		run.until(() -> me.coins == PlayerState.coins);

		// the game closed and loaded again: the rewards taken stay off the list
		PlayerState.facebookShared = PlayerState.otherShared = PlayerState.questRewardClaimed = false; // a new process
		NetworkCenter.reset();
		run.launchUntil(GameActivity.class);
		// The flags were cleared above, so one row here shows that the taken rewards came back
		// with the load.
		assertEquals(1, openShareList().getCount());
	}

	@Test
	public void shareWhoseReportCannotBeSentGivesNothing() throws Exception {
		int coins = PlayerState.coins;
		ListView list = openShareList();
		// With the server stopped, the share report below cannot reach it.
		run.server.stop();
		NetworkCenter.getInstance().reportFacebookShared(); // tried three times, then the game stops sending
		// The picks wait for an alert to show, so they happen only after the sending has given up.
		run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The first pick removes nothing, so the same row is still at position 2 for the second.
		pick(list, 2); // another app, twice
		pick(list, 2);
		// No coins are paid and no row leaves when the share's report could not be sent.
		assertEquals(coins, PlayerState.coins);
		assertEquals(4, list.getCount());
	}

	/** The play button: the free-gems notice, whose OK opens the share list. */
	private ListView openShareList() throws Exception {
		Hud.tap(run, "playButton");
		// The title shows which notice the play button opened.
		assertEquals(app.getString(R.string.title_tapjoy_gems),
				((android.widget.TextView) SyncErrorDialog.messageDialog.findViewById(R.id.title)).getText().toString());
		SyncErrorDialog.messageDialog.findViewById(R.id.btnOk).performClick();
		// The same ListView object is kept across picks, so its count reflects later removals.
		return SyncErrorDialog.shareDialog.findViewById(R.id.share_item);
	}

	@Test
	public void screenshotIsSavedSharedAndPosted() throws Exception {
		Hud.tap(run, "viewModeButton"); // the view mode: the whole city, the shutter among its buttons
		// The view-mode button sets this mode. The top side button then moves to mode 1 before any
		// shot is taken.
		assertEquals(4, GameState.gameMode);
		// Robolectric's legacy canvas cannot draw the scaled city into a bitmap (it ignores the
		// scale and throws for a bitmap wholly outside), so the shots are of the home view
		Hud.tap(run, "sideButtonTop");
		assertEquals(1, GameState.gameMode);
		shoot();
		// 800 px is the full width of the w800dp mdpi screen set in @Config, where one dp is one
		// pixel.
		assertEquals(800, CanvasTransform.screenshot.getWidth());
		assertTrue(SyncErrorDialog.screenshotDialog.isShowing());

		// With storage reported removed, saving gives the sd-card toast. The dialog still closes,
		// because click waits for it to hide.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(R.id.saveToSd);
		assertEquals("Please check your sd card!", Hud.toast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every button closes the screenshot dialog, so a new shot is taken before each click.
		shoot();
		click(R.id.saveToSd);
		assertTrue(Hud.toast().startsWith("You photo has been saved"));
		File dir = new File(Environment.getExternalStorageDirectory(), "ElfCity");
		// One save gives one file in the folder.
		assertEquals(1, dir.list().length);

		shoot();
		click(R.id.share);
		// The chooser's wrapped intent sends the shot as a PNG.
		Intent send = shadowOf(run.screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());

		shoot();
		click(R.id.facebook);
		allow();
		assertEquals("Posting your screen to your Wall...", Hud.toast());
		// The share and the post add two files to the one saved above: 1 + 2 = 3.
		assertEquals(3, dir.list().length);
	}

	@Test
	public void settingsAreSwitchedAndRemembered() throws Exception {
		// Drawer item 4 opens the settings.
		Hud.drawer(run, 4);
		assertTrue(SyncErrorDialog.settingsDialog.isShowing());
		// One click on each switches it from on to off.
		for (int id : new int[] { R.id.music_option, R.id.sound_option, R.id.notification_option }) {
			SyncErrorDialog.settingsDialog.findViewById(id).performClick();
		}
		assertFalse(MusicManager.musicEnabled);
		assertFalse(SoundManager.soundEnabled);

		NetworkCenter.reset();
		// Both flags are forced back on before the relaunch, so the false values read after it can
		// only come from what was stored.
		MusicManager.musicEnabled = SoundManager.soundEnabled = true;
		run.launchUntil(GameActivity.class);
		assertFalse(MusicManager.musicEnabled);
		assertFalse(SoundManager.soundEnabled);
		Hud.drawer(run, 4);
		assertEquals(app.getString(R.string.music_off), label(R.id.music_option));
		assertEquals(app.getString(R.string.sound_off), label(R.id.sound_option));
		assertEquals(app.getString(R.string.notification_off), label(R.id.notification_option));
		// One more click switches the music back on.
		SyncErrorDialog.settingsDialog.findViewById(R.id.music_option).performClick();
		assertTrue(MusicManager.musicEnabled);
	}

	/** The shutter of the view mode, then the next frame. */
	private void shoot() throws Exception {
		((Sprite) Hud.field(MainMenuScreen.class, "sideButtonBottom", null)).run();
		// Runs the shutter sprite's action, taken from the static field by reflection, then
		// updates and draws one frame and idles so the dialog can show.
		game().update();
		game().drawScene(new Canvas()); // a frame of the loop
		run.idle();
	}

	private GameSurface game() {
		// The game surface is the first child of the activity's content view.
		return (GameSurface) ((ViewGroup) run.screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void click(int id) throws Exception {
		SyncErrorDialog.screenshotDialog.findViewById(id).performClick();
		// Advances the main looper by 300 ms so delayed work after the click runs, then waits for
		// the dialog to close.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		run.until(() -> !SyncErrorDialog.screenshotDialog.isShowing());
	}

	/** Facebook's sign-in: Allow. */
	private void allow() {
		// Idles first so the sign-in alert is up before it is looked up. Idles again after Allow
		// so the post goes on.
		run.idle();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run.idle();
	}

	private String label(int id) {
		return ((Button) SyncErrorDialog.settingsDialog.findViewById(id)).getText().toString();
	}

	private void pick(ListView list, int row) {
		// A fresh row view is built from the adapter, so no layout pass is needed; the position
		// also serves as the id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		run.idle();
	}
}
