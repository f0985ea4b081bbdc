/*
 * Displays the player's profile from the static PlayerState and GameState values and offers
 * buttons that open the change-name and avatar dialogs held on SyncErrorDialog. The constructor
 * looks up and wires all the views once. show then calls refresh, which rewrites every label from
 * the current state. The close button dismisses the dialog, and during the tutorial it leads on to
 * the next tutorial message.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.util.BackKeyHelper;

public final class ProfileDialog extends Dialog
{
    private TextView nameText;
    private TextView popText;
    private TextView happinessText;
    private TextView levelText;
    private TextView xpText;
    private TextView nextLevelText;
    private TextView coinsText;
    private TextView friendsText;

    private ImageView picView;
    private ImageView changeNameButton;
    private ImageView changePicButton;
    private ImageView closeButton;

    private RelativeLayout profileBg;

    /**
     * Setting the content view here, rather than in onCreate, means the views exist as soon as the
     * dialog is constructed, so refresh can be called before the first show.
     */
    public ProfileDialog(Context context)
    {
        super(context,R.style.customized_dialog);
        setContentView(R.layout.profile_dialog);

        profileBg= (RelativeLayout) findViewById(R.id.profile_bg);
        nameText = (TextView) findViewById(R.id.show_name);
        popText = (TextView) findViewById(R.id.pop);
        happinessText = (TextView) findViewById(R.id.hapiness);
        levelText = (TextView) findViewById(R.id.level);
        xpText = (TextView) findViewById(R.id.xp);
        nextLevelText = (TextView) findViewById(R.id.nextLevel);
        coinsText = (TextView) findViewById(R.id.coins);
        friendsText = (TextView) findViewById(R.id.friends);

        picView = (ImageView) findViewById(R.id.pic);
        changeNameButton = (ImageView) findViewById(R.id.btn_change_name);
        changePicButton = (ImageView) findViewById(R.id.btn_change_pic);
        closeButton = (ImageView) findViewById(R.id.btn_close);

        profileBg.setBackgroundDrawable(new BitmapDrawable(ImageAssets.profileBackground));
        changeNameButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                SyncErrorDialog.changeNameDialog.show();
            }
        });
        changePicButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                SyncErrorDialog.avatarDialog.show();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
                // While GameState.inTutorial, closing the profile is followed by the tutorial visit
                // message.
                if(GameState.inTutorial)
                {
                     SyncErrorDialog.messageDialog.showTutorialVisit();
                }
            }
        });
    }

    @Override
    public final void show()
    {
        // Refreshing after show makes each opening read the current PlayerState.
        super.show();
        refresh();
    }

    /**
     * Public and without side effects beyond the labels, so it can be called again whenever
     * PlayerState changes while the dialog is open.
     */
    public final void refresh()
    {
        nameText.setText(PlayerState.userName);
        popText.setText(GameState.priceFormat.format(PlayerState.totalFoodValue) + "");
        happinessText.setText(GameState.priceFormat.format(PlayerState.totalGoldValue) + "");
        // The stored level is shown one higher, so a stored 0 appears as 1.
        levelText.setText((PlayerState.level + 1) + "");
        if (!BackKeyHelper.isMaxLevel())
        {
            // Shows the XP still needed, which is the next threshold minus current experience: a
            // threshold of 500 with 320 experience shows "180 XP".
            xpText.setText(GameState.priceFormat.format(GameData.experienceThresholds[PlayerState.level + 1] - PlayerState.experience)
                            + " XP");
        } else
        {
            xpText.setText("");
            nextLevelText.setText("Full Level.");
        }
        coinsText.setText(GameState.priceFormat.format(PlayerState.coins) + "");
        // Both counts are shown one higher: a friendCount of 4 and a friendLimit of 9 read "5/10".
        friendsText.setText((PlayerState.friendCount + 1) + "/" + (GameState.friendLimit + 1));
        // avatarIndex must be a valid position in ImageAssets.avatars.
        picView.setBackgroundDrawable(ImageAssets.avatars[PlayerState.avatarIndex]);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes back keys, so the dialog can only be left through its close button.
        if (BackKeyHelper.isBackKey(keyCode) || keyCode==KeyEvent.KEYCODE_BACK&&GameState.inTutorial)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
