/*
 * Holds one raw touch for UiManager.onTouch, which divides x and y by the draw scale.
 */
package com.solbelor.age.ui;

/**
 * A touch in screen pixels; action is a MotionEvent action.
 */
public class TouchEvent {
	public final int action;
	public final int x;
	public final int y;

	public TouchEvent(int action, int x, int y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
