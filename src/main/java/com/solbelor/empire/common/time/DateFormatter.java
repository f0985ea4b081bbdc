/*
 * Builds a new formatter on every call, in the default locale and time zone, so callers share no
 * formatter state.
 */
package com.solbelor.empire.common.time;

import java.text.DateFormat;
import java.util.Date;

/**
 * A date for a list row, in the device's short date and time form.
 */
public final class DateFormatter {
	public static String format(Date date) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
	}
}
