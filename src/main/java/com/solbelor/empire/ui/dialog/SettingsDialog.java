/*
 * Lets the player toggle music, sound effects and notifications, with labels that show each
 * setting's current state. Music and sound are static flags on MusicManager and SoundManager. Each
 * toggle flips its flag, applies it, saves it through PrefsUtil and relabels its button. The
 * notification setting is read from PushAdSettings and written under its own preference key.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelor.bannerad.pushAd.PushAdSettings;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.MusicManager;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.util.prefs.PrefsUtil;

public final class SettingsDialog extends Dialog
{
    private Button         musicButton;
    private Button         soundButton;
    private Button         notificationButton;
    private ImageView      closeButton;
    private View           panel;

    public SettingsDialog(Context context)
    {
        super(context,R.style.customized_dialog);
        setContentView(R.layout.settings);

        panel = findViewById(R.id.panel);
        panel.setBackgroundDrawable(ImageAssets.dialogBackground);

        musicButton = (Button) findViewById(R.id.music_option);
        soundButton = (Button) findViewById(R.id.sound_option);
        notificationButton = (Button) findViewById(R.id.notification_option);

        musicButton.setBackgroundDrawable(ImageAssets.buttonBackground);
        soundButton.setBackgroundDrawable(ImageAssets.buttonBackground);
        notificationButton.setBackgroundDrawable(ImageAssets.buttonBackground);

        // These defaults are overwritten at once by the refresh calls below, which set each label
        // from the actual state.
        musicButton.setText(R.string.music_on);
        soundButton.setText(R.string.sound_on);
        notificationButton.setText(R.string.notification_on);

        closeButton = (ImageView) findViewById(R.id.close);

        refreshMusicLabel();
        refreshSoundLabel();
        refreshNotificationLabel();

        musicButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // The flag is flipped first so that the stop or play call and the saved
                // "PREF_MUSIC" value both follow the new state.
                MusicManager.musicEnabled = !MusicManager.musicEnabled;
                if (!MusicManager.musicEnabled)
                {
                    MusicManager.stop();
                } else
                {
                    MusicManager.play();
                }
                PrefsUtil.putBoolean(getContext(), "PREF_MUSIC",
                        MusicManager.musicEnabled);
                refreshMusicLabel();
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // Only the flag changes and is saved here; nothing is stopped, unlike the music
                // toggle.
                SoundManager.soundEnabled = !SoundManager.soundEnabled;
                PrefsUtil.putBoolean(getContext(), "PREF_SOUND",
                        SoundManager.soundEnabled);
                refreshSoundLabel();
            }
        });
        notificationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // The new value is the opposite of what PushAdSettings reports now; the label is
                // then read back from PushAdSettings after the write rather than from this local
                // value.
                boolean notificationUserEnable = !PushAdSettings.isEnabled(getContext());
                PrefsUtil.putBoolean(getContext(), "is_user_enable",
                        notificationUserEnable);
                refreshNotificationLabel();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });
    }

    /**
     * Each refresh method sets its label from the live setting, so it can run at any time after
     * the buttons are looked up.
     */
    private void refreshMusicLabel()
    {
        if (MusicManager.musicEnabled)
        {
            musicButton.setText(R.string.music_on);
        } else
        {
            musicButton.setText(R.string.music_off);
        }
    }

    private void refreshSoundLabel()
    {
        if (SoundManager.soundEnabled)
        {
            soundButton.setText(R.string.sound_on);
        } else
        {
            soundButton.setText(R.string.sound_off);
        }
    }

    private void refreshNotificationLabel()
    {
        if (PushAdSettings.isEnabled(getContext()))
        {
            notificationButton.setText(R.string.notification_on);
        } else
        {
            notificationButton.setText(R.string.notification_off);
        }
    }

    @Override
    public final void show()
    {
        // Reapplies the drawables on each opening, so the dialog uses whatever ImageAssets holds
        // at show time rather than what it held at construction.
        super.show();
        panel.setBackgroundDrawable(ImageAssets.dialogBackground);
        musicButton.setBackgroundDrawable(ImageAssets.buttonBackground);
        soundButton.setBackgroundDrawable(ImageAssets.buttonBackground);
        notificationButton.setBackgroundDrawable(ImageAssets.buttonBackground);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes back keys, so the dialog is closed only through its close button.
        if (BackKeyHelper.isBackKey(keyCode))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
