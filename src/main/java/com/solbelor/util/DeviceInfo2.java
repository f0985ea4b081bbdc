package com.solbelor.util;

import android.os.Build;

/**
 * Checks of the device the game runs on.
 */
public final class DeviceInfo2 {
	public static boolean isAmazonDevice() {
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/**
	 * Tapjoy offers are turned off on Amazon devices.
	 */
	public static boolean isTapjoyDisabled() {
		return isAmazonDevice();
	}

	/**
	 * True when the Tapjoy SDK is not in the app.
	 */
	public static boolean isTapjoyUnavailable() {
		try {
			Class.forName("com.tapjoy.b");
			return false;
		} catch (ClassNotFoundException e) {
			return true;
		}
	}
}
