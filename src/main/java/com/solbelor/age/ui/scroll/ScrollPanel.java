/*
 * Panel that rests low on the screen with only its header showing, and slides up to show its
 * footer and items when the header's action runs, then back down on the next run. The action picks
 * a direction from the current y and disables the header. Each draw() then moves the panel speed
 * pixels until it reaches the other offset, and re-enables the header there. Items are placed in
 * one row below the header.
 */
package com.solbelor.age.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.ui.ScrollItem;
import com.solbelor.age.ui.Sprite;
import com.solbelor.age.ui.ToggleSprite;
import com.solbelor.age.ui.callback.ActionTask;

public final class ScrollPanel extends Sprite {
	private Sprite footer;

	private int minOffset;

	private int maxOffset;

	private static final int SLIDING_DOWN = 1;

	private static final int SLIDING_UP = 2;

	private static final int IN = 3;

	private int state = IN;

	private int speed = 9;

	private ToggleSprite header;

	private ActionTask listener;

	private int gap = 8;

	private int startX = 35;

	private int spacing = 9;

	private int itemCount = 0;

	public ScrollPanel(Bitmap headerDown, Bitmap headerUp, Bitmap middlePic) {
		header = new ToggleSprite(new Bitmap[] { headerDown, headerUp });
		footer = new Sprite(middlePic);

		int width = footer.getWidth();
		int height = header.getHeight() + footer.getHeight();

		// minOffset is the y at which the whole panel fits on screen, and maxOffset is the y at
		// which only the header shows; screen 800, header 40 and footer 200 give 560 and 760.
		minOffset = ScreenConfig.height - height;
		maxOffset = ScreenConfig.height - header.getHeight();

		header.setAction(new ActionTask() {
			@Override
			public void execute() {

				if (listener != null) {
					listener.execute();
				}

				// Sliding starts only from an exact resting offset, so a panel sitting anywhere
				// else does not move.
				if (state == IN && y == maxOffset) {
					state = SLIDING_UP;
					header.setEnabled(false);
					return;
				}

				if (state == IN && y == minOffset) {
					state = SLIDING_DOWN;
					header.setEnabled(false);
					return;
				}
			}

		});

		setWidth(width);
		setHeight(height);
		bitmap = null;

		x = ScreenConfig.width / 2 - this.width / 2;
		y = maxOffset;

		addChild(header, this.width / 2 - (header.getWidth() / 2), 0);
		addChild(footer, 0, header.getHeight());
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void resetHeader() {
		header.close();
	}

	public void addItem(ScrollItem item) {
		// Places items left to right at startX + index*(width+spacing); the third item, of width
		// 60, lands at 35 + 2*69 = 173.
		addChild(item, startX + item.getWidth() * itemCount + spacing
				* itemCount, header.getHeight() + gap);
		itemCount++;
	}

	@Override
	public void draw(Canvas canvas) {
		if (state == SLIDING_UP) {
			// Clamps the final step to the offset so it never overshoots, and re-enables the
			// header only on arrival.
			if (y - speed <= minOffset) {
				setPosition(x, minOffset);
				state = IN;
				header.setEnabled(true);
			} else {
				setPosition(x, y - speed);
			}
		}

		if (state == SLIDING_DOWN) {
			if (y + speed >= maxOffset) {
				setPosition(x, maxOffset);
				state = IN;
				header.setEnabled(true);
			} else {
				setPosition(x, y + speed);
			}
		}
	}

	@Override
	public void run() {

	}

	@Override
	public void execute() {
		// Scales both offsets in place, so each call multiplies them again.
		minOffset = (int) (minOffset * ScreenConfig.scale);
		maxOffset = (int) (maxOffset * ScreenConfig.scale);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;

		state = IN;
		header.setEnabled(true);
		// Showing or hiding always resets to the header-only resting position.
		setPosition(x, maxOffset);
	}
}
