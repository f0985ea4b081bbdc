/*
 * Shares a picture held as bytes. postPhoto calls facebook.a with the activity, the publish_stream
 * permission and a callback whose overloads log each outcome. Only the Bundle overload does more
 * than print: it builds a parameter bundle with the title as message, a fixed link and the bytes
 * as picture. It then hands that bundle, with the me/photos path and POST, to a new com.a.a.a
 * built on the same static object. onActivityResult forwards its arguments to that static object
 * too, so both methods act on one shared object for the whole process.
 */
package com.solbelor.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.a.a.c;
import com.a.a.d;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public final class FacebookPhotoPoster {
    /**
     * Static and created when the class loads, so every call to postPhoto and onActivityResult
     * uses this one object.
     */
    public static c facebook = new c("YOUR_FACEBOOK_APP_ID");

    /**
     * content and title are captured by the callback and read only when its Bundle overload runs,
     * so the array's contents at that moment are what get sent.
     */
    public static final void postPhoto(final Activity activity, final byte[] content,
                                       final String title) {
        facebook.a(activity,
                new String[]{"publish_stream"}, new c.a() {

                    public final void a(d error) {
                        error.printStackTrace();
                        System.err.println("[EC]: fb error");
                    }

                    public final void a(com.a.a.b error) {
                        error.printStackTrace();
                        System.err.println("[EC]: fb dialogerror");
                    }

                    // The values bundle is ignored; the request parameters come only from title,
                    // content and a fixed link.
                    public final void a(Bundle values) {
                        System.err.println("[EC]: Complete");
                        com.a.a.a mAsyncRunner = new com.a.a.a(
                                FacebookPhotoPoster.facebook);
                        Bundle wallparams = new Bundle();
                        wallparams.putString("message", title);
                        wallparams.putString("link",
                                "http://market.android.com/search?q=pname:com.studio.empire");

                        wallparams.putByteArray("picture", content);

                        // Each call builds a new runner, and its callbacks only print, so nothing
                        // here passes the upload result back to the caller or the activity.
                        mAsyncRunner.a("me/photos",
                                wallparams, "POST", new com.a.a.a.a_2() {

                                    public final void a() {
                                        System.err
                                                .println("Post to wall complete");
                                    }

                                    public final void a(
                                            IOException e) {
                                        e.printStackTrace();
                                        System.err
                                                .println("[EC]: onIOException");
                                    }

                                    public final void a(
                                            FileNotFoundException e) {
                                        e.printStackTrace();
                                        System.err
                                                .println("[EC]: onFileNotFoundException");
                                    }

                                    public final void a(
                                            MalformedURLException e) {
                                        e.printStackTrace();
                                        System.err
                                                .println("[EC]: onMalformedURLException");
                                    }
                                });
                        System.err.println("[EC]: fb success");
                        // The toast appears before the upload outcome is known.
                        Toast.makeText(activity, "Posting your screen to your Wall...", Toast.LENGTH_SHORT).show();
                    }

                    public final void a() {
                        System.err.println("[EC]: fb cancel");
                    }
                });
    }

    public static void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        // Forwards the three activity-result values unchanged to the same static object that
        // postPhoto used.
        facebook.a(requestCode, resultCode, data);
    }
}
