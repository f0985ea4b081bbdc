package com.cynetix.iap.c;

import android.content.Context;

/**
 * Stand-in for the Korean IAP SDK's device check (com.cynetix.iap.c.DeviceType). The SDK picks
 * carrier-specific layouts for types 2 and 3; the stand-in has one plain layout for every device,
 * so every device is the default type 0.
 */
public final class DeviceType {
	public static int getScreenType(Context context) {
		return 0;
	}
}
