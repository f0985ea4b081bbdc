package com.solbelor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message and two buttons.
 */
public final class DialogUtil {
	/**
	 * Either callback may be null; the button then only closes the dialog.
	 */
	public static void showDialog(Activity activity, int messageRes, int titleRes, int positiveRes,
			int negativeRes, DialogCallback onPositive, DialogCallback onNegative) {
		new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes)
				.setPositiveButton(positiveRes, listener(onPositive))
				.setNegativeButton(negativeRes, listener(onNegative)).show();
	}

	private static DialogInterface.OnClickListener listener(final DialogCallback callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onClick();
				}
			}
		};
	}
}
