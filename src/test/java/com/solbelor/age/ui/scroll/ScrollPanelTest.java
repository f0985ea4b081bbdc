/*
 * Checks a scroll panel on an 800x480 screen. A tap on its resting header goes through UiManager
 * to the root layer, which flips the header bitmap and slides the body up. A canvas that records
 * where each bitmap was drawn confirms the result after thirty frames.
 */
package com.solbelor.age.ui.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import com.solbelor.age.framework.display.ScreenConfig;
import com.solbelor.age.ui.Layer;
import com.solbelor.age.ui.TouchEvent;
import com.solbelor.age.ui.UiManager;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollPanelTest {
	@Test
	public void tapOnHeaderFlipsItAndSlidesThePanelUp() {
		ScreenConfig.configure(800, 480, true);
		Bitmap down = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		final Bitmap up = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		final Bitmap body = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// Keyed by bitmap and overwritten on every draw, so after the loop it holds only each
		// bitmap's position in the last frame.
		final Map<Bitmap, String> drawn = new HashMap<Bitmap, String>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap b, float left, float top, Paint p) {
				drawn.put(b, left + "," + top);
			}
		};
		ScrollPanel panel = new ScrollPanel(down, up, body);
		Layer root = new Layer();
		root.add(panel);
		UiManager.setScale(1f, 1f);
		UiManager.setRoot(root);

		// the header rests at the bottom: x 200 + 200 - 30, y 480 - 40
		assertTrue(UiManager.onTouch(new TouchEvent(MotionEvent.ACTION_DOWN, 380, 450)));
		assertTrue(UiManager.onTouch(new TouchEvent(MotionEvent.ACTION_UP, 380, 450)));
		for (int i = 0; i < 30; i++) {
			UiManager.draw(canvas);
		}

		// Fully up, the 200-high body's top is 480 - 200 = 280 and the 40-high header sits just
		// above it at 240. Both keep their x: 200 centres the 400-wide body on 800, and 370
		// centres the 60-wide header over it.
		assertEquals("370.0,240.0", drawn.get(up));
		assertEquals("200.0,280.0", drawn.get(body));
	}
}
