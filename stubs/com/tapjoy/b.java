// Stand-in for the Tapjoy offer-wall SDK (obfuscated com.tapjoy.b): a() connects, b() shows the
// offer wall. There is no Tapjoy service here, so there is no offer wall to show; both say so in the log.
package com.tapjoy;

import android.util.Log;

public class b {
    private static boolean connected;

    public static void a() {
        connected = true;
        Log.i("Tapjoy", "connect: no Tapjoy service here");
    }

    public static void b() {
        Log.i("Tapjoy", connected ? "offer wall: none to show" : "offer wall: not connected");
    }
}
