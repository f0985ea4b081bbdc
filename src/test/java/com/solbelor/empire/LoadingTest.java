/*
 * Runs the start path from the launcher with a fresh GameRun. The first launch pages through the
 * three story texts, loads, signs up and enters the game, and the server's city is then checked
 * against the map. A second launch goes straight from loading to the game. The second test changes
 * the server's state or address between loads, checks the dialog each failure shows, and ends with
 * a retry that succeeds.
 */
package com.solbelor.empire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.deluxe.FirstPage;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.engine.map.TileMap;
import com.solbelor.util.DeviceInfo;
import java.net.ServerSocket;
import java.util.HashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start path: launcher, story, loading, sign-up, game; and the loading errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoadingTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Waits until the screen starts another one and returns its class. */
	private static Class<?> next(GameRun run, Activity screen) throws Exception {
		// A one-element array lets the lambda store the intent it found, since a local captured by
		// a lambda must be effectively final.
		Intent[] next = new Intent[1];
		run.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		run.open(next[0]);
		return run.screen.getClass();
	}

	@Test
	public void firstLaunchTellsTheStoryAndSignsUpLaterLaunchesGoStraightIn() throws Exception {
		GameRun run = new GameRun();
		try {
			Activity story = run.open(new Intent(app, FirstPage.class));
			assertEquals(StoryActivity.class, next(run, story));
			story = run.screen;
			TextView text = story.findViewById(R.id.content);
			for (int page : new int[] { R.string.story_1, R.string.story_2, R.string.story_3 }) {
				assertEquals(app.getString(page), text.getText().toString());
				story.findViewById(R.id.storyView).performClick();
			}
			assertEquals(LoadingActivity.class, next(run, story));
			assertEquals(SignupActivity.class, next(run, run.screen)); // new player: not signed up
			Activity form = run.screen;
			GameRun.signUp(form);
			assertEquals(GameActivity.class, next(run, form));
			// Both counts are waited for: the device's count and the server's copy of it change at
			// different times.
			run.until(() -> PlayerState.gems == 15);
			String uid = DeviceInfo.getDeviceId(app);
			run.until(() -> run.server.user(uid).gems == 15);
			// the city the server keeps is the one on the map
			assertEquals(run.server.user(uid).mapSize, TileMap.size);
			assertEquals(run.server.user(uid).buildings.keySet(), new HashSet<>(BuildingFactory.collectIds()));

			NetworkCenter.reset(); // a later launch: a new process
			Activity first = run.open(new Intent(app, FirstPage.class));
			assertEquals(LoadingActivity.class, next(run, first));
			assertEquals(GameActivity.class, next(run, run.screen));
		} finally {
			run.stop();
		}
	}

	private static String title() {
		return ((TextView) SyncErrorDialog.messageDialog.findViewById(R.id.title)).getText().toString();
	}

	private Activity load(GameRun run) throws Exception {
		// Resetting NetworkCenter first makes each load log in again against the server's current
		// state instead of reusing the earlier session.
		NetworkCenter.reset();
		return run.open(new Intent(app, LoadingActivity.class));
	}

	@Test
	public void eachLoadingErrorShowsItsDialog() throws Exception {
		GameRun run = new GameRun();
		try {
			String uid = DeviceInfo.getDeviceId(app);
			// A banned device id makes the server refuse the login, which is expected to show the
			// network-error title.
			run.server.banned.add(uid);
			load(run);
			run.until(() -> SyncErrorDialog.messageDialog.isShowing());
			assertEquals(app.getString(R.string.title_network_error), title());
			// a sync failure (the queued operations gave up) reaches the fatal-error dialog
			new SyncListener().onSyncError();
			// The listener was called directly rather than reached through the network, so only
			// its dialog handling is checked; this drain lets the dialog update before its text is
			// read.
			run.idle();
			assertEquals(app.getString(R.string.system_fatal_error),
					((TextView) SyncErrorDialog.messageDialog.findViewById(R.id.message)).getText().toString());
			run.server.banned.clear();

			// Status 1 and 2 each stop loading with the maintenance or the upgrade title; 0
			// restores normal loading.
			run.server.serverStatus = 1;
			load(run);
			run.until(() -> SyncErrorDialog.messageDialog.isShowing());
			assertEquals(app.getString(R.string.title_server_mantain), title());

			run.server.serverStatus = 2;
			run.server.upgradeContent = "Version 2 is out";
			load(run);
			run.until(() -> SyncErrorDialog.messageDialog.isShowing());
			assertEquals(app.getString(R.string.title_upgrade), title());
			assertEquals("Version 2 is out",
					((TextView) SyncErrorDialog.messageDialog.findViewById(R.id.message)).getText().toString());
			run.server.serverStatus = 0;

			// the server cannot be reached: try again loads again
			ServerSocket closed = new ServerSocket(0);
			// Binding port 0 and closing the socket yields a port that was just free, so the
			// locator points at an address that refuses connections.
			closed.close();
			System.setProperty("empire.locator", "http://127.0.0.1:" + closed.getLocalPort() + "/");
			Activity loading = load(run);
			run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.try_again), retry.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			assertEquals(app.getString(R.string.quit), retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			// The failed locate never got as far as the initial-info request.
			assertFalse(run.server.log.contains("ecGetInitInfo"));
			// The address is restored before Try again so the retry reaches the server; with no
			// player on it yet, loading goes on to sign-up.
			System.setProperty("empire.locator", run.server.locatorUrl());
			retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(SignupActivity.class, next(run, loading));
		} finally {
			run.stop();
		}
	}
}
