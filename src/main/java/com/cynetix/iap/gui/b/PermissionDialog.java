/*
 * Permission popup that only creates its ParserXML with the PermissionListener and offers close;
 * it sets no content view here.
 */
package com.cynetix.iap.gui.b;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cynetix.iap.c.DeviceType;
import com.cynetix.iap.gui.parser.ParserXML;

public final class PermissionDialog extends Dialog {
	private ParserXML parser = null;
	private View.OnClickListener clickListener = null;
	private int screenType = 0;

	/*
	 * 팝업 페이지 생성자
	 */
	public PermissionDialog(Context context, ParserXML.PermissionListener listener, int theme) {
		super(context, theme);
		this.screenType = DeviceType.getScreenType(context);

		this.parser = new ParserXML(context, listener, "PermissionPopup");
	}

	/** 화면에서 팝업을 제거한다. */
	public final void close() {
		// Dismissing does not fire any cancel listener.
		this.dismiss();
	}
}
