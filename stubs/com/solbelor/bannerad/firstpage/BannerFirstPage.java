// Stand-in for the banner-ad library's launcher page (com.solbelor.bannerad.firstpage.BannerFirstPage).
// It shows no banner of its own: onCreate lets the app set up sign-up, then starts the game.
package com.solbelor.bannerad.firstpage;

import android.app.Activity;
import android.os.Bundle;

public abstract class BannerFirstPage extends Activity {
    /** Whether the page offers sign-up before the game; the app sets it in initSignUp. */
    protected boolean showSignUp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSignUp();
        startGame();
    }

    public abstract void initSignUp();

    public abstract void startGame();

    /** Called when the player skips the page's banner; this stand-in shows none. */
    public abstract void onSkip();
}
