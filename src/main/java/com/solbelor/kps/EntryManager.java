/*
 * Counts, for each stored app package, the days it stays installed toward a goal. recordCheck adds
 * a new entry through EntryStore, and fetchCountAsync runs computeDays on a background thread to
 * advance day counts and start icon downloads into iconCache. loadEntries and getIcon then feed
 * the list. initDatabase must run first, since every path reaches EntryStore.
 */
package com.solbelor.kps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EntryManager {

	public static void initDatabase(Context context) {
		EntryStore.open(context);
	}

	// The download threads write it while the list reads it.
	final static Map<String, Bitmap> iconCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	public final static Bitmap getIcon(String pkn) {
		return EntryManager.iconCache.get(pkn);
	}

	/**
	 * recordCheck sets checked and source; count keeps the last total from fetchCountAsync.
	 */
	public static boolean checked = false;
	public static String source = "";
	public static int count = 0;

	public static void fetchCountAsync(final Context c,
			final OnResultListener listener) {
		new Thread() {
			public final void run() {
				// The listener runs on this worker thread, so callers must move to the UI thread
				// before touching views, as Demo does with a Handler.
				int count = EntryManager.count = EntryManager.computeDays(c);
				listener.onResult(count);
			}
		}.start();
	}

	public static void recordCheck(final Entry e, String source) {
		double dt = System.currentTimeMillis() - e.startTime;
		// Whole days since startTime, truncated, so 2.9 days counts as 2; with goalDays 10 and 3
		// elapsed days the stored goal becomes 7.
		int elapsedDays = (int) (dt / (1000 * 60 * 60 * 24L));
		int remainder = e.goalDays - elapsedDays;
		if (remainder > 0) {
			// A package already in the store is never inserted twice, and an entry whose goal has
			// already elapsed is not stored.
			if (EntryStore.findByPackage(e.packageName) == null) {
				e.goalDays = remainder;
				e.lastCheckTime = System.currentTimeMillis();
				EntryStore.insert(e);
			}
		}
		EntryManager.source = source;
		EntryManager.checked = true;
	}

	public final static Bitmap downloadBitmap(String url) {
		URL _url = null;
		try {
			_url = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		// Returns null on any failure, including a malformed url, so callers must accept a missing
		// icon.
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) _url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.gc();
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
			System.gc();
		}
		return bitmap;
	}

	public final static ArrayList<Entry> loadEntries() {
		return EntryStore.findAll();
	}

	private static int computeDays(Context context) {
		final long ONE_DAY = 24 * 60 * 60 * 1000L;
		int ret = 0;
		for (final Entry entry : EntryStore.findAll()) {
			final long time = System.currentTimeMillis();
			final String url = "http://www.vendor.example/ficons/"
					+ entry.packageName + ".png";
			new Thread() {
				public final void run() {
					Bitmap b = EntryManager.downloadBitmap(url);
					EntryManager.iconCache.put(entry.packageName, b);
				}
			}.start();
			if (entry.days < entry.goalDays) {
				try {
					// getPackageInfo throws when the package is not installed, which the catch
					// below turns into days = -1.
					context.getPackageManager()
							.getPackageInfo(entry.packageName, 0);
					if (entry.days == -1) {
						entry.days = 0;// newly install the app
					}
					if (time - entry.lastCheckTime >= ONE_DAY) {// last check 1 day
												// before
						int next = (int) ((time - entry.lastCheckTime) / ONE_DAY);
						// Example: days 2, goal 5, last check 3.5 days ago gives next 3; 2 + 3
						// reaches 5, so ret grows by 3 and days becomes 5.
						if (entry.days + next >= entry.goalDays) {
							ret += (entry.goalDays - entry.days);
							entry.days = entry.goalDays;
						} else {
							entry.days += next;
							ret += next;
						}
						entry.lastCheckTime = time;
					}
					EntryStore.update(entry);
				} catch (Exception e) {
					// app isn't installed
					entry.days = -1;
					EntryStore.update(entry);
				}
			}
		}
		return ret;
	}
}
