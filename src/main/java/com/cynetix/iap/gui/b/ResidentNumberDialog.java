/*
 * Popup for entering a resident number. initLayout builds the fixed /xml_kt_lg/pop_Juminnumber.xml
 * layout through ParserXML, and a cancel is passed to the ResidentNumberListener's onCancel. Menu
 * presses and long presses are consumed.
 */
package com.cynetix.iap.gui.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cynetix.iap.gui.parser.ParserXML;

public final class ResidentNumberDialog extends Dialog {
	private ParserXML parser = null;
	private ParserXML.ResidentNumberListener listener = null;

	/*
	 * 주민번호 입력 팝업
	 */
	public ResidentNumberDialog(Context context, int theme, ParserXML.ResidentNumberListener listener) {
		super(context, theme);

		this.parser = new ParserXML(context, listener);
		this.listener = listener;
	}

	/** @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent) */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Tracking the press lets onKeyLongPress be called for the menu key, and returning
			// true blocks default handling.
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
	public final void initLayout() {
		// Call initLayout before display, because the view and the cancel handler exist only after
		// this call.
		setContentView(this.parser.createLayout("/xml_kt_lg/pop_Juminnumber.xml", null, null));

		setOnCancelListener(new OnCancelListener() {
			/** @see OnCancelListener#onCancel(DialogInterface) */
			@Override
			public void onCancel(DialogInterface dialog) {
				ResidentNumberDialog.this.listener.onCancel();
			}
		});
	}

	/** 팝업을 화면에 표시한다. */
	public final void display() {
		this.show();
	}

	/** 화면에서 팝업을 제거한다. */
	public final void close() {
		// close dismisses the popup without invoking onCancel on the listener.
		this.dismiss();
	}
}
