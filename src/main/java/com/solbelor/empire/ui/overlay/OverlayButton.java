/*
 * Base for overlay buttons that hit-tests a point against the animation bounds.
 */
package com.solbelor.empire.ui.overlay;

import com.solbelor.age.animation.AbstractAnimation;

public class OverlayButton extends AbstractAnimation {
	
	public final boolean isHit(int x, int y) {
		return bounds.contains(x, y);
	}
}
