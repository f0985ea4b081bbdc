/*
 * Keeps one static root and one pressed sprite, shared by draw and onTouch. draw scales the canvas
 * by scaleX and scaleY, and onTouch divides touches by the same factors, so hit tests run in the
 * sprites' own coordinates.
 */
package com.solbelor.age.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Draws the ui tree and gives it touches. Sprites are laid out in design coordinates; the canvas
 * is scaled by setScale when drawn, and touches are scaled back.
 */
public final class UiManager {
	private static float scaleX = 1f;
	private static float scaleY = 1f;
	private static Layer root;
	/**
	 * Set on ACTION_DOWN and kept until UP or CANCEL. setRoot clears it, so a lift never runs a
	 * sprite from an old tree.
	 */
	private static Sprite pressed;

	public static void setScale(float sx, float sy) {
		scaleX = sx;
		scaleY = sy;
	}

	public static void setRoot(Layer layer) {
		root = layer;
		pressed = null;
	}

	public static void draw(Canvas canvas) {
		if (root == null || !root.visible) {
			return;
		}
		canvas.save();
		canvas.scale(scaleX, scaleY);
		root.drawTree(canvas);
		canvas.restore();
	}

	/**
	 * A finger put down on a sprite with an action presses it, and lifted on it runs its action.
	 * Returns true while the touch belongs to the ui.
	 */
	public static boolean onTouch(TouchEvent event) {
		if (root == null) {
			return false;
		}
		// With scaleX 2, a touch at pixel 300 becomes design x 150.
		float x = event.x / scaleX;
		float y = event.y / scaleY;
		switch (event.action) {
		case MotionEvent.ACTION_DOWN:
			pressed = root.find(x, y);
			if (pressed != null) {
				pressed.setPressed(true);
			}
			return pressed != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Sprite target = pressed;
			pressed = null;
			if (target == null) {
				return false;
			}
			target.setPressed(false);
			// CANCEL only releases the sprite. Moves between down and up change nothing, so the
			// lift point alone decides whether the action runs.
			if (event.action == MotionEvent.ACTION_UP && target.visible && target.contains(x, y)) {
				target.run();
			}
			return true;
		default:
			return pressed != null;
		}
	}
}
