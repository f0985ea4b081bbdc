/*
 * Turns elapsed time into a frame's transformation: getTransformation divides the time since
 * startTime by duration, runs it through the interpolator, and lets the subclass's
 * applyInterpolatedTime write the result.
 */
package com.solbelor.age.ui.animation;

import com.solbelor.age.ui.callback.BaseTask;

public abstract class Animation {
	protected long startTime;

	protected long duration;

	protected boolean running;

	protected boolean started;

	protected boolean fillAfter;

	protected BaseTask listener;

	protected Interpolator interpolator;

	public final boolean isRunning() {
		return this.running;
	}

	protected abstract void applyInterpolatedTime(float interpolatedTime,
			Transformation t);

	public final void getTransformation(long currentTime, Transformation outTransformation) {
		long elapsed = currentTime - startTime;
		float normalizedTime = (float) elapsed / duration;

		// Once elapsed reaches duration, running is cleared unless fillAfter is set; with
		// fillAfter, frames keep being applied at normalized times of 1 or more.
		if (elapsed >= duration && !fillAfter) {
			running = false;
		} else {
			final float interpolatedTime = interpolator.getInterpolation(normalizedTime);
			applyInterpolatedTime(interpolatedTime, outTransformation);
		}
	}

}
