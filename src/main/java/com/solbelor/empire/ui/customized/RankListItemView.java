/*
 * Builds one ranking row for the social dialog: a portrait, a name with a stats icon, a rank, and
 * three stats of which at most one is visible at a time. bindRank fills every field from a Friend
 * and installs a visit listener that captures that friend and handler. showCoins, showPopulation
 * and showHappiness switch which stat shows by hiding all three first. A visit click shows the
 * SocialDialog's loading dialog and calls BackKeyHelper.visit on a new thread.
 */
package com.solbelor.empire.ui.customized;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.model.util.CurrencyConverter;
import com.solbelor.empire.social.resource.FriendResources;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.dialog.SocialDialog;
import com.solbelor.empire.util.BackKeyHelper;

public final class RankListItemView extends RelativeLayout
{
  private ImageView portraitView = null;
  private Button visitButton = null;
  private TextView nameText = null;
  private TextView levelText = null;
  private TextView populationText = null;
  private TextView coinsText = null;
  private TextView happinessText = null;
  private ProgressDialog progressDialog = null;

  public RankListItemView(Context paramContext, SocialDialog paramSocialDialog)
  {
    super(paramContext);
    // Taken from the dialog before inflation, so every row of the same SocialDialog shows that one
    // loading dialog.
    this.progressDialog = paramSocialDialog.loadingDialog;
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.rank_list_item, null);
    this.portraitView = ((ImageView)localView.findViewById(R.id.portrait));
    this.visitButton = ((Button)localView.findViewById(R.id.visit_button));
    this.nameText = ((TextView)localView.findViewById(R.id.name));
    this.nameText.setCompoundDrawablePadding(5);
    this.levelText = ((TextView)localView.findViewById(R.id.level));
    this.populationText = ((TextView)localView.findViewById(R.id.population));
    this.populationText.setCompoundDrawablePadding(5);
    // setCompoundDrawables draws nothing unless the drawable already has bounds, so these icons
    // show only if their bounds were set before use.
    this.populationText.setCompoundDrawables(ImageAssets.populationIcon, null, null, null);
    this.populationText.setVisibility(View.GONE);
    this.coinsText = ((TextView)localView.findViewById(R.id.coins));
    this.coinsText.setCompoundDrawablePadding(5);
    this.coinsText.setCompoundDrawables(ImageAssets.coinsIcon, null, null, null);
    // All three stats start hidden, so a row shows none until a show method is called.
    this.coinsText.setVisibility(View.GONE);
    this.happinessText = ((TextView)localView.findViewById(R.id.happiness));
    this.happinessText.setCompoundDrawablePadding(5);
    // The happiness icon stays the first entry of happinessIcons whatever the friend's happiness.
    this.happinessText.setCompoundDrawables(ImageAssets.happinessIcons[0], null, null, null);
    this.happinessText.setVisibility(View.GONE);
    addView(localView);
  }

  public void hideStats()
  {
    this.populationText.setVisibility(View.GONE);
    this.coinsText.setVisibility(View.GONE);
    this.happinessText.setVisibility(View.GONE);
  }

  public void showCoins()
  {
    hideStats();
    this.coinsText.setVisibility(View.VISIBLE);
  }

  public void showPopulation()
  {
    hideStats();
    this.populationText.setVisibility(View.VISIBLE);
  }

  public void showHappiness()
  {
    hideStats();
    this.happinessText.setVisibility(View.VISIBLE);
  }

  public void bindRank(final Friend friend, final Handler handler)
  {
    // The current player's own entry is highlighted in blue
    if (PlayerState.userName.equals(friend.name))
    {
      // Both branches set a color, so a reused row never keeps the highlight.
      this.nameText.setTextColor(Color.BLUE);
    }else {
      this.nameText.setTextColor(Color.BLACK);
    }
    this.nameText.setText(friend.name);
    // The shown level is rank plus one, so rank 0 displays "1".
    this.levelText.setText(friend.rank + 1 + "");
    this.populationText.setText(GameState.priceFormat.format(friend.population));
    this.coinsText.setText(CurrencyConverter.format(friend.coins));
    this.happinessText.setText(CurrencyConverter.format(friend.happiness));
    this.portraitView.setImageBitmap(FriendResources.getPortrait(friend.portraitId));
    // The name icon is chosen from population and happiness by BackKeyHelper.statsDrawable.
    this.nameText.setCompoundDrawables(BackKeyHelper.statsDrawable(friend.population, friend.happiness), null, null, null);

    // Own-row detection here compares ids, while the name color above compares names.
    if (friend.id.equals(PlayerState.userId)) {
      this.visitButton.setVisibility(View.INVISIBLE);
    } else {
      this.visitButton.setVisibility(View.VISIBLE);
    }

    // A new listener replaces the old one on every bind, so a reused row visits only the friend it
    // now shows.
    this.visitButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        SoundManager.play(SoundManager.clickSound);
        RankListItemView.this.progressDialog.show();
        new Thread()
        {
          public void run()
          {
            // handler and friend are the final parameters of the bind that set this listener.
            BackKeyHelper.visit(handler, friend.id);
          }
        }
        .start();
      }
    });
  }
}
