/*
 * Renders one received gift in a list, with a check box that adds the gift to GiftManager's
 * selection or removes it. bind stores the CustomEntry, fills the image, name, sender and
 * formatted date, then reads the check state back from GiftManager, so a reused row shows the
 * current selection rather than its previous state. The check box listener flips the icon, the
 * local checked flag and the GiftManager selection for the bound gift's id.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.common.time.DateFormatter;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.custom.CustomEntry;
import com.solbelor.empire.gift.GiftManager;
import com.solbelor.empire.audio.SoundManager;

import java.util.Date;

public final class GiftListItemView extends RelativeLayout
{
    private ImageView checkBox = null;
    private ImageView giftImage = null;
    private TextView giftNameText = null;
    private TextView senderText = null;
    private TextView dateText = null;
    private boolean checked = false;
    /**
     * Set by bind and read by the check box listener, so bind must run before the box can be
     * tapped.
     */
    private CustomEntry gift;

    public GiftListItemView(final Context context)
    {
        super(context);
        final View view = LayoutInflater.from(context).inflate(
                R.layout.gift_list_item, null);
        this.checkBox = (ImageView) view.findViewById(R.id.check_box);
        this.checkBox.setImageBitmap(ImageAssets.checkOffIcon);
        this.giftImage = (ImageView) view.findViewById(R.id.gift_image);
        this.giftImage.setImageBitmap(ImageAssets.giftIcon);
        this.giftNameText = (TextView) view.findViewById(R.id.gift_name);
        this.senderText = (TextView) view.findViewById(R.id.gift_sender);
        this.dateText = (TextView) view.findViewById(R.id.send_date);

        this.checkBox.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                SoundManager.play(SoundManager.clickSound);
                if (!checked)
                {
                    checkBox.setImageBitmap(ImageAssets.checkOnIcon);
                    // The id is boxed to a Long so that select, deselect and find all use the same
                    // key.
                    GiftManager.select(Long.valueOf(gift.giftId), gift);
                    checked = true;
                }
                else
                {
                    checkBox.setImageBitmap(ImageAssets.checkOffIcon);
                    GiftManager.deselect(Long.valueOf(gift.giftId));
                    checked = false;
                }
            }
        });

        this.addView(view);
    }

    public final void bind(final CustomEntry giftItem)
    {
        this.gift = giftItem;

        this.giftImage.setImageBitmap(giftItem.item.image);
        this.giftNameText.setText(giftItem.item.name);
        this.senderText.setText(giftItem.sender);

        // giftItem.date goes to the millisecond constructor of Date, so it is read as milliseconds
        // since the epoch.
        final Date date = new Date(giftItem.date);
        this.dateText.setText(DateFormatter.format(date));

        // The selection lives in GiftManager, not in this view, so the checked flag is recomputed
        // on every bind.
        if (GiftManager.find(Long.valueOf(gift.giftId)) != null)
        {
            this.checkBox.setImageBitmap(ImageAssets.checkOnIcon);
            checked = true;
        }
        else
        {
            this.checkBox.setImageBitmap(ImageAssets.checkOffIcon);
            checked = false;
        }
    }
}
