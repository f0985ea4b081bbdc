/*
 * Shows CardItem entries as InvitationListItemView rows, creating a view only when the list has
 * none to recycle and binding the item either way.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.cards.CardItem;
import com.solbelor.empire.ui.customized.InvitationListItemView;

import java.util.List;

public final class ItemListAdapter extends BaseAdapter {
    private List<CardItem> items;
    private Context context;

    /**
     * The adapter keeps the caller's list itself, so later changes to it show up the next time the
     * list view queries the adapter.
     */
    public ItemListAdapter(Context context, List<CardItem> itemList) {
	this.items = itemList;
	this.context = context;
    }

    @Override
    public final int getCount() {
	return this.items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
	return this.items == null ? 0 : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	if (this.items == null) {
	    return null;
	}

	// The null check above makes getItem return a list element here, so the cast to CardItem
	// holds.
	final CardItem item = (CardItem) this.getItem(position);
	if (convertView == null) {
	    convertView = new InvitationListItemView(context);
	    ((InvitationListItemView) convertView).bind(item);
	} else {
	    ((InvitationListItemView) convertView).bind(item);
	}
	return convertView;
    }
}
