/*
 * Binds each Record to a NewsListItemView row together with a handler the row can send messages
 * to; code 300 on that handler dismisses the InboxDialog and its progress dialog. Row views are
 * created only when the list view has none to recycle, and every row, new or reused, is rebound
 * with bindMessage.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.ui.customized.NewsListItemView;
import com.solbelor.empire.ui.dialog.InboxDialog;

import java.util.List;

/**
 * Shows Record entries as NewsListItemView rows for an InboxDialog. A null list counts as zero
 * rows.
 */
public final class SimpleListAdapter extends BaseAdapter {
    private Context context;

    private InboxDialog dialog;

    /**
     * The field is public and read on each call, so a replaced list shows at the next redraw.
     */
    public List<Record> items;

    public SimpleListAdapter(Context context, List<Record> items,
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
     * built the adapter, and that thread must have a Looper.
     */
    private Handler handler = new Handler() {
	public final void handleMessage(Message msg) {

	    switch (msg.what) {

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
	    convertView = new NewsListItemView(context, dialog);
	    ((NewsListItemView) convertView).bindMessage(message, handler);
	} else {
	    ((NewsListItemView) convertView).bindMessage(message, handler);
	}
	return convertView;
    }
}
