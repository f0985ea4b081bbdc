package com.solbelor.log;

import android.util.Log;

/**
 * Writes the game's debug messages to the Android log, tagged with the class that logs.
 */
public class Logger {

	public void log(Class<?> source, String message) {
		Log.d(source.getSimpleName(), message);
	}
}
