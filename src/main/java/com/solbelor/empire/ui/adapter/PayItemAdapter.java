/*
 * Binds GemItem purchase entries to BuyCoinItemView rows, yielding no rows for a null list.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.pay.GemItem;
import com.solbelor.empire.ui.customized.BuyCoinItemView;

import java.util.List;

public final class PayItemAdapter extends BaseAdapter
{
	private List<GemItem> items;
	private Context       context;

	/**
	 * The list is kept by reference, so the rows follow later changes to it once the adapter is
	 * redrawn.
	 */
	public PayItemAdapter(Context context, List<GemItem> items)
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
		GemItem item = this.items.get(position);

		// A row view is made only when none is recycled; a recycled view must be a
		// BuyCoinItemView, and bind refills it with the item at this position.
		if (convertView == null)
		{
			convertView = new BuyCoinItemView(context, parent);
			((BuyCoinItemView) convertView).bind(item);
		} else
		{
			((BuyCoinItemView) convertView).bind(item);
		}

		return convertView;
	}
}
