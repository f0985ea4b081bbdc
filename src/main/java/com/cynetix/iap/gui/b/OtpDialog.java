/*
 * Popup for entering an authentication number. initLayout builds the /xml/otpPopup layout through
 * ParserXML with the caller's click listener, and any cancel is reported to the OtpListener's
 * onCancel, not to the click listener. Menu presses and long presses are consumed.
 */
package com.cynetix.iap.gui.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.cynetix.iap.c.DeviceType;
import com.cynetix.iap.gui.parser.ParserXML;

/**
 * <pre>
 *  인증번호 입력 Popup
 * </pre>
 */
public final class OtpDialog extends Dialog {
	private ParserXML parser = null;
	private View.OnClickListener clickListener = null;
	private ParserXML.OtpListener listener = null;
	private int screenType = 0;

	/*
	 * 인증번호 입력 팝업
	 */
	public OtpDialog(Context context, int theme, ParserXML.OtpListener l) {
		super(context, theme);
		this.screenType = DeviceType.getScreenType(context);
		this.parser = new ParserXML(context, l);
		this.listener = l;
	}

	/** @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent) */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Tracking lets onKeyLongPress fire for the menu key, and returning true stops the
			// default menu handling.
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** @see Dialog#onKeyLongPress(int, KeyEvent) */
	@Override
	public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) return true;
		return super.onKeyLongPress(keyCode, event);
	}

	/** 화면을 초기화 한다. */
	public final void initLayout(View.OnClickListener l, int backType) {
		this.clickListener = l;
		setContentView(this.parser.createPopupLayout("/xml/otpPopup", this.clickListener, backType));

		// The handler is installed only here, so a cancel before initLayout does not reach the
		// OtpListener.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				OtpDialog.this.listener.onCancel();
			}
		});
	}

	/** 팝업을 화면에 표시한다. */
	public final void display() {
		this.show();
	}

	/** 화면에서 팝업을 제거한다. */
	public final void close() {
		// Unlike cancel, dismiss does not trigger the OtpListener callback.
		this.dismiss();
	}
}
