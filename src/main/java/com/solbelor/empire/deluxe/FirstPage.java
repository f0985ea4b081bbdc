/*
 * Startup screen that sets up sign-up state and launches the game. initSignUp hides the sign-up
 * prompt and, when sign-up is disabled, records it as already successful. startGame sends a first
 * launch to the story screen and any later launch to the loading screen, then closes this screen.
 */
package com.solbelor.empire.deluxe;

import android.content.Intent;

import com.solbelor.bannerad.firstpage.BannerFirstPage;
import com.solbelor.bannerad.prefs.BannerPrefs;
import com.solbelor.bannerad.signup.SignUpHelper;
import com.solbelor.empire.LoadingActivity;
import com.solbelor.empire.StoryActivity;
import com.solbelor.empire.state.GameState;
import com.solbelor.util.prefs.PrefsUtil;

public class FirstPage extends BannerFirstPage {
    @Override
    public final void initSignUp() {
        showSignUp = false;

        if (!SignUpHelper.isSignUpEnabled(getApplicationContext())) {
            BannerPrefs.putBoolean(getApplicationContext(),
                    "has_sign_up_successful", true);
        }
    }

    @Override
    public final void startGame() {
        Intent i;
        // The flag defaults to true when it was never stored, so a fresh install goes to the story
        // screen; the value also stays in the static GameState.isFirstLaunch.
        GameState.isFirstLaunch = PrefsUtil.getBoolean(this, GameState.firstPlayKey,
                true).booleanValue();

        if (GameState.isFirstLaunch) {
            i = new Intent(this, StoryActivity.class);
        } else {
            i = new Intent(this, LoadingActivity.class);
        }

        startActivity(i);
        // Finishing removes this screen from the back stack, so back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public final void onSkip() {
    }
}
