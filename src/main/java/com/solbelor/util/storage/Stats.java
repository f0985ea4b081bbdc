package com.solbelor.util.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counters kept on the device, in the app's default SharedPreferences.
 */
public final class Stats {
	public static void increment(Context context, String key, int by) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt(key, prefs.getInt(key, 0) + by).commit();
	}
}
