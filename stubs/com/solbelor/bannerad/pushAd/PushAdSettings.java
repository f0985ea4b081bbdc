// Stand-in for the push-ad library's settings (com.solbelor.bannerad.pushAd.PushAdSettings): the
// player's notification switch, "is_user_enable" in the app's default SharedPreferences (where
// the settings dialog saves it), on by default.
package com.solbelor.bannerad.pushAd;

import android.content.Context;
import android.preference.PreferenceManager;

public class PushAdSettings {
    public static boolean isEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_user_enable", true);
    }
}
