/*
 * Cycles through a fixed array of bitmaps on each tap, updating the size through setBitmap, and
 * then fires the inherited action.
 */
package com.solbelor.age.ui;

import android.graphics.Bitmap;

/**
 * Shows one of its bitmaps. Each tap steps to the next (after the last comes the first), then runs
 * the action; while disabled, taps do nothing. The open flag is kept apart from the index.
 */
public class ToggleSprite extends Sprite {
	private final Bitmap[] bitmaps;
	private int index;
	private boolean enabled = true;
	private boolean open;

	public ToggleSprite(Bitmap[] bitmaps) {
		// The byte cast picks the two-argument constructor, so the first bitmap is shown at the
		// start.
		this(bitmaps, (byte) 0);
	}

	public ToggleSprite(Bitmap[] bitmaps, byte index) {
		super(bitmaps[index]);
		this.bitmaps = bitmaps;
		this.index = index;
	}

	@Override
	public void execute() {
		if (!enabled) {
			return;
		}
		// With three bitmaps, index 2 wraps to 0. The action runs after this step, so it sees the
		// new getIndex.
		index = (index + 1) % bitmaps.length;
		setBitmap(bitmaps[index]);
		super.execute();
	}

	public int getIndex() {
		return index;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Back to the first bitmap, without running the action.
	 */
	public void close() {
		index = 0;
		setBitmap(bitmaps[0]);
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public boolean isOpen() {
		return open;
	}
}
