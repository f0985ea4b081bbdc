/*
 * Binds CustomItem entries to GiftGridItemView cells, yielding no cells for a null list.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.gift.CustomItem;
import com.solbelor.empire.ui.customized.GiftGridItemView;

import java.util.List;

public final class CustomItemAdapter extends BaseAdapter
{
	/**
	 * Kept by reference, so later changes to the caller's list show once the grid redraws.
	 */
	private List<CustomItem> items;
	private Context          context;

	public CustomItemAdapter(Context context, List<CustomItem> items)
	{
		this.items = items;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (this.items == null)
		{
			return null;
		}
		CustomItem item = this.items.get(position);
		// A new cell is made only when none is recycled; a recycled view is cast to
		// GiftGridItemView and rebound, so stale content is replaced.
		if (convertView == null)
		{
			convertView = new GiftGridItemView(context, parent);
			((GiftGridItemView) convertView).bind(item);
		} else
		{
			((GiftGridItemView) convertView).bind(item);
		}

		return convertView;
	}
}
