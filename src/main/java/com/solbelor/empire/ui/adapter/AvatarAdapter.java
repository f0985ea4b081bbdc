/*
 * Supplies four fixed avatar choices to a list or grid, each row showing the ImageAssets.avatars
 * drawable and the NAMES label at the same position.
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
import com.solbelor.empire.images.ImageAssets;

public final class AvatarAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	/**
	 * Indexed by position in step with ImageAssets.avatars, so both must keep the same order.
	 */
	private static final String[] NAMES =
	        new String[] { "Human woman", "Human man", "Elf woman", "Elf man" };

	public AvatarAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount()
	{
		// Fixed at four to match NAMES; ImageAssets.avatars needs at least four entries or getView
		// fails.
		return 4;
	}

	@Override
	public final Object getItem(int position)
	{
		// Rows carry no item object; the position, also returned as the id, identifies the avatar.
		return null;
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
		// avatar.
		view = inflater
		        .inflate(R.layout.choose_avatar_item, parent, false);
		ImageView card = (ImageView) view.findViewById(R.id.card);
		TextView explain = (TextView) view.findViewById(R.id.explain);

		card.setBackgroundDrawable(ImageAssets.avatars[position]);
		explain.setText(NAMES[position]);

		return view;
	}
}
