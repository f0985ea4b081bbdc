package com.solbelor.age.ui.scroll;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelPanelTest {
	@Test
	public void barIsDrawnAtThePanelAndItsFillClippedToTheValue() {
		final Bitmap back = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		final Bitmap fill = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		final List<String> drawn = new ArrayList<String>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap b, float left, float top, Paint p) {
				drawn.add((b == back ? "back " : "other ") + left + "," + top);
			}

			@Override
			public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint p) {
				drawn.add((b == fill ? "fill " : "other ") + src.width() + " " + dst.toShortString());
			}
		};
		LabelPanel panel = new LabelPanel(344, 426);
		panel.setBar(back, fill, 30, 11);
		panel.setLabel("", 25, new Paint());

		panel.setProgress(20, 5, "3", null);
		panel.draw(canvas);

		assertEquals(Arrays.asList("back 374.0,437.0", "fill 25 [374.0,437.0][399.0,447.0]"), drawn);
	}
}
