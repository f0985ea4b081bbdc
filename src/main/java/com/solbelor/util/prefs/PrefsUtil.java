package com.solbelor.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The game's settings and flags, kept in the app's default SharedPreferences.
 */
public final class PrefsUtil {
	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Boolean getBoolean(Context context, String key, boolean defValue) {
		return Boolean.valueOf(prefs(context).getBoolean(key, defValue));
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * -1 when the key was never written.
	 */
	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, -1);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
