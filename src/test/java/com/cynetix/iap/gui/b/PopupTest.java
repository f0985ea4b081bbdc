package com.cynetix.iap.gui.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.cynetix.iap.gui.parser.ParserXML;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
	@Test
	public void eachPopupOpensAndReportsItsCancel() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> heard = new ArrayList<String>();
		View.OnClickListener click = v -> heard.add(v == null ? "join cancel" : "click " + v.getId());

		JoinDialog join = new JoinDialog(activity, new ParserXML.JoinListener() {}, 0);
		join.initLayout(click, 0);
		OtpDialog otp = new OtpDialog(activity, 0, () -> heard.add("otp cancel"));
		otp.initLayout(click, 0);
		ResidentNumberDialog resident = new ResidentNumberDialog(activity, 0, () -> heard.add("resident cancel"));
		resident.initLayout();
		ContentDialog content = new ContentDialog(activity, 0, () -> heard.add("content cancel"), 0);
		content.setContent(7, null);
		join.display();
		otp.display();
		resident.display();
		content.display();
		PermissionDialog permission = new PermissionDialog(activity, new ParserXML.PermissionListener() {}, 0);
		permission.show();
		ProgressPopup progress = new ProgressPopup(activity, "...", d -> heard.add("progress cancel"));
		progress.display();
		for (Dialog d : new Dialog[] { join, otp, resident, content, permission }) {
			assertTrue(d.isShowing());
		}
		assertNotNull(otp.findViewById(android.R.id.edit));
		assertNotNull(resident.findViewById(android.R.id.edit));

		join.findViewById(android.R.id.button1).performClick();
		for (Dialog d : new Dialog[] { join, otp, resident, content }) {
			d.cancel();
		}
		// closing from code is not a cancel
		permission.close();
		progress.close();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(permission.isShowing());
		assertEquals(Arrays.asList("click " + android.R.id.button1, "join cancel", "otp cancel",
				"resident cancel", "content cancel"), heard);
	}
}
