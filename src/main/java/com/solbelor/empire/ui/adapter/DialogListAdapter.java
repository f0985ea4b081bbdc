/*
 * Binds each Record to a MessageListItemView row, along with the row's position and one shared
 * handler. Code 777 from a row removes the entry at arg1 from items and has the InboxDialog
 * refresh. Code 300 dismisses the dialog, and both codes also dismiss the dialog's progress
 * dialog.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.ui.customized.MessageListItemView;
import com.solbelor.empire.ui.dialog.InboxDialog;

import java.util.List;

/**
 * Shows Record entries as MessageListItemView rows for an InboxDialog. The rows report back
 * through the handler below.
 */
public final class DialogListAdapter extends BaseAdapter {
    private Context context;

    private InboxDialog dialog;

    /**
     * The field is public, so callers can swap or edit the list; the handler removes entries from
     * it in place, so it must be a modifiable list.
     */
    public List<Record> items;

    public DialogListAdapter(Context context, List<Record> items,
	    InboxDialog dialog) {
	this.items = items;
	this.dialog = dialog;
	this.context = context;
    }

    @Override
    public final int getCount() {
	return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
	return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    /**
     * The Handler is created with no Looper argument, so it handles messages on the thread that
     * constructs the adapter, and that thread must have a Looper.
     */
    private Handler handler = new Handler() {
	public final void handleMessage(Message msg) {

	    switch (msg.what) {
	    // an item was deleted; arg1 holds its position
	    case 777: {
		final int position = msg.arg1;
		// A negative position skips the removal but still refreshes the list and closes the
		// progress dialog.
		if (position >= 0) {
		    items.remove(position);
		}
		dialog.refreshList();
		dialog.progressDialog.dismiss();
		break;
	    }

	    case 300: {
		dialog.dismiss();
		dialog.progressDialog.dismiss();
		break;
	    }

	    default:
		break;
	    }
	}
    };

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	if (items == null) {
	    return null;
	}

	final Record message = items.get(position);

	if (convertView == null) {
	    convertView = new MessageListItemView(context, dialog, position);
	    ((MessageListItemView) convertView).bindMessage(message, handler, position);
	} else {
	    ((MessageListItemView) convertView).bindMessage(message, handler, position);
	}
	return convertView;
    }
}
