package com.solbelor.empire.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.kps.Entry;
import com.solbelor.kps.EntryManager;
import com.solbelor.kps.EntryStore;
import com.solbelor.kps.ResourceIds;
import com.solbelor.util.DeviceInfo;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The promoted apps' install list, from the menu's fast-play button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InstallListTest {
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
		if (db.get(null) != null) {
			((SQLiteDatabase) db.get(null)).close();
		}
		db.set(null, null);
		EntryManager.count = 0;
	}

	@Test
	public void fastPlayOpensTheListOnceInstalledDaysAreCounted() throws Exception {
		// this app's kps.db holds one offer, checked two days ago
		forgetDatabase();
		EntryManager.initDatabase(app);
		Entry offer = new Entry();
		offer.name = "Racing";
		offer.packageName = "com.example.race";
		offer.goalDays = 10;
		offer.startTime = System.currentTimeMillis();
		EntryManager.recordCheck(offer, "server");
		Entry stored = EntryManager.loadEntries().get(0);
		stored.lastCheckTime -= 2 * DAY + 1000;
		EntryStore.update(stored);

		// not installed: no days, no button
		run = new GameRun();
		run.server.addUser(DeviceInfo.getDeviceId(app), "", "me").taskIndex = 1;
		run.launchUntil(GameActivity.class);
		assertFalse(fastPlay().isVisible());

		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.race";
		shadowOf(app.getPackageManager()).installPackage(info);
		NetworkCenter.reset();
		run.launchUntil(GameActivity.class);
		assertEquals(2, EntryManager.count);
		assertTrue(fastPlay().isVisible());
		Hud.tap(run, fastPlay());
		run.idle();
		assertTrue(SyncErrorDialog.installDialog.isShowing());
		ListView list = SyncErrorDialog.installDialog.findViewById(ResourceIds.Ids.listView);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Racing", ((TextView) row.findViewById(ResourceIds.Ids.titleText)).getText().toString());
		assertEquals("2/10", ((TextView) row.findViewById(ResourceIds.Ids.progressText)).getText().toString());
	}

	private static Sprite fastPlay() throws Exception {
		return (Sprite) Hud.field(MainMenuScreen.class, "fastPlayButton", null);
	}
}
