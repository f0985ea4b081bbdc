/*
 * Three static address strings start at their built-in values and change only when init runs, so
 * code that reads them before init gets the built-in addresses.
 */
package com.solbelor.empire.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server addresses NetworkCenter talks to. init reads each from the "app_config" preferences
 * (keys "locator", "level_table", "error_report"), else from the system property of the same name
 * with "empire." in front, else takes the address below. The locator address ends with "/".
 */
public final class AppConfig {
	private static final String LOCATOR = "http://locator.example:8080/webgame-auth-server/";
	private static final String LEVEL_TABLE = "http://cdn.example/level.txt";
	private static final String ERROR_REPORT = "http://203.0.113.10:8080/gamebox-server/submitgameerror";

	public static String locatorUrl = LOCATOR;
	public static String levelTableUrl = LEVEL_TABLE;
	public static String errorReportUrl = ERROR_REPORT;

	/**
	 * Each call reads all three values again, so a changed preference takes effect on the next
	 * init.
	 */
	public static void init(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
		locatorUrl = read(prefs, "locator", LOCATOR);
		levelTableUrl = read(prefs, "level_table", LEVEL_TABLE);
		errorReportUrl = read(prefs, "error_report", ERROR_REPORT);
	}

	private static String read(final SharedPreferences prefs, final String key, final String def) {
		// A stored preference wins over the system property, which wins over the built-in value.
		// For example, with no preference and no property empire.locator, the locator keeps its
		// built-in address. The property is looked up even when the preference exists.
		return prefs.getString(key, System.getProperty("empire." + key, def));
	}
}
