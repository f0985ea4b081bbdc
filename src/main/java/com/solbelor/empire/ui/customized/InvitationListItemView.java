/*
 * Renders one invitation in a list, showing the inviter's avatar, name and level and a check box
 * tied to InvitationService's selection. The constructor builds the row and a tap listener that
 * toggles the icon, the local checked flag and the service selection for the bound CardItem. bind
 * stores that item, fills the row and sets the check state from InvitationService, so a reused row
 * matches the current selection.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.cards.CardItem;
import com.solbelor.empire.social.InvitationService;
import com.solbelor.empire.audio.SoundManager;

public final class InvitationListItemView extends RelativeLayout
{
    private ImageView checkBox = null;
    private ImageView inviterImage = null;
    private TextView inviterName = null;
    private TextView levelText = null;
    private boolean checked = false;
    /**
     * Assigned in bind and read by the check box listener, so bind must run before any tap.
     */
    private CardItem invitation;
    /**
     * Read once from resources in the constructor, so bind only concatenates it; the shown level
     * is the item's level plus one, so level 4 shows as 5.
     */
    private String levelLabel = "";

    public InvitationListItemView(final Context context)
    {
        super(context);
        final View view = LayoutInflater.from(context).inflate(
                R.layout.invitation_list_item, null);
        this.checkBox = (ImageView) view.findViewById(R.id.check_box);
        this.checkBox.setImageBitmap(ImageAssets.checkOffIcon);
        this.inviterImage = (ImageView) view.findViewById(R.id.inviter_image);
        this.inviterName = (TextView) view.findViewById(R.id.inviter_name);
        this.levelText = (TextView) view.findViewById(R.id.inviter_level);

        this.checkBox.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(final View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // Every tap takes effect at once: checking calls select, unchecking calls deselect.
                if (!checked)
                {
                    checkBox.setImageBitmap(ImageAssets.checkOnIcon);
                    // select receives the whole CardItem along with its id, while deselect needs
                    // only the id.
                    InvitationService.select(invitation.id, invitation);
                    checked = true;
                }
                else
                {
                    checkBox.setImageBitmap(ImageAssets.checkOffIcon);
                    InvitationService.deselect(invitation.id);
                    checked = false;
                }
            }
        });

        this.addView(view);

        this.levelLabel = context.getString(R.string.level);
    }

    public final void bind(final CardItem invitationItem)
    {
        this.invitation = invitationItem;

        this.inviterImage.setImageBitmap(InvitationService
                .loadAvatar(invitationItem.avatarId));
        this.inviterName.setText(invitationItem.name);

        // Set level text.
        this.levelText.setText(this.levelLabel + ": "
                + (invitationItem.level + 1));

        // The checked state comes from InvitationService.findInvitation, not from this view's
        // earlier state; a non-null result means the id is selected.
        if (InvitationService.findInvitation(invitation.id) != null)
        {
            this.checkBox.setImageBitmap(ImageAssets.checkOnIcon);
            this.checked = true;
        }
        else
        {
            this.checkBox.setImageBitmap(ImageAssets.checkOffIcon);
            this.checked = false;
        }
    }
}
