// Stands in for the cross-promotion library's dialog skin (com.solbelor.bannerad.DialogSkin):
// plain drawn backgrounds for the kps install dialog and its rows.
package com.solbelor.bannerad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class DialogSkin {
	public static Drawable dialogBackground;
	public static Drawable itemBackground;

	public static void load(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		dialogBackground = panel(0xFF2B4C7E, 0xFFF2C94C, 10 * density, 3 * density);
		itemBackground = panel(0xFFE8EEF7, 0xFF8AA1C1, 6 * density, density);
	}

	public static void release() {
		dialogBackground = null;
		itemBackground = null;
	}

	private static Drawable panel(int fill, int border, float radius, float borderWidth) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		d.setStroke(Math.round(borderWidth), border);
		d.setCornerRadius(radius);
		return d;
	}
}
