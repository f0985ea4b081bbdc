package com.solbelor.empire.storage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.solbelor.empire.model.StorageBoxItem;
import com.solbelor.empire.ui.SyncErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage box: the buildings kept off the map, the one picked for placement, and the game
 * screen the box is opened over.
 */
public final class StorageManager {
	public static List<StorageBoxItem> items = new ArrayList<StorageBoxItem>();

	/** The item picked for placement; null until one is picked. */
	public static StorageBoxItem selected;

	public static final StorageView storageView = new StorageView();

	public static void selectItem(int index) {
		selected = items.get(index);
	}

	/** The game screen: the content view of the activity the storage box dialog was built with. */
	public static final class StorageView {
		public View getView() {
			Context context = SyncErrorDialog.storageBoxDialog.getContext();
			while (!(context instanceof Activity)) {
				context = ((ContextWrapper) context).getBaseContext();
			}
			return ((Activity) context).findViewById(android.R.id.content);
		}
	}
}
