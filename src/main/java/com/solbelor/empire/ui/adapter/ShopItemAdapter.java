/*
 * Shows ShareItem entries as ShareListItemView rows, reusing a row view when the list view offers
 * one and rebinding it with bindShare.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.share.ShareItem;
import com.solbelor.empire.ui.customized.ShareListItemView;

import java.util.List;

public final class ShopItemAdapter extends BaseAdapter {

    private List<ShareItem> items;
    private Context context;

    /**
     * The adapter keeps the caller's list, not a copy.
     */
    public ShopItemAdapter(Context context, List<ShareItem> shareItems) {
	this.items = shareItems;
	this.context = context;

    }

    @Override
    public final int getCount() {
	// A null list means zero rows; getView then returns null without reading it.
	return this.items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
	return this.items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
	// The id is just the position, so it changes if the list order changes.
	return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	if (this.items == null) {
	    return null;
	}

	final ShareItem item = this.items.get(position);
	if (convertView == null) {
	    convertView = new ShareListItemView(context);
	    ((ShareListItemView) convertView).bindShare(item);
	} else {
	    ((ShareListItemView) convertView).bindShare(item);
	}
	return convertView;
    }
}
