/*
 * Shows StorageBoxItem entries as rows inflated from storate_box_item, each with the card's name
 * and image from BackKeyHelper, a count and an optional tag. When an item's targetGroup is
 * non-empty, the row hides the name and shows a tag holding that text; otherwise the tag
 * background is hidden. The list is a static field, so a new adapter replaces the list that every
 * instance reads.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.model.StorageBoxItem;

import java.util.List;

public final class StorageBoxAdapter extends BaseAdapter {

    private static List<StorageBoxItem> boxes;

    private LayoutInflater inflater;
    private Context context;

    public StorageBoxAdapter(Context context, List<StorageBoxItem> boxes) {
	this.context = context;
	this.inflater = LayoutInflater.from(context);
	this.boxes = boxes;
    }

    @Override
    public final int getCount() {
	return this.boxes == null ? 0 : this.boxes.size();
    }

    @Override
    public final Object getItem(int position) {
	return this.boxes == null ? null : this.boxes.get(position);
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    @Override
    public final View getView(int position, View convertView,
	    ViewGroup parent) {

	// Each row is inflated and filled afresh, so a recycled convertView never shows another
	// item.
	final StorageBoxItem item = this.boxes.get(position);

	// attachToRoot is false, so the list view, not the inflater, adds the row to parent; the
	// parent is still passed so that the layout's parameters apply.
	convertView = this.inflater.inflate(R.layout.storate_box_item,
		parent, false);

	convertView.findViewById(R.id.bg).setBackgroundDrawable(
		ImageAssets.storageBoxBg);

	final TextView titleView = (TextView) convertView
		.findViewById(R.id.name);

	titleView.setText(BackKeyHelper.getCardName(item.code,
		item.type, context));

	final ImageView cardImage = (ImageView) convertView
		.findViewById(R.id.card);

	cardImage.setImageBitmap(BackKeyHelper.getCardImage(item.code,
		item.type));

	final TextView num = (TextView) convertView.findViewById(R.id.count);

	// For a countType of 3, the count reads "x3".
	num.setText("x" + item.countType);

	final ImageView tagBg = (ImageView) convertView
		.findViewById(R.id.tag_bg);

	tagBg.setImageBitmap(ImageAssets.storageTagBg);

	// When targetGroup is empty, the title keeps the visibility set in the layout, because each
	// row is newly inflated.
	if (!item.targetGroup.equals("")) {
	    titleView.setVisibility(View.GONE);
	    tagBg.setVisibility(View.VISIBLE);
		
	    TextView tag =  (TextView) convertView.findViewById(R.id.tag);
		
	    tag.setText(item.targetGroup) ; 
	} else {
	    tagBg.setVisibility(View.GONE);
	}

	return convertView;
    }
}
