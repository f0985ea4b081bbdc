/*
 * Collects an email address in a dialog and, when the invite button is pressed, passes a valid
 * address to BackKeyHelper.sendEmailInvite together with the owning GameActivity. The invite and
 * close buttons both play the click sound and dismiss the dialog. Keys that BackKeyHelper reports
 * as blocked are swallowed while the dialog is open.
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

import com.solbelor.empire.GameActivity;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.util.StringUtil;

public final class EmailInviteDialog extends Dialog
{
    private RelativeLayout nameLayout;
    private EditText       emailInput;
    private Button         inviteButton;
    private ImageView      closeButton;

    private GameActivity   activity;



    public EmailInviteDialog(
            final Context context) {
        super(context, R.style.customized_dialog);
        this.setContentView(R.layout.input_email_dialog);

        // The cast throws ClassCastException unless the dialog is created with a GameActivity as
        // its context.
        activity = (GameActivity) context;

        nameLayout = (RelativeLayout) findViewById(R.id.nameLayout);
        emailInput = (EditText) findViewById(R.id.inputEmail);
        inviteButton = (Button) findViewById(R.id.invite);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        nameLayout.setBackgroundDrawable(ImageAssets.panelBackground);

        inviteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                final String emailAddr = emailInput.getText().toString();

                // An empty or malformed address sends nothing, yet the dialog is still dismissed
                // below, so bad input closes it without any message.
                if (!StringUtil.isEmpty(emailAddr)
                        && StringUtil.isEmail(emailAddr)) {

                    BackKeyHelper.sendEmailInvite(activity, emailAddr);
                }

                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });
    }



    @Override
    protected final void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public final void show() {
        // Applying the background again on each show uses whatever drawable
        // ImageAssets.panelBackground holds at that moment, not only the one set in the
        // constructor.
        nameLayout.setBackgroundDrawable(ImageAssets.panelBackground);
        super.show();
    }



    @Override
    public final boolean onKeyDown(
            final int keyCode,
            final KeyEvent event) {
        // Returning true marks the key as handled, so a blocked key never reaches Dialog's default
        // key handling.
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
