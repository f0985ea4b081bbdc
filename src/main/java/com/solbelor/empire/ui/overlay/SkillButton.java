package com.solbelor.empire.ui.overlay;

import android.graphics.Canvas;

import com.solbelor.age.animation.AnimFrame;
import com.solbelor.age.animation.FrameUtils;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.SyncErrorDialog;

public final class SkillButton extends OverlayButton {
	/**
	 * Computed once when the class loads. With scaleX 1.5 this gives (int) 52.5 = 52, and later
	 * scale changes are not picked up.
	 */
	private final static int buttonX = (int) (35.f * ScreenConfig.scaleX);
	private final static int buttonY = (int) (202.f * ScreenConfig.scaleY);

	private int[] frameRepeats = { 1, 1, 1, 1, 2, 4 };
	private AnimFrame[] anim = FrameUtils.createFrames(ImageAssets.skillButtonFrames,
			frameRepeats);

	public SkillButton() {
		addFrames(anim);

		this.offsetX = buttonX;
		this.offsetY = buttonY;
	}

	public final boolean tryClick(int x, int y) {
		// The button is only drawn while hasNewGifts is set, so the same flag gates the tap. A
		// hidden button never swallows a touch.
		if (GameState.hasNewGifts && isHit(x, y)) {
			SyncErrorDialog.inboxDialog.showTab(2);
			return true;
		}

		return false;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (GameState.hasNewGifts) {
			super.draw(canvas);
		}
	}

}
