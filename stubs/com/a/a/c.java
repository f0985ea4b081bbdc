// Stand-in for the old Facebook Android SDK's Facebook object (obfuscated com.a.a.c). There is no
// Facebook here: authorize asks the player in a plain dialog whether the app may use the
// permissions, and reports Allow as complete and Cancel (or Back) as cancel.
package com.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class c {
    private final String appId;

    public c(String appId) {
        // A null app id is kept here; the SDK's constructor throws IllegalArgumentException for
        // it.
        this.appId = appId;
    }

    /** authorize */
    public void a(Activity activity, String[] permissions, final a listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Facebook")
                .setMessage("Allow app " + appId + ": " + TextUtils.join(", ", permissions) + "?")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Allow completes with an empty Bundle, while the SDK passes the
                        // access_token and expires_in it got back.
                        listener.a(new Bundle());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        listener.a();
                    }
                })
                .show();
    }

    /** authorizeCallback: the answer comes from authorize's dialog, so no activity result is awaited. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** DialogListener */
    public interface a {
        /** onComplete */
        void a(Bundle values);

        /** onFacebookError */
        void a(d error);

        /** onError */
        void a(b error);

        /** onCancel */
        void a();
    }
}
