// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (obfuscated com.a.a.a). There is
// no Facebook here: a request is written to the log on its own thread, as the wall it is posted to,
// and reported complete.
package com.a.a;

import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class a {
    /**
     * The SDK's runner makes its requests through this Facebook object; this stub ignores it.
     */
    public a(c facebook) {
    }

    /** request */
    public void a(final String graphPath, final Bundle params, final String httpMethod, final a_2 listener) {
        new Thread() {
            public void run() {
                Log.i("Facebook", httpMethod + " " + graphPath + " message=" + params.getString("message"));
                listener.a();
            }
        }.start();
    }

    /** RequestListener */
    public interface a_2 {
        /** onComplete */
        void a();

        void a(IOException e);

        void a(FileNotFoundException e);

        void a(MalformedURLException e);
    }
}
