/*
 * Builds and resumes Demo under Robolectric with native graphics, waits on the main looper for its
 * dialogs, then draws the activity's decor view into one bitmap. For each dialog still showing, it
 * prints the close button and rows, then draws the dialog's window centred over the same canvas,
 * after any dim. The texts helper walks each row's views depth first.
 */
package com.solbelor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.solbelor.kps.Demo;
import com.solbelor.kps.ResourceIds;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start command for the kps demo: opens com.solbelor.kps.Demo as Android would, prints what its
 * dialogs show and writes a picture of the screen to <build dir>/screens/kps-demo.png.
 * Run: mvn -q -Dtest=StartKpsDemo test -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartKpsDemo {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(Demo.class).setup().get();
		// Demo shows its list at once, and again once the day count has run in the background.
		for (int i = 0; i < 500 && ShadowDialog.getShownDialogs().size() < 2; i++) {
			// Each pass runs the queued main-thread work, and the 10 ms sleep lets the background
			// count finish; the loop makes at most 500 passes, about five seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Drains whatever is still queued, whether the loop stopped on two dialogs or on the
		// limit.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		System.out.println("Screen: " + activity.getClass().getName() + ", " + dialogs.size() + " install dialog(s)");
		for (int d = 0; d < dialogs.size(); d++) {
			Dialog dialog = dialogs.get(d);
			// The count printed above includes dismissed dialogs; only showing ones are described
			// and drawn, and they keep their place numbers.
			if (!dialog.isShowing())
				continue;
			View window = dialog.getWindow().getDecorView();
			ListView list = dialog.findViewById(ResourceIds.Ids.listView);
			System.out.println("Dialog " + (d + 1) + ": button [" + ((Button) dialog.findViewById(ResourceIds.Ids.closeButton)).getText()
					+ "], " + list.getCount() + " row(s)");
			// getChildCount covers only the rows laid out, so fewer rows may print than getCount
			// reports.
			for (int r = 0; r < list.getChildCount(); r++)
				System.out.println("  row " + (r + 1) + ": " + texts(list.getChildAt(r)));
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
				canvas.drawColor(Math.round(lp.dimAmount * 255) << 24);
			canvas.save();
			// Assumes the window sits centred: a 400 px window on a 480 px bitmap starts 40 px in.
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}

		// Takes the parent of the classes root; new File(URI) throws when that root is not a plain
		// folder.
		File buildDir = new File(StartKpsDemo.class.getResource("/").toURI()).getParentFile();
		File png = new File(buildDir, "screens/kps-demo.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	/** The shown texts of a row: its labels, then its buttons in brackets. */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Tested before TextView because Button is a TextView subclass.
		if (view instanceof Button)
			return " [" + ((Button) view).getText() + "]";
		if (view instanceof TextView)
			return " " + ((TextView) view).getText();
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}
}
