/*
 * Adds only constructors; the second one also places the sprite through setPosition.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;

/**
 * A bitmap, tappable once given an action.
 */
public class ImageSprite extends Sprite {
	public ImageSprite(Bitmap bitmap) {
		super(bitmap);
	}

	public ImageSprite(Bitmap bitmap, float x, float y) {
		super(bitmap);
		setPosition(x, y);
	}
}
