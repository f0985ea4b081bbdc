/*
 * Join popup whose layout ParserXML builds from one of two XML paths, chosen by screen type.
 * initLayout must run before display, because it stores the click listener, sets the view and
 * installs the cancel handler, which reports a cancel to that click listener with a null view.
 */
package com.cynetix.iap.gui.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.cynetix.iap.c.DeviceType;
import com.cynetix.iap.gui.parser.ParserXML;

public final class JoinDialog extends Dialog {
	private ParserXML parser = null;
	private View.OnClickListener clickListener = null;
	private int screenType = 0;

	/*
	 * 팝업 페이지 생성자
	 */
	public JoinDialog(Context context, ParserXML.JoinListener listener, int theme) {
		super(context, theme);
		// Read once here; initLayout uses it to choose the layout file.
		this.screenType = DeviceType.getScreenType(context);

		this.parser = new ParserXML(context, listener, "Join");
	}

	/** @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent) */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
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
	public final void initLayout(View.OnClickListener listener, int backType) {
		this.clickListener = listener;

		// 화면 종류가 2, 3인 경우 별도 xml 파일 로딩
		if (this.screenType == 2 ||
				this.screenType == 3) {
			// Screen types 2 and 3 take the /xml_kt_lg variant; every other value, including the
			// default 0, takes /xml.
			setContentView(this.parser.createPopupLayout("/xml_kt_lg/commonPopupJoin", listener, backType));
		} else {
			setContentView(this.parser.createPopupLayout("/xml/commonPopupJoin", listener, backType));
		}

		setOnCancelListener(new OnCancelListener() {
			/** @see OnCancelListener#onCancel(DialogInterface) */
			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancel goes through the same click handler as the buttons, with null as the
				// view, so that handler must accept null.
				JoinDialog.this.clickListener.onClick(null);
			}
		});
	}

	/** 팝업을 화면에 표시한다. */
	public final void display() {
		this.show();
	}

	/** 화면에서 팝업을 제거한다. */
	public final void close() {
		this.dismiss();
	}
}
