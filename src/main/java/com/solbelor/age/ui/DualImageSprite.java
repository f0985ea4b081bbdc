/*
 * update stores the total and value, and draw paints the back followed by the clipped fill at the
 * sprite's x and y.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A bar: the first bitmap (may be null) is the back, the second the fill, drawn from the left for
 * value/total of its width.
 */
public class DualImageSprite extends Sprite {
	private final Bitmap fill;
	private int total;
	private int value;

	public DualImageSprite(Bitmap back, Bitmap fill) {
		// The Sprite constructor gets the fill when there is no back. The next line then sets
		// bitmap back to the back, which may be null.
		super(back != null ? back : fill);
		bitmap = back;
		this.fill = fill;
	}

	public void update(int total, int value) {
		this.total = total;
		this.value = value;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Nothing is filled at zero or below, which also keeps total from being a divisor of 0.
		if (fill == null || total <= 0 || value <= 0) {
			return;
		}
		// Multiplies before dividing. A fill 200 wide with value 30 of 120 gives 6000 / 120 = 50,
		// and a value above total is clamped to the full width.
		int w = fill.getWidth() * Math.min(value, total) / total;
		int h = fill.getHeight();
		canvas.drawBitmap(fill, new Rect(0, 0, w, h), new RectF(x, y, x + w, y + h), null);
	}
}
