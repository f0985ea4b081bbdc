// Stand-in for the banner-ad library's preference store (com.solbelor.bannerad.prefs.BannerPrefs):
// its sign-up flags, kept in the app's own SharedPreferences file "bannerad".
package com.solbelor.bannerad.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class BannerPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bannerad", Context.MODE_PRIVATE);
    }

    public static Boolean getBoolean(Context context, String key, boolean defaultValue) {
        return Boolean.valueOf(prefs(context).getBoolean(key, defaultValue));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
