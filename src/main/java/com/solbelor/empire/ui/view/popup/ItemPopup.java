/*
 * Builds a popup for StorageManager.selected: a vertical layout with its card picture and its name
 * plus " x" and countType. The item's code serves as the kind and its type as the level. Only one
 * window is kept: show dismisses any earlier one, and a tap on the content dismisses the current
 * one.
 */
package com.solbelor.empire.ui.view.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.storage.StorageManager;
import com.solbelor.empire.util.BackKeyHelper;

/**
 * A window over the game screen showing the storage item picked for placement: its picture, its
 * name and how many are kept. A tap closes it.
 */
public final class ItemPopup {
	private static PopupWindow window;

	public static void show(int width, int height) {
		StorageBoxItem item = StorageManager.selected;
		View parent = StorageManager.storageView.getView();
		Context context = parent.getContext();

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		ImageView picture = new ImageView(context);
		picture.setImageBitmap(BackKeyHelper.getCardImage(item.code, item.type));
		content.addView(picture);
		TextView name = new TextView(context);
		name.setText(BackKeyHelper.getCardName(item.code, item.type, context) + " x" + item.countType);
		content.addView(name);

		if (window != null) {
			window.dismiss();
		}
		// Sized to the width and height passed in, and centred on the storage view.
		window = new PopupWindow(content, width, height);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
