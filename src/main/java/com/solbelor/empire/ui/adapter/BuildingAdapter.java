/*
 * Fills catalog rows for buildings from a list of CatalogItem. For each row a building is created
 * from the item's kind and index only to read its unlock level, costs and yields. If the player's
 * level is below the unlock level, the row shows a lock and a level label. Otherwise it shows the
 * price in coins or gems, the food or gold yield and the experience gain. An alternate row layout
 * is used when GameState.isKindleFire is set.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.empire.building.BaseBuilding;
import com.solbelor.empire.building.BuildingFactory;
import com.solbelor.empire.building.Deck;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.ui.catalog.CatalogItem;
import com.solbelor.empire.util.BackKeyHelper;

import java.util.List;

public final class BuildingAdapter extends BaseAdapter
{
	private LayoutInflater           inflater;
	private List<CatalogItem>        buildings;
	private Context                  context;

	public BuildingAdapter(Context context, List<CatalogItem> buildings)
	{
		// Kept only to look up card names in getView.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.buildings = buildings;

	}

	@Override
	public final int getCount()
	{
		return this.buildings == null ? 0 : this.buildings.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return buildings == null ? null : buildings.get(position);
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
		CatalogItem item = buildings.get(position);

		// init the view
		if (GameState.isKindleFire)
		{
			view = inflater.inflate(
			        R.layout.choose_building_item_amazon, parent, false);
		} else
		{
			view = inflater.inflate(R.layout.choose_building_item,
			        parent, false);
		}

		ImageView card = (ImageView) view.findViewById(R.id.card);

		card.setImageBitmap(item.icon);

		view.findViewById(R.id.bg).setBackgroundDrawable(ImageAssets.buildingItemBg);

		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(BackKeyHelper.getCardName(item.kind, item.index, context));
		TextView cost = (TextView) view.findViewById(R.id.cost);
		TextView food = (TextView) view.findViewById(R.id.earn_population);
		TextView xp = (TextView) view.findViewById(R.id.earn_xp);

		// the lock
		ImageView lock = (ImageView) view.findViewById(R.id.lock);
		// the limit level
		TextView limitLevelDesc = (TextView) view
		        .findViewById(R.id.limit_level);

		// A fresh instance per row, read only for its numbers and its Deck type.
		BaseBuilding building = BuildingFactory.createByType(item.kind,
		        item.index);

		int limit_level = 0;
		// A Deck is gated by the level threshold of the next rank, not by its own
		// levelRequired. PlayerState.rank + 1 must be a valid index into rankThresholds.
		if (building instanceof Deck)
		{
			limit_level = GameData.rankThresholds[PlayerState.rank + 1];
		} else
		{
			limit_level = building.unlockLevel;
		}

		// Locked rows show one more than the stored level: with a limit of 5 and the player at
		// level 4, the row is locked and labelled Level 6. Locked rows leave cost, yield and
		// experience as the layout sets them.
		if (PlayerState.level < limit_level)
		{
			// limit level and lock
			// show the level text
			limitLevelDesc.setText("Level " + (limit_level + 1));
			limitLevelDesc.setVisibility(View.VISIBLE);

			// show the locker
			lock.setImageBitmap(ImageAssets.lockIcon);

			// show
			lock.setVisibility(View.VISIBLE);
		} else
		{

			// don't limit level
			if (building.gemCost == 0)
			{
				// A zero gemCost means the price is in coins, formatted with priceFormat; a gem
				// price is shown unformatted.
				cost.setCompoundDrawables(ImageAssets.coinIcon, null, null,
				        null);
				cost.setText(new StringBuilder(String
				        .valueOf(GameState.priceFormat.format(building.goldCost))).toString());
			} else
			{
				cost.setCompoundDrawables(ImageAssets.gemIcon, null, null,
				        null);

				cost.setText(new StringBuilder(String
				        .valueOf(building.gemCost)).toString());
			}

			// A zero goldValue shows the food yield; otherwise only the gold yield is shown, even
			// when foodValue is also set.
			if (building.goldValue == 0)
			{
				food.setCompoundDrawables(null, null,
				        ImageAssets.foodIcons[0], null);
				food.setText("+"
				        + GameState.priceFormat.format(building.foodValue));
			} else
			{

				food.setCompoundDrawables(null, null, ImageAssets.goldIcon,
				        null);

				food.setText("+"
				        + GameState.priceFormat.format(building.goldValue));
			}

			// setCompoundDrawables shows each icon only with bounds already set on the drawable,
			// so the ImageAssets icons need their bounds set.
			xp.setCompoundDrawables(null, null, ImageAssets.xpIcon, null);
			xp.setText("+"
			        + GameState.priceFormat.format(building.experience));
		}

		return view;
	}
}
