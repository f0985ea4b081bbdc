package com.solbelor.empire.ui.overlay;

import android.graphics.Canvas;

import com.solbelor.age.animation.AnimFrame;
import com.solbelor.age.animation.FrameUtils;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.SyncErrorDialog;

public final class MenuButton extends OverlayButton {
	/**
	 * Fixed at class load from the scale at that moment. With scaleY 2.0 this gives 240.
	 */
	private final static int buttonX = (int) (35.f * ScreenConfig.scaleX);
	private final static int buttonY = (int) (ScreenConfig.scaleY * 120.f);

	private int[] frameRepeats = { 2, 3, 2, 3 };
	private AnimFrame[] anim = FrameUtils.createFrames(ImageAssets.menuButtonFrames,
			frameRepeats);

	public MenuButton() {
		addFrames(anim);

		this.offsetX = buttonX;
		this.offsetY = buttonY;
	}

	public final boolean tryClick(int x, int y) {
		// Uses the same flag as draw, so taps land only while the button is shown.
		if (GameState.isPurchasing && isHit(x, y)) {
			SyncErrorDialog.invitationDialog.show();
			return true;
		}

		return false;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (GameState.isPurchasing) {
			super.draw(canvas);
		}
	}
}
