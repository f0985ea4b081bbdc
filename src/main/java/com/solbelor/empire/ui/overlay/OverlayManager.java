/*
 * Holds one instance of each overlay button and draws them and routes touches to them, but only
 * while GameState.gameMode is 1.
 */
package com.solbelor.empire.ui.overlay;

import android.graphics.Canvas;

import com.solbelor.empire.state.GameState;

public final class OverlayManager {
	private static MenuButton menuButton = new MenuButton();
	private static SkillButton skillButton = new SkillButton();
	private static ModeButton modeButton = new ModeButton();

	public final static void draw(Canvas canvas) {
		if (GameState.gameMode == 1) {
			menuButton.draw(canvas);
			skillButton.draw(canvas);
			modeButton.draw(canvas);
		}
	}

	public final static boolean isTouched(int x, int y) {
		if (GameState.gameMode != 1) {
			return false;
		}

		// Each tryClick handles the tap itself, and the short-circuit order (skill, menu, mode)
		// means the first button that claims it stops the rest.
		if (skillButton.tryClick(x, y) || menuButton.tryClick(x, y)
				|| modeButton.tryClick(x, y)) {
			return true;
		}

		return false;
	}
}
