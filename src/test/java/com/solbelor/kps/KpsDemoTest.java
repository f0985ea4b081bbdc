/*
 * Tests a demo activity and EntryManager, which keep app entries in a SQLite database through
 * EntryStore and count the days an installed app has run. The first test opens Demo, waits for its
 * second dialog and reads the list row. It then forgets the database, reopens Demo and checks that
 * the stored entry is still there. The second test seeds two entries, backdates one and installs
 * its package, then runs the background day count. It checks the count, the stored days and the
 * adapter's row.
 */
package com.solbelor.kps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.solbelor.kps.ui.EntryAdapter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KpsDemoTest {
	/**
	 * One day in milliseconds.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context context = RuntimeEnvironment.getApplication();

	/** EntryStore keeps its database in a static field, which outlives each test's app. */
	@Before
	@After
	public void forgetDatabase() throws Exception {
		// Closes the open handle and clears the field by reflection, so the next use has to open
		// the database again.
		Field f = EntryStore.class.getDeclaredField("database");
		f.setAccessible(true);
		SQLiteDatabase db = (SQLiteDatabase) f.get(null);
		if (db != null && db.isOpen())
			db.close();
		f.set(null, null);
	}

	@Test
	public void demoShowsTheListAndKeepsItsEntryAcrossAReopen() throws Exception {
		Robolectric.buildActivity(Demo.class).setup();
		// the second dialog comes once the day count has run in the background
		for (int i = 0; i < 500 && ShadowDialog.getShownDialogs().size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = dialog.findViewById(ResourceIds.Ids.listView);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Shooting", text(row, ResourceIds.Ids.titleText));
		Button install = row.findViewById(ResourceIds.Ids.install);
		assertEquals(View.VISIBLE, install.getVisibility());
		assertEquals("Install", install.getText().toString());

		// With the handle dropped, the second Demo has to read the entry back from the database
		// rather than from memory.
		forgetDatabase();
		Robolectric.buildActivity(Demo.class).setup();
		List<Entry> entries = EntryManager.loadEntries();
		assertEquals(1, entries.size());
		Entry e = entries.get(0);
		assertEquals("com.example.kkk", e.packageName);
		// -1 days, the same value the uninstalled entry keeps in the next test.
		assertEquals(-1, e.days);
		assertEquals(10, e.goalDays);
		// The start time is within a day of now.
		assertTrue(Math.abs(System.currentTimeMillis() - e.startTime) < DAY);
	}

	@Test
	public void dayCountAddsTheDaysAnInstalledAppHasRun() throws Exception {
		EntryManager.initDatabase(context);
		EntryManager.recordCheck(entry("Shooting", "com.example.kkk"), "test");
		EntryManager.recordCheck(entry("Racing", "com.example.race"), "test");
		Entry shooting = EntryManager.loadEntries().get(0);
		// Moves the last check back by three days and one second: (3 * DAY + 1000) / DAY gives 3
		// whole days.
		shooting.lastCheckTime -= 3 * DAY + 1000;
		EntryStore.update(shooting);
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.kkk";
		// Registers the package as installed with the shadow package manager; Racing's package
		// stays uninstalled.
		shadowOf(context.getPackageManager()).installPackage(info);

		// The callback runs off the test thread, so the count comes back through an array and a
		// latch. If the callback never comes, await returns false after 10 s and the test fails.
		final int[] result = { -1 };
		final CountDownLatch done = new CountDownLatch(1);
		EntryManager.fetchCountAsync(context, count -> {
			result[0] = count;
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Shooting adds 3 days and Racing adds none, so the total is 3.
		assertEquals(3, result[0]);
		assertEquals(3, EntryManager.count);

		List<Entry> entries = EntryManager.loadEntries();
		assertEquals(3, entries.get(0).days);
		assertEquals(-1, entries.get(1).days);
		EntryAdapter adapter = new EntryAdapter(context, entries);
		View row = adapter.getView(0, null, new FrameLayout(context));
		// 3 days out of a goal of 10.
		assertEquals("3/10", text(row, ResourceIds.Ids.progressText));
		assertTrue(text(row, ResourceIds.Ids.descText).contains("3 days"));
		// The install button is hidden for an app that is already installed.
		assertEquals(View.GONE, row.findViewById(ResourceIds.Ids.install).getVisibility());
	}

	private static Entry entry(String name, String pkg) {
		Entry e = new Entry();
		e.name = name;
		e.packageName = pkg;
		e.goalDays = 10;
		e.startTime = System.currentTimeMillis();
		return e;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
