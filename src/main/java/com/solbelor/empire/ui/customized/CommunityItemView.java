/*
 * Renders one row of a community list of other players and lets the user visit that player. The
 * constructor inflates the row, caches its views, sets the fixed population and rating icons, and
 * takes the loading dialog from the given SocialDialog. bind fills the row from a Friend and
 * installs a visit listener. A tap on visit shows the loading dialog on the UI thread, then runs
 * the visit on a new background thread with the Handler passed to bind.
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
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.social.resource.FriendResources;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.dialog.SocialDialog;
import com.solbelor.empire.util.BackKeyHelper;

public final class CommunityItemView extends RelativeLayout
{
    private ImageView portrait = null;
    private Button visitButton = null;
    private TextView nameText = null;
    private TextView levelText = null;
    private TextView populationText = null;
    private TextView ratingText = null;
    private ProgressDialog progressDialog = null;

    public CommunityItemView(Context context, SocialDialog socialDialog)
    {
        super(context);
        // The shared loading dialog is kept so the visit button can show it; nothing in this class
        // dismisses it.
        this.progressDialog = socialDialog.loadingDialog;
        View view = LayoutInflater.from(context).inflate(R.layout.community_list_item, null);
        this.portrait = (ImageView)view.findViewById(R.id.portrait);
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
        this.addView(view);
    }

    public final void bind(final Friend friend, final Handler handler)
    {
        this.nameText.setText(friend.name);
        // The displayed level is rank plus one, so a rank of 0 shows as 1.
        this.levelText.setText(new StringBuilder(String.valueOf(friend.rank + 1)).toString());
        this.populationText.setText(GameState.priceFormat.format(friend.population));
        this.ratingText.setText(FriendResources.getRatingText(friend.rating));
        this.portrait.setImageBitmap(FriendResources.getPortrait(friend.portraitId));
        // The name's left icon is chosen from population and happiness, so it is set again on
        // every bind rather than once in the constructor.
        this.nameText.setCompoundDrawables(BackKeyHelper.statsDrawable(friend.population, friend.happiness), null, null, null);
        // A new listener is installed on every bind and replaces the previous one, so a reused row
        // visits the friend it was last bound to.
        this.visitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                CommunityItemView.this.progressDialog.show();
                (new Thread()
                {
                    @Override
                    public final void run()
                    {
                        CommunityItemView.this.getContext();
                        // Runs off the UI thread; friend and handler are captured from the bind
                        // call that created this listener.
                        BackKeyHelper.visit(handler, friend.id);
                    }
                }).start();
            }
        });
    }
}
