/*
 * Shares a status post to the user's wall and grants an in-game reward for it. initialize stores
 * one instance for the first activity given, and postStatus calls facebook.a with that activity,
 * the publish_stream permission and a callback. The callback's Bundle overload builds the message
 * and picks a store link from the package name and device. It sends the post to me/feed through a
 * new com.a.a.a runner, then adds coins, marks the share in PlayerState and reports it to
 * NetworkCenter before showing a toast. onActivityResult forwards its arguments to the same
 * per-instance object that postStatus used.
 */
package com.solbelor.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.a.a.c;
import com.a.a.d;
import com.solbelor.bannerad.market.AppStoreChecker;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.util.DeviceInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

public final class FacebookPoster {
    /**
     * Per instance, unlike the static one in the photo poster, so results must go through this
     * instance's onActivityResult.
     */
    c facebook = new c("YOUR_FACEBOOK_APP_ID");
    private Activity activity;
    /**
     * Null until initialize runs; callers reach postStatus and onActivityResult through it.
     */
    public static FacebookPoster instance = null;

    private FacebookPoster(Activity activity) {
        this.activity = activity;
    }

    public static void initialize(Activity activity) {
        // Only the first call creates the instance; later calls keep the first activity and ignore
        // their argument.
        if (instance == null) {
            instance = new FacebookPoster(activity);
        }
    }

    public final void postStatus(final String title) {
        // Captured as a final local so the callback can show its toast with the same activity.
        final Context ctx = this.activity;
        this.facebook.a(this.activity,
                new String[]{"publish_stream"}, new c.a() {
                    public final void a(Bundle values) {
                        String appURL;
                        com.a.a.a mAsyncRunner = new com.a.a.a(
                                FacebookPoster.this.facebook);
                        Bundle wallparams = new Bundle();
                        wallparams.putString("message", title);

                        String packageName = FacebookPoster.this.activity
                                .getPackageName();

                        // Both checks must pass for the store web page link; otherwise the market
                        // details scheme is used, so a package com.x.y on any other device gets
                        // id=com.x.y.
                        if (AppStoreChecker.isAmazonApp(packageName)
                                && DeviceInfo.isAmazonDevice()) {
                            appURL = "http://www.amazon.com/gp/mas/dl/android?p="
                                    + packageName;
                        } else {
                            appURL = "market://details?id=" + packageName;
                        }

                        wallparams.putString("link", appURL);
                        // Unlike the photo poster, the picture here is a fixed web address given
                        // as a string rather than uploaded bytes.
                        wallparams
                                .putString("picture",
                                        "http://www.studio.example/agp/ELF_ADS.jpg");

                        mAsyncRunner.a("me/feed",
                                wallparams, "POST", new com.a.a.a.a_2() {
                                    public final void a() {
                                        System.err
                                                .println("Post to wall complete");
                                    }

                                    public final void a(
                                            IOException e) {
                                        e.printStackTrace();
                                    }

                                    public final void a(
                                            FileNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    public final void a(
                                            MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                });
                        // The reward is applied as soon as the request is handed to the runner,
                        // without waiting for its callbacks, so a failed upload still adds 5000
                        // coins. facebookShared is not checked first, so each run of this overload
                        // adds another 5000.
                        PlayerState.coins += 5000;
                        PlayerState.facebookShared = true;
                        // Sync failures are only logged, and the added coins stay in PlayerState
                        // either way.
                        try {
                            NetworkCenter.getInstance().reportFacebookShared();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(ctx, "Posting your game status to your Wall...", Toast.LENGTH_SHORT).show();
                    }

                    public final void a(d error) {
                        System.err.println("FacebookError");
                    }

                    public final void a(com.a.a.b error) {
                        System.err.println("DialogError");
                    }

                    public final void a() {
                        System.err.println("Cancel");
                    }
                });
    }

    public final void onActivityResult(int requestCode, int resultCode,
                                       Intent data) {
        // Forwards the three activity-result values unchanged to this instance's facebook object,
        // the one postStatus used.
        this.facebook.a(requestCode, resultCode, data);
    }
}
