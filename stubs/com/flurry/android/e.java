// Stand-in for the Flurry analytics SDK (obfuscated com.flurry.android.e): a(context) ends the
// analytics session, which here is written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class e {
    public static void a(Context context) {
        Log.i("Flurry", "session ended: " + context.getPackageName());
    }
}
