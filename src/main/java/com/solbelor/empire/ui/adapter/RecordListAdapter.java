/*
 * Shows Record entries as WallMessageItemView rows for a WallMessageDialog, creating a row only
 * when there is no view to recycle and binding the Record into it either way. A null items list
 * gives zero rows, and getView then returns null.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.ui.customized.WallMessageItemView;
import com.solbelor.empire.ui.dialog.WallMessageDialog;

import java.util.List;

public final class RecordListAdapter extends BaseAdapter {
    private Context context;
    private WallMessageDialog dialog;
    /**
     * The field is public, so callers may replace the list; getCount and getView read it on every
     * call, so the next redraw uses the new list.
     */
    public List<Record> items;

    public RecordListAdapter(Context context, List<Record> items,
	    WallMessageDialog dialog) {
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
	// Ids are positions, so they are not stable when items change.
	return position;
    }

    private Handler handler = new Handler() {
	public final void handleMessage(Message msg) {

	    switch (msg.what) {

	    case 100: {

		dialog.dismiss();
		break;
	    }

	    case 200: {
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
	    convertView = new WallMessageItemView(context);
	    ((WallMessageItemView) convertView).bindMessage(message);
	} else {
	    ((WallMessageItemView) convertView).bindMessage(message);
	}
	return convertView;
    }
}
