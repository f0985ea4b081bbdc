/*
 * Fills rows for ExpandItem offers, each titled with the expand_desc string formatted with the
 * item's size. Rows the player's level unlocks show the price in coins or gems and, when set, the
 * required population. Other rows show a lock and a level label, with the cost blanked.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.expand.ExpandItem;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.images.ImageAssets;

import java.text.MessageFormat;
import java.util.List;

public final class ExpandAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<ExpandItem> items;
	private Context          context;

	public ExpandAdapter(Context context, List<ExpandItem> items)
	{
		this.inflater = LayoutInflater.from(context);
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
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		// Each row is inflated and filled afresh, so a recycled convertView never shows another
		// item.
		ExpandItem item = items.get(position);

		view = inflater.inflate(
		        R.layout.choose_expand_item, parent, false);

		TextView name = (TextView) view.findViewById(R.id.name);

		TextView cost = (TextView) view.findViewById(R.id.cost);
		TextView explain = (TextView) view.findViewById(R.id.explain);

		// the lock
		ImageView lock = (ImageView) view.findViewById(R.id.lock);
		// the limit level
		TextView limitLevelDesc = (TextView) view
		        .findViewById(R.id.limit_level);

		view.findViewById(R.id.bg)
		        .setBackgroundDrawable(
		                ImageAssets.expandItemBg);

		// The size fills both arguments as strings, so MessageFormat inserts the digits as they
		// are: a size of 1000 becomes 1000, not the grouped 1,000 a Number argument would give.
		name.setText(MessageFormat.format(
		        context.getString(R.string.expand_desc),
		        new StringBuilder(String.valueOf(item.size)).toString(),
		        new StringBuilder(String.valueOf(item.size)).toString()));

		// A level exactly equal to requiredLevel counts as unlocked.
		if (PlayerState.level >= item.requiredLevel)
		{
			// don't limit level
			if (item.gemPrice == 0)
			{
				// A zero gemPrice means a coin price; either price is shown as a plain number
				// without priceFormat.
				cost.setCompoundDrawables(ImageAssets.coinIcon, null,
				        null, null);
				cost.setText(new StringBuilder(String.valueOf(item.coinPrice))
				        .toString());
			} else
			{
				cost.setCompoundDrawables(ImageAssets.gemIcon, null,
				        null, null);

				cost.setText(new StringBuilder(String.valueOf(item.gemPrice))
				        .toString());
			}

			// Shown only when nonzero: a requiredPopulation of 5 reads 5, then a space, then the
			// neighbors_required text.
			if (item.requiredPopulation != 0)
			{
				explain.setVisibility(View.VISIBLE);
				explain.setText(new StringBuilder(String.valueOf(item.requiredPopulation))
				        .append(" ")
				        .append(context.getString(R.string.neighbors_required))
				        .toString());
			}

		} else
		{
			// limit level and lock
			// show the level text
			limitLevelDesc.setText("Level " + (item.requiredLevel + 1));
			// The label reads one above the stored level, so a requiredLevel of 7 shows Level 8.
			limitLevelDesc.setVisibility(View.VISIBLE);

			// show the locker
			lock.setImageBitmap(ImageAssets.lockIcon);

			// show
			lock.setVisibility(View.VISIBLE);

			// The cost is blanked so locked rows show no price.
			cost.setText("");
		}

		return view;
	}
}
