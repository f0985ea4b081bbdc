/*
 * Holds the alpha and matrix that an animation writes on each frame; FloatAnimation sets only
 * alpha. A new instance starts with an identity matrix, alpha 1 and type TYPE_BOTH.
 */
package com.solbelor.age.ui.animation;

import android.graphics.Matrix;

public final class Transformation {
	public static int TYPE_IDENTITY = 0x0;
	public static int TYPE_ALPHA = 0x1;
	public static int TYPE_MATRIX = 0x2;
	/**
	 * 0x1 | 0x2 = 0x3, so both flags are set.
	 */
	public static int TYPE_BOTH = TYPE_ALPHA | TYPE_MATRIX;
	protected Matrix matrix;

	protected float alpha;
	protected int type;

	public Transformation() {
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}
		alpha = 1.0f;
		type = TYPE_BOTH;
	}

	public final Matrix getMatrix() {
		return matrix;
	}

	public final void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public final float getAlpha() {
		return this.alpha;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append("Transformation");
		sb.append("{alpha=").append(alpha);
		sb.append(" matrix=");
		// toShortString prints the matrix's values compactly, which keeps this string short enough
		// for logs.
		sb.append(matrix.toShortString());
		sb.append('}');
		return sb.toString();
	}
}
