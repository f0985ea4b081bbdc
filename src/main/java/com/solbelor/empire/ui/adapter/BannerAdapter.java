package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bannerad.BannerInfo;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;

import java.util.List;

/**
 * Lists banner entries, each with an icon, name and description.
 */
public final class BannerAdapter extends BaseAdapter
{
	private List<BannerInfo> banners;
	private LayoutInflater   inflater;

	public BannerAdapter(Context context, List<BannerInfo> banners)
	{
		this.banners = banners;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount()
	{
		return this.banners == null ? 0 : this.banners.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Unlike getCount, this does no null check on the list.
		return this.banners.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		if (this.banners == null)
		{
			return null;
		}
		View view = null;

		// Each row is inflated and filled afresh, so a recycled convertView never shows another
		// banner.
		// Any exception while filling the row is printed, not thrown. If inflation succeeded,
		// the partly filled view is still returned. If it failed, the result is null.
		try
		{
			BannerInfo banner = banners.get(position);

			view = inflater.inflate(R.layout.city_banner_list_item, parent,
			        false);

			RelativeLayout layout = (RelativeLayout) view
			        .findViewById(R.id.layout);
			layout.setBackgroundDrawable(ImageAssets.bannerItemBg);

			ImageView icon = (ImageView) view.findViewById(R.id.game_icon);
			// Without an icon bitmap, the image view keeps whatever the layout defines.
			if (banner.bitmap != null)
				icon.setImageBitmap(banner.bitmap);

			TextView desc = (TextView) view.findViewById(R.id.game_desc);
			desc.setText(banner.info.description);

			TextView name = (TextView) view.findViewById(R.id.game_name);
			name.setText(banner.info.appName);
		} catch (Exception err)
		{
			err.printStackTrace();
		}

		return view;
	}
}
