/*
 * Draws an animated button that shows while GameState.hasNewItems is set. A tap opens the inbox
 * dialog on tab 1 when GameState.isNetworkReady is set, or on tab 3 when it is not. Either way the
 * tap zeroes a NetworkBuffer countdown, clears both flags and shows the main menu's play buttons.
 */
package com.solbelor.empire.ui.overlay;

import android.graphics.Canvas;

import com.solbelor.age.animation.AnimFrame;
import com.solbelor.age.animation.FrameUtils;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.network.async.NetworkBuffer;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;

public final class ModeButton extends OverlayButton {
	private final static int buttonX = (int) (733.f * ScreenConfig.scaleX);
	private final static int buttonY = (int) (77.f * ScreenConfig.scaleY);

	private int[] frameRepeats = { 1, 1, 1, 1, 2, 4 };
	private AnimFrame[] anim = FrameUtils.createFrames(ImageAssets.modeButtonFrames,
			frameRepeats);

	public ModeButton() {
		addFrames(anim);

		this.offsetX = buttonX;
		this.offsetY = buttonY;
	}

	public final boolean tryClick(int x, int y) {
		// The hasNewItems check matches draw, so a hidden button lets the touch through.
		if (GameState.hasNewItems && isHit(x, y)) {

			if (GameState.isNetworkReady) {
				NetworkBuffer.wallMessagesCountdown = 0;
				SyncErrorDialog.inboxDialog.showTab(1);
				GameState.isNetworkReady = false;
				// Clearing hasNewItems hides the button on the next frame and stops it taking
				// further taps.
				GameState.hasNewItems = false;
				MainMenuScreen.showPlayButtons();
			} else {
				NetworkBuffer.newsMessagesCountdown = 0;
				SyncErrorDialog.inboxDialog.showTab(3);
				GameState.isNetworkReady = false;
				GameState.hasNewItems = false;
				MainMenuScreen.showPlayButtons();
			}

			return true;
		}
		return false;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (GameState.hasNewItems) {
			super.draw(canvas);
		}
	}
}
