/*
 * Builds an AlertDialog once, in the constructor, whose view is a row holding an indeterminate
 * spinner and a message. display shows it and close dismisses it. close also clears the cancel
 * listener, so if the same instance is displayed again after close, a user cancel reaches no
 * listener.
 */
package com.cynetix.iap.gui.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps an AlertDialog instead of extending Dialog, showing a spinner followed by the text.
 */
public final class ProgressPopup {
	private Dialog dialog = null;

	/** 생성자. 화면을 생성하고 속성을 지정한다. */
	public ProgressPopup(Context context, String text, DialogInterface.OnCancelListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		LinearLayout rootLayout = new LinearLayout(context);
		// A LinearLayout's default orientation is horizontal, so the children sit side by side.
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView textview = new TextView(context);
		textview.setGravity(Gravity.CENTER);
		// Full height plus centre gravity keeps the text level with the spinner beside it.
		textview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
		textview.setTextColor(Color.WHITE);
		textview.setTextSize(16);
		textview.setPadding(10, 10, 10, 10);
		textview.setText(text);

		ProgressBar bar = new ProgressBar(context);
		bar.setPadding(10, 10, 10, 10);

		// The order of addView puts the spinner on the left and the text on the right.
		rootLayout.addView(bar);
		rootLayout.addView(textview);

		builder.setView(rootLayout);
		// Created once; display and close always act on this same dialog.
		this.dialog = builder.create();

		// A null listener is allowed, and cancelling then just closes the dialog.
		this.dialog.setOnCancelListener(listener);
	}

	/** 팝업을 화면에 표시한다. */
	public final void display() {
		this.dialog.show();
	}

	/** 화면에서 팝업을 제거한다. */
	public final void close() {
		// Cleared first so closing from code is never reported as a user cancel.
		this.dialog.setOnCancelListener(null);
		this.dialog.dismiss();
	}
}
