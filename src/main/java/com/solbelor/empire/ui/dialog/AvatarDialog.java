/*
 * Shows a grid of avatars and lets the player pick one. Picking sets PlayerState.avatarIndex to
 * the tapped position, refreshes the profile dialog and the main menu avatar, sends the choice to
 * the server, then dismisses; the close button only dismisses. Both play a click first, and the
 * back key does not close the dialog.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.AvatarAdapter;
import com.solbelor.empire.ui.menu.MainMenuScreen;

import java.io.IOException;

import org.json.JSONException;

public final class AvatarDialog extends Dialog {

    private AvatarAdapter avatarAdapter;
    private GridView avatarGrid;
    private RelativeLayout avatarLayout;
    private ImageView closeButton;

    public AvatarDialog(Context context) {
        super(context, R.style.customized_dialog);
        this.setContentView(R.layout.change_avatar_dialog);
        avatarAdapter = new AvatarAdapter(this.getContext());
        avatarGrid = (GridView) findViewById(R.id.cards);
        avatarGrid.setAdapter(avatarAdapter);
        avatarLayout = (RelativeLayout)findViewById(R.id.avatarLayout);
        closeButton = (ImageView)findViewById(R.id.close);
        // show() sets the background again, so each showing uses whatever
        // ImageAssets.dialogBackground holds at that moment.
        avatarLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
        closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoundManager.play(SoundManager.clickSound);
				dismiss();
			}
		});
        avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	SoundManager.play(SoundManager.clickSound);
                // The grid position is stored as the avatar index, so the adapter's item order
                // must match the avatar numbering.
                PlayerState.avatarIndex = position;
                SyncErrorDialog.profileDialog.refresh();
                MainMenuScreen.updateAvatar();
                try {
                    // Runs inside the click handler, on the UI thread. JSON and IO failures are
                    // only printed; the local index and views set above stay changed and the
                    // dialog still closes.
                    NetworkCenter.getInstance().updateAvatar(PlayerState.avatarIndex);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        avatarLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // True consumes the back key, so it never closes the dialog; other keys get default
        // handling.
        if (BackKeyHelper.isBackKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
