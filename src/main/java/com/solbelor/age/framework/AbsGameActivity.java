/*
 * Sends the back key to whichever game view registered last through setGameView. Until one has
 * registered, every key takes the default Activity path.
 */
package com.solbelor.age.framework;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;

import com.solbelor.age.framework.view.AbsGameView;

/**
 * The game's activity: the back key goes to its game view, and exitGame ends the game.
 */
public abstract class AbsGameActivity extends Activity {
	private AbsGameView gameView;

	/**
	 * Called by the game view built with this activity.
	 */
	public void setGameView(AbsGameView view) {
		gameView = view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is taken. Returning true keeps Activity from doing its own back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && gameView != null) {
			gameView.backKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the activity and ends the process.
	 */
	public void exitGame() {
		finish();
		// Ends the whole process right after finish, so all static state, such as ScreenConfig,
		// starts fresh on the next launch.
		Process.killProcess(Process.myPid());
	}
}
