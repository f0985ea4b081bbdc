/*
 * Tests the promoted-apps install list, from offers the stub server sends up to the fast-play
 * button on the main menu. The list is stored by EntryStore in a static SQLite handle and counted
 * by EntryManager, so forgetDatabase closes and clears both before and after each test to keep
 * another run's file from being reused. The test feeds offers to the server, brings them in
 * through a visit and a return home that triggers the reward fetch, and checks the notice, the
 * list rows, the store intent and deduplication. It then backdates one stored entry, installs its
 * package and relaunches, so the fast-play button shows that entry's day count.
 */
package com.solbelor.empire.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.kps.Entry;
import com.solbelor.kps.EntryManager;
import com.solbelor.kps.EntryStore;
import com.solbelor.kps.ResourceIds;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The promoted apps' install list: offers from the server, the new-offer notice, the fast-play button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InstallListTest {
	/**
	 * One day in milliseconds, used to backdate a stored entry.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context app = RuntimeEnvironment.getApplication();
	private GameRun run;

	/** kps.db stays open in a static field, on the file of the app that opened it. */
	@After
	public void stop() throws Exception {
		run.stop();
		forgetDatabase();
	}

	private static void forgetDatabase() throws Exception {
		Field db = EntryStore.class.getDeclaredField("database");
		db.setAccessible(true);
		// Closed only when another test left it open; the field is cleared either way.
		if (db.get(null) != null) {
			((SQLiteDatabase) db.get(null)).close();
		}
		db.set(null, null);
		// The static entry count is reset with the database so counts from another run do not leak
		// in.
		EntryManager.count = 0;
	}

	@Test
	public void serverOffersReachTheListFromTheNoticeAndFastPlay() throws Exception {
		// Clearing it here too means the test opens this app's own, empty database.
		forgetDatabase(); // this app's kps.db, empty
		run = new GameRun();
		String me = run.player(0, 0).uid;
		run.server.addUser("u2", "bob", "Bob");
		run.launchUntil(GameActivity.class);
		run.server.offer(me, "com.example.race", "Racing", "", 10);
		run.server.offer(me, "com.example.chess", "Chess", "", 5);

		// the menu's next reward fetch: the new-offer notice, whose OK opens the list
		visitAndComeHome();
		run.until(() -> SyncErrorDialog.messageDialog.isShowing());
		SyncErrorDialog.messageDialog.findViewById(R.id.btnOk).performClick();
		run.idle();
		assertTrue(SyncErrorDialog.installDialog.isShowing());
		ListView list = SyncErrorDialog.installDialog.findViewById(ResourceIds.Ids.listView);
		// Both offers are listed, and the row at position 0 shows the one offered second.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Chess", ((TextView) row.findViewById(ResourceIds.Ids.titleText)).getText().toString());
		row.findViewById(ResourceIds.Ids.install).performClick();
		// Install starts the store activity for the row's package.
		assertEquals("market://details?id=com.example.chess", shadowOf(run.screen).getNextStartedActivity().getDataString());

		// sent again, and one whose goal has run out: nothing more is stored
		run.server.offer(me, "com.example.race", "Racing", "", 10);
		run.server.offer(me, "com.example.old", "Old", "", 0);
		visitAndComeHome();
		// Waits until the init-message fetch has been logged three times in all, so the fetch
		// after the second return home has been answered before the store is checked.
		run.until(() -> run.server.log.stream().filter(op -> op.equals("ecGetInitMessages")).count() == 3);
		// Still two: the repeated offer did not add a row and the offer sent with 0 was not
		// stored.
		assertEquals(2, EntryManager.loadEntries().size());

		// installed two days ago: the fast-play button opens the same list
		Entry stored = EntryManager.loadEntries().get(0);
		// Two days and one second earlier, so the progress text reads 2 of the goal days.
		stored.lastCheckTime -= 2 * DAY + 1000;
		EntryStore.update(stored);
		PackageInfo info = new PackageInfo();
		info.packageName = stored.packageName;
		// The package manager now reports the entry's package as installed.
		shadowOf(app.getPackageManager()).installPackage(info);
		// Network state is reset so the relaunched game loads as a new start.
		NetworkCenter.reset();
		run.launchUntil(GameActivity.class);
		// Both stored entries are counted again when the game loads.
		assertEquals(2, EntryManager.count);
		assertTrue(fastPlay().isVisible());
		Hud.tap(run, fastPlay());
		run.idle();
		assertTrue(SyncErrorDialog.installDialog.isShowing());
		list = SyncErrorDialog.installDialog.findViewById(ResourceIds.Ids.listView);
		row = list.getAdapter().getView(0, null, list);
		// The day count from the backdated check time, over the entry's goal days.
		assertEquals("2/" + stored.goalDays, ((TextView) row.findViewById(ResourceIds.Ids.progressText)).getText().toString());
		GameRun.recycled(list.getAdapter(), 1, 0, list); // a row made from the other one's shows its own app
	}

	/** Bob's city from the community list, then Home, which fetches the rewards. */
	private void visitAndComeHome() throws Exception {
		// Drawer item 0 is the social dialog, whose first row is the community player visited
		// here.
		Hud.drawer(run, 0);
		SocialDialog social = SyncErrorDialog.socialDialog;
		run.until(() -> !social.loadingDialog.isShowing());
		((ListView) social.findViewById(R.id.list_item)).getChildAt(0).findViewById(R.id.visit_button).performClick();
		// Waits for game mode 3, which the visit sets, before the Home button is tapped.
		run.until(() -> GameState.gameMode == 3);
		Hud.tap(run, "homeButton");
	}

	private static Sprite fastPlay() throws Exception {
		// A static sprite on MainMenuScreen, read by reflection.
		return (Sprite) Hud.field(MainMenuScreen.class, "fastPlayButton", null);
	}
}
