/*
 * setPressed swaps the shown bitmap. With no pressed bitmap, the item stays on normal.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;

/**
 * A button: shows the pressed bitmap while a finger is down on it, and a tap runs its action.
 */
public class ScrollItem extends Sprite {
	private final Bitmap normal;
	private final Bitmap pressed;

	public ScrollItem(Bitmap normal, Bitmap pressed) {
		super(normal);
		this.normal = normal;
		this.pressed = pressed;
	}

	public ScrollItem(float x, float y, Bitmap normal, Bitmap pressed) {
		this(normal, pressed);
		setPosition(x, y);
	}

	@Override
	protected void setPressed(boolean down) {
		// Returns to normal when the finger lifts, and also whenever pressed is null.
		bitmap = down && pressed != null ? pressed : normal;
	}

	public void performClick() {
		// Calls run directly, with no touch needed.
		run();
	}
}
