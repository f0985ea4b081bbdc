// Stand-in for the push-ad library's manager (com.solbelor.bannerad.pushAd.PushAdManager): push
// notices are on when the player's switch in PushAdSettings is on.
package com.solbelor.bannerad.pushAd;

import android.content.Context;

public class PushAdManager {
    public static boolean isEnabled(Context context) {
        return PushAdSettings.isEnabled(context);
    }
}
