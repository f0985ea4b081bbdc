/*
 * Fills catalog rows for TechItem entries. Each row takes its icon from the item. Its name, level
 * requirement, cost, duration and rewards come from the BattleRecord template for the item's kind
 * and index. Rows below the required level get the locked background, a lock and a level label.
 * Other rows get the normal background, the price in coins or gems, the production time in its
 * largest nonzero unit, and the xp and coin rewards. An alternate row layout is used when
 * GameState.isKindleFire is set.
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
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.battle.BattleRecordFactory;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.ui.catalog.TechItem;
import com.solbelor.empire.util.GameUtils;

import java.util.List;

public final class ProductAdapter extends BaseAdapter
{
	private LayoutInflater    inflater;
	private List<TechItem> techItems;

	public ProductAdapter(Context context,
	        List<TechItem> techItems)
	{
		this.inflater = LayoutInflater.from(context);
		this.techItems = techItems;
	}

	@Override
	public final int getCount()
	{
		return this.techItems == null ? 0 : this.techItems.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return techItems == null ? null : techItems.get(position);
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
		TechItem item = techItems.get(position);

		// init the view
		if (GameState.isKindleFire)
		{
			view = inflater.inflate(
			        R.layout.choose_product_item_amzon, parent, false);
		} else
		{
			view = inflater.inflate(
			        R.layout.choose_product_item, parent, false);
		}
		
		ImageView card = (ImageView) view.findViewById(R.id.card);

		card.setImageBitmap(item.icon);

		// The template must exist for this kind and index, since its fields are read below without
		// a null check.
		BattleRecord techItem = BattleRecordFactory
		        .getTemplate(item.kind, item.index);
		View bg = view.findViewById(R.id.bg);

		TextView name = (TextView) view.findViewById(R.id.name);
		TextView needTime = (TextView) view.findViewById(R.id.needTime);
		TextView timeUnit = (TextView) view.findViewById(R.id.timeUnit);

		TextView cost = (TextView) view.findViewById(R.id.cost);
		TextView xp = (TextView) view.findViewById(R.id.earn_xp);
		TextView money = (TextView) view.findViewById(R.id.earn_money);

		// the lock
		ImageView lock = (ImageView) view.findViewById(R.id.lock);
		// the limit level
		TextView limitLevelDesc = (TextView) view
		        .findViewById(R.id.limit_level);

		name.setText(techItem.name);

		// A levelRequired of 3 is labelled Level 4, one above the stored value; locked rows leave
		// cost, time and rewards as the layout sets them.
		if (PlayerState.level < techItem.levelRequired)
		{

			bg.setBackgroundDrawable(ImageAssets.productItemLockedBg);

			// limit level and lock
			// show the level text
			limitLevelDesc.setText("Level " + (techItem.levelRequired + 1));
			limitLevelDesc.setVisibility(View.VISIBLE);

			// show the locker
			lock.setImageBitmap(ImageAssets.lockIcon);

			// show
			lock.setVisibility(View.VISIBLE);
		} else
		{

			// don't limit level
			bg.setBackgroundDrawable(ImageAssets.productItemBg);
			
			// A zero gemCost means a coin price; unlike BuildingAdapter, the currency icon sits to
			// the right of the number.
			if (techItem.gemCost == 0)
			{
				cost.setCompoundDrawables(null, null,ImageAssets.coinIcon, null);
				cost.setText("" + techItem.coinCost);
			} else
			{
				cost.setCompoundDrawables(null,null,ImageAssets.gemIcon, null);

				cost.setText("" + techItem.gemCost);
			}

			xp.setCompoundDrawables(null, null, ImageAssets.xpIcon, null);
			money.setCompoundDrawables(null, null, ImageAssets.coinIcon, null);

			// days, hours and minutes of the production time
			int[] time = GameUtils
			        .splitTime(techItem.duration);

			// Only the largest nonzero unit is shown. A split of 1, 5, 0 shows 1 with day and
			// drops the hours. A split of 0, 3, 20 shows 3 with hour and drops the minutes. All
			// zeros show 0 with mins.
			if (time[0] != 0)
			{
				needTime.setText(new StringBuilder(String.valueOf(time[0]))
				        .toString());
				timeUnit.setText("day");
			} else if (time[1] != 0)
			{
				needTime.setText(new StringBuilder(String.valueOf(time[1]))
				        .toString());
				timeUnit.setText("hour");
			} else
			{
				needTime.setText(new StringBuilder(String.valueOf(time[2]))
				        .toString());
				timeUnit.setText("mins");
			}

			// Rewards are shown as plain numbers with a plus sign, without priceFormat.
			xp.setText("+" + techItem.xp);

			money.setText("+" + techItem.coins);
		}

		return view;
	}
}
