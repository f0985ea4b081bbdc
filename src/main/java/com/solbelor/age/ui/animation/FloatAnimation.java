/*
 * Blends startValue toward endValue by the interpolated time and stores the result as alpha; 0 to
 * 1 at 0.25 gives 0.25.
 */
package com.solbelor.age.ui.animation;

public final class FloatAnimation extends Animation {
	private float startValue;

	private float endValue;

	@Override
	protected void applyInterpolatedTime(float interpolatedTime,
			Transformation t) {

		final float startValue = this.startValue;
		final float value = startValue + (endValue - startValue)
				* interpolatedTime;

		t.setAlpha(value);

	}

}
