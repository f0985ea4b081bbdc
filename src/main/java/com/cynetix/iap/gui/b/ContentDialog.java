/*
 * Popup whose view ParserXML builds from a result code and an Action. Callers set the content,
 * then display and close the popup, and any cancel is reported to the ContentListener's onCancel.
 */
package com.cynetix.iap.gui.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.cynetix.iap.gui.a.Action;
import com.cynetix.iap.gui.parser.ParserXML;

public final class ContentDialog extends Dialog {
  private ParserXML parser = null;
  private ParserXML.ContentListener listener = null;

  public ContentDialog(Context ctx, int theme, ParserXML.ContentListener l, int screenType) {
    super(ctx, theme);
    this.parser = new ParserXML(ctx, l, screenType);
    this.listener = l;

    // Any cancel of the dialog is forwarded to the same listener the parser was given.
    setOnCancelListener(new OnCancelListener() {
      /** @see OnCancelListener#onCancel(DialogInterface) */
      @Override
      public void onCancel(DialogInterface dialog) {
        ContentDialog.this.listener.onCancel();
      }
    });
  }

  /** @see android.app.Dialog#onKeyDown(int, android.view.KeyEvent) */
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      // Tracking the menu press lets the system deliver onKeyLongPress, and returning true keeps
      // the press from default handling.
      event.startTracking();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /** @see Dialog#onKeyLongPress(int, KeyEvent) */
  @Override
  public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
    // A long press of the menu key is consumed as well.
    if (keyCode == KeyEvent.KEYCODE_MENU) return true;
    return super.onKeyLongPress(keyCode, event);
  }

  /** 화면을 설정한다. */
  public final void setContent(int result, Action action) {
    setContentView(this.parser.createContentLayout(result, action));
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
