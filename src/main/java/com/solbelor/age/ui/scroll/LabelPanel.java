package com.solbelor.age.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solbelor.age.ui.DualImageSprite;
import com.solbelor.age.ui.ImageSprite;
import com.solbelor.age.ui.Sprite;
import com.solbelor.age.ui.TextSprite;

/**
 * The setters must run before use. draw() and setProgress() need setBar(), and
 * setLabelPosition() needs setLabel(). Calling a setter again adds another child, but the field
 * keeps only the newest one.
 */
public final class LabelPanel extends Sprite {
	private TextSprite titleText;
	private TextSprite subtitleText;

	private DualImageSprite backGroundSprite;

	private ImageSprite image;

	public LabelPanel(int width, int height) {
		super(width, height);
	}

	public void setProgress(int total, int value, String title, String subtitle) {
		backGroundSprite.update(total, value);

		if (titleText != null) {
			titleText.setText(title);

		}

		if (subtitleText != null) {
			subtitleText.setText(subtitle);
		}
	}

	/**
	 * Drawing order sets layering: background, image, title, subtitle, each on top of the
	 * previous.
	 */
	@Override
	public void draw(Canvas canvas) {
		backGroundSprite.draw(canvas);

		if (image != null) {
			image.draw(canvas);
		}

		if (titleText != null) {
			titleText.draw(canvas);
		}

		if (subtitleText != null) {
			subtitleText.draw(canvas);
		}
	}

	public void setBar(Bitmap back, Bitmap fill, int marginLeft,
			int marginTop) {
		backGroundSprite = new DualImageSprite(back, fill);
		addChild(backGroundSprite, marginLeft, marginTop);
	}

	public void setIcon(Bitmap bitmap) {
		image = new ImageSprite(bitmap);
		addChild(image, 0, 0);
	}

	/**
	 * marginLeft is the title's left offset inside the panel.
	 */
	public void setLabel(String text, int marginLeft, Paint paint) {
		titleText = new TextSprite(text, 0, 0, paint);

		addChild(titleText, marginLeft, 12);
	}

	public void setText(String text, Paint paint) {
		subtitleText = new TextSprite(text, 0, 0, paint);
		addChild(subtitleText, 45, 12);
	}

	/**
	 * Skips moveTo when the title is already at the requested position.
	 */
	public void setLabelPosition(int x, int y) {
		if (titleText.getX() == x && titleText.getY() == y) {
			return;
		} else {
			titleText.moveTo(x, y);
		}
	}

	@Override
	public void execute() {
	}
}
