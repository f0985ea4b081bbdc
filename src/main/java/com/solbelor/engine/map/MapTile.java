/*
 * A bitmap at a fixed world position. draw subtracts the camera offset, so a tile at x 300 with
 * offsetX 100 lands at screen x 200.
 */
package com.solbelor.engine.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class MapTile {
	public float x, y;
	private Bitmap bitmap;

	public MapTile(float x, float y, Bitmap bitmap) {
		this.x = x;
		this.y = y;
		this.bitmap = bitmap;
	}

	public final void draw(Canvas canvas, float offsetX, float offsetY) {
		canvas.drawBitmap(bitmap, x - offsetX, y - offsetY, null);
	}

}
