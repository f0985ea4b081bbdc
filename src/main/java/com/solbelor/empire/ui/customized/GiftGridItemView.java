/*
 * Renders one cell of a gift grid. The constructor inflates the cell, caches its views, and sets
 * the background and tag icon, which are the same for every gift. bind changes only the name and
 * picture, so a reused cell can show another CustomItem.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.gift.CustomItem;

public final class GiftGridItemView extends RelativeLayout
{
    private TextView nameText = null;
    private ImageView image = null;
    private ImageView tagImage = null;
    private View background = null;

    public GiftGridItemView(final Context context, final ViewGroup root)
    {
        super(context);
        // Passing root with attachToRoot false gives the inflated view its layout parameters
        // without adding it to root; it is added to this layout instead.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.gift_grid_item, root, false);

        this.image = (ImageView) view.findViewById(R.id.gift_image);
        this.nameText = (TextView) view.findViewById(R.id.gift_name);
        this.tagImage = (ImageView) view.findViewById(R.id.gift_tag);
        this.background = view.findViewById(R.id.bg);
        this.background.setBackgroundDrawable(ImageAssets.giftBackground);
        this.tagImage.setImageBitmap(ImageAssets.giftTagIcon);
        this.addView(view);
    }

    public final void bind(final CustomItem giftItem)
    {
        this.nameText.setText(giftItem.name);
        this.image.setImageBitmap(giftItem.image);
    }
}
