package com.solbelor.empire.ui.overlay;

import android.graphics.Canvas;

import com.solbelor.empire.state.GameState;

public final class OverlayManager {
	private static InvitationButton invitationButton = new InvitationButton();
	private static GiftButton giftButton = new GiftButton();
	private static MessageButton messageButton = new MessageButton();

	public final static void draw(Canvas canvas) {
		if (GameState.gameMode == 1) {
			invitationButton.draw(canvas);
			giftButton.draw(canvas);
			messageButton.draw(canvas);
		}
	}

	/**
	 * Touches are ignored outside game mode 1, so they fall through to whatever handles them next.
	 */
	public final static boolean isTouched(int x, int y) {
		if (GameState.gameMode != 1) {
			return false;
		}

		// The gift, invitation, message order matters: || stops at the first button that takes the
		// tap, so a tap over overlapping buttons reaches only one.
		if (giftButton.tryClick(x, y) || invitationButton.tryClick(x, y)
				|| messageButton.tryClick(x, y)) {
			return true;
		}

		return false;
	}
}
