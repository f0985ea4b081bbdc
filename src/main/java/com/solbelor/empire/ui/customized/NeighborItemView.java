/*
 * Renders one neighbor row with a portrait, stats, a visit button, a gift button and a name that
 * can open a delete-friend dialog. It also offers sendRequest, which asks the server to delete a
 * friend. The constructor wires listeners that read the neighbor, handler and position fields, so
 * bind must fill those fields before any tap. For rows whose id differs from
 * GameData.getIdentifier(), bind installs a name listener that opens the delete dialog only while
 * PlayerState.coins is not negative. Visits run on a new thread and report through the Handler
 * given to bind.
 */
package com.solbelor.empire.ui.customized;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.social.resource.FriendResources;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.dialog.SocialDialog;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.util.ToastUtil;

public final class NeighborItemView extends RelativeLayout
{
    private ImageView portrait = null;
    private Button visitButton = null;
    private Button giftButton = null;
    private TextView nameText = null;
    private TextView levelText = null;
    private TextView populationText = null;
    private TextView ratingText = null;
    /**
     * Taken from the SocialDialog and passed on to the visit flow and the delete dialog; this
     * class only shows it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * The row index in the list, -1 until bind runs; it is handed to the delete dialog.
     */
    public int position = -1;
    private Friend neighbor;
    private Handler handler;

    public NeighborItemView(Context context, SocialDialog socialDialog)
    {
        super(context);
        this.progressDialog = socialDialog.loadingDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.neighbors_list_item, null);
        this.portrait = (ImageView)view.findViewById(R.id.portrait);
        this.giftButton = (Button)view.findViewById(R.id.gift_button);
        this.visitButton = (Button)view.findViewById(R.id.visit_button);
        this.nameText = (TextView)view.findViewById(R.id.name);
        this.nameText.setCompoundDrawablePadding(5);
        this.levelText = (TextView)view.findViewById(R.id.level);
        this.populationText = (TextView)view.findViewById(R.id.population);
        this.populationText.setCompoundDrawablePadding(5);
        this.populationText.setCompoundDrawables(ImageAssets.populationIcon, null, null, null);
        this.ratingText = (TextView)view.findViewById(R.id.active_rating);
        this.ratingText.setCompoundDrawablePadding(5);
        this.ratingText.setCompoundDrawables(ImageAssets.ratingIcon, null, null, null);
        // bind replaces this listener for rows other than the player's own with one that also
        // checks coins.
        this.nameText.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                String id = neighbor.id;
                SyncErrorDialog.messageDialog.showDeleteFriend(id, position, progressDialog, handler);
            }
        });
        this.visitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // The dialog is shown on the UI thread before the thread starts; the visit itself
                // then runs in the background.
                progressDialog.show();
                (new Thread()
                {
                    @Override
                    public final void run()
                    {
                        NeighborItemView.this.getContext();
                        BackKeyHelper.visit(handler, neighbor.id);
                    }
                }).start();
            }
        });
        this.giftButton.setOnClickListener(new OnClickListener()
        {
        	@Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                final String id = neighbor.id;
                SyncErrorDialog.messageDialog.showAddFriend(id);
                SyncErrorDialog.socialDialog.dismiss();
            }
        });
        this.addView(view);
    }

    /**
     * The position parameter shadows the field of the same name; this.position is assigned from it
     * further down.
     */
    public final void bind(Friend friend, Handler friendHandler, int position)
    {
        this.nameText.setText(friend.name);
        // The level is shown as rank plus one, so rank 2 shows as 3.
        this.levelText.setText(new StringBuilder(String.valueOf(friend.rank + 1)).toString());
        this.populationText.setText(GameState.priceFormat.format(friend.population));
        this.ratingText.setText(FriendResources.getRatingText(friend.rating));
        this.portrait.setImageBitmap(FriendResources.getPortrait(friend.portraitId));

        // Copies position for the listener below, which needs a final value. The field gets the
        // same value further down.
        final int p = position;
        
        // The player's own row keeps only the stats icon and is made not clickable, so no delete
        // is offered for oneself. Other rows also get a right arrow and the delete listener.
        if (GameData.getIdentifier().equals(friend.id)){
            this.nameText.setCompoundDrawables(BackKeyHelper.statsDrawable(friend.population, friend.happiness), null, null, null);
            this.nameText.setClickable(false);
        }  else{
            this.nameText.setCompoundDrawables(BackKeyHelper.statsDrawable(friend.population, friend.happiness), null, ImageAssets.rightArrowIcon, null);
            this.nameText.setOnClickListener(new OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    SoundManager.play(SoundManager.clickSound);
                    // The delete dialog opens only while PlayerState.coins is not negative;
                    // otherwise a toast is shown.
                    if (PlayerState.coins >= 0)
                    {
                        final String id = neighbor.id;
                        SyncErrorDialog.messageDialog.showDeleteFriend(id, p, progressDialog, handler);
                    }
                    else
                    {
                        ToastUtil.show(getContext(), R.string.delete_friend_coins);
                    }
                    
                    
                }
            });
        }

        // These fields are stored after the listeners are set, but the listeners read them only
        // when tapped, so they see the values from this bind.
        this.neighbor = friend;
        this.handler = friendHandler;
        this.position = position;
        // A giftStatus of 0 hides the gift button; INVISIBLE keeps its space, so the row layout
        // does not shift.
        if (friend.giftStatus == 0){
            giftButton.setVisibility(View.INVISIBLE);
        } else{
            giftButton.setVisibility(View.VISIBLE);
            
        }        
    }

    /**
     * @param friendId
     *            The friend id which will be deleted.
     * @return -1 if there is a network error, otherwise 1.
     */
    public static int sendRequest(final String friendId)
    {
        // Ask the server to delete the friend.
        try
        {
            // The network call runs on the calling thread. Any Exception, not only a network
            // error, is printed and mapped to -1.
            NetworkCenter.getInstance().deleteFriend(friendId);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            return -1;
        }

        return 1;
    }

}
