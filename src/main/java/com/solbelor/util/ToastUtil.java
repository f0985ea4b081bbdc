package com.solbelor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts, from a string resource or a text.
 */
public final class ToastUtil {
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
