/*
 * Maps normalized animation time to the fraction Animation applies.
 */
package com.solbelor.age.ui.animation;

public interface Interpolator {
	float getInterpolation(float input);
}
