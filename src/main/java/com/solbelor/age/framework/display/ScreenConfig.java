/*
 * Plain static fields read anywhere in the game. Until configure runs, every scale is 1 and the
 * sizes are 0.
 */
package com.solbelor.age.framework.display;

/**
 * The screen size in pixels and its scale against the 800x480 design size the game is laid out
 * in (480x800 when the screen is portrait). Set by LoadingView when its size is known.
 */
public final class ScreenConfig {
	public static int width;
	public static int height;

	public static float scaleX = 1f;
	public static float scaleY = 1f;

	/**
	 * The smaller of scaleX and scaleY, so text and shapes scaled by it fit both ways.
	 */
	public static float scale = 1f;

	public static void configure(int w, int h, boolean landscape) {
		width = w;
		height = h;
		// Worked example: 1280x720 in landscape gives scaleX = 1.6, scaleY = 1.5 and scale = 1.5.
		scaleX = w / (landscape ? 800f : 480f);
		scaleY = h / (landscape ? 480f : 800f);
		scale = Math.min(scaleX, scaleY);
	}
}
