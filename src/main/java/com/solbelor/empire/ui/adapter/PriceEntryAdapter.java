/*
 * Backs a ListView with price entries, creating one PayListItemView per row or reusing the
 * recycled one. The count, the items and the views all read the one list given at construction.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.pay.PriceEntry;
import com.solbelor.empire.ui.customized.PayListItemView;

import java.util.List;

/**
 * Shows PriceEntry entries as PayListItemView rows. A null list gives zero rows, and getItem
 * returns null.
 */
public final class PriceEntryAdapter extends BaseAdapter {
    /**
     * The field holds the caller's list itself, so later edits to that list change what the rows
     * show.
     */
    private List<PriceEntry> payItems;
    private Context context;

    public PriceEntryAdapter(Context context, List<PriceEntry> payItems) {
	this.payItems = payItems;
	this.context = context;
    }

    @Override
    public final int getCount() {
	return payItems == null ? 0 : payItems.size();
    }

    @Override
    public final Object getItem(int position) {
	// A position outside the list throws from List.get.
	return payItems == null ? null : payItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
	// The position doubles as the row id, so an entry's id changes when the list is reordered.
	return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	if (payItems == null) {
	    return null;
	}

	final PriceEntry item = payItems.get(position);

	// Both new and recycled views are rebound to the current entry, so a reused row never shows a
	// stale price.
	if (convertView == null) {
	    convertView = new PayListItemView(context);
	    ((PayListItemView) convertView).bindPayItem(item);
	} else {
	    ((PayListItemView) convertView).bindPayItem(item);
	}
	return convertView;
    }
}
