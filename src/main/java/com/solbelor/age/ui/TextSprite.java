/*
 * Draws a line of text on top of the usual bitmap drawing, with the text's top placed at y.
 */
package com.solbelor.age.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line of text; y is its top. A null text draws nothing.
 */
public class TextSprite extends Sprite {
	private String text;
	private final Paint paint;

	public TextSprite(String text, int x, int y, Paint paint) {
		super(x, y);
		this.text = text;
		this.paint = paint;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void draw(Canvas canvas) {
		if (text != null) {
			// ascent is negative, so y - ascent puts the baseline below y by the font's ascent.
			canvas.drawText(text, x, y - paint.ascent(), paint);
		}
		super.draw(canvas);
	}
}
