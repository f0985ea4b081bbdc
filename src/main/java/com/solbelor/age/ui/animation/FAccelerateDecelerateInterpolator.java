/*
 * Eases normalized time so a value starts and ends slowly.
 */
package com.solbelor.age.ui.animation;

import android.content.Context;
import android.util.AttributeSet;

public class FAccelerateDecelerateInterpolator implements Interpolator {
	public FAccelerateDecelerateInterpolator() {
	}

	public FAccelerateDecelerateInterpolator(Context context, AttributeSet attrs) {
	}

	@Override
	public final float getInterpolation(float input) {
		// Input 0 gives cos(π)/2+0.5 = 0, input 0.5 gives 0.5, and input 1 gives 1.
		return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
	}
}
