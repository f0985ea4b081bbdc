/*
 * Lets the player type a new name. show() prefills the field with the current name, and OK writes
 * a non-empty entry into PlayerState before refreshing the profile dialog and handing the name to
 * NetworkCenter.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.SyncErrorDialog;

import java.io.IOException;

import org.json.JSONException;

/**
 * Edits PlayerState.userName, refreshes the profile view, and sends the new name to the server.
 */
public final class ChangeNameDialog extends Dialog {
    private RelativeLayout nameLayout;
    private EditText nameInput;
    private Button okButton;
    private ImageView closeButton;

    public ChangeNameDialog(Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.change_name_dialog);
        nameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
        nameInput = (EditText) findViewById(R.id.changeName);
        okButton = (Button) findViewById(R.id.btnOk);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        nameLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundManager.play(SoundManager.clickSound);
                String newNameStr = nameInput.getText().toString();
                // Only an exactly empty string is rejected, so a name made only of spaces is
                // accepted. With an empty field, OK just closes the dialog.
                if (!"".equals(newNameStr)) {
                    // The local name is set first so the profile refresh shows it. It stays
                    // changed even if the request below throws, since errors are only printed.
                    PlayerState.userName = newNameStr;
                    SyncErrorDialog.profileDialog.refresh();
                    try {
                        // This only queues the request; AsyncNetworkCenter's thread sends it.
                        NetworkCenter.getInstance().changeName(PlayerState.userName);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // The dialog closes whether or not the name changed.
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundManager.play(SoundManager.clickSound);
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
        // The field is reset to the stored name on every show, so text typed before a Close is
        // discarded.
        nameInput.setText(PlayerState.userName);
        nameLayout.setBackgroundDrawable(ImageAssets.dialogBackground);

        super.show();
    }

    /**
     * Keys that BackKeyHelper reports as blocked are consumed, and all others go to the default
     * Dialog handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
