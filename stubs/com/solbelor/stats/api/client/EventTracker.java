// Stands in for the stats service client (com.solbelor.stats.api.client.EventTracker): the event
// goes to the log instead of the stats server.
package com.solbelor.stats.api.client;

import android.util.Log;

public final class EventTracker {

	public static void trackEvent(String appPackage, String deviceId, String targetPackage, int type,
			String language, String country) {
		Log.i("EventTracker", "event " + type + " " + appPackage + " -> " + targetPackage + " device "
				+ deviceId + " " + language + "/" + country);
	}
}
