// Stand-in for the banner-ad library's sign-up switch (com.solbelor.bannerad.signup.SignUpHelper).
package com.solbelor.bannerad.signup;

import android.content.Context;

import com.solbelor.bannerad.prefs.BannerPrefs;

public class SignUpHelper {
    /** Sign-up is offered until the player has signed up or turned it down once. */
    public static boolean isSignUpEnabled(Context context) {
        return !BannerPrefs.getBoolean(context, "has_sign_up_successful", false).booleanValue()
                && !BannerPrefs.getBoolean(context, "sign_up_canceled", false).booleanValue();
    }
}
