/*
 * Lets the player type an identifier, checks it locally, then registers it with the server on a
 * background thread while a progress dialog is shown. The worker thread only reports back through
 * the handler with a code. The handler runs on the thread that built the dialog: it closes the
 * progress dialog, shows a toast and, on success, stores the value and dismisses this dialog. The
 * fid field is written by the OK listener before the thread starts and is then read by both the
 * worker and the handler.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.input.validation.FidValidator;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.util.ToastUtil;

public final class RegisterFidDialog extends Dialog {

    private RelativeLayout rootLayout;
    private EditText fidInput;
    private ImageView okButton;
    private ImageView closeButton;

    /**
     * Holds the text taken from the input on the latest OK press; starting the thread after this
     * write makes the value visible to the worker.
     */
    String fid;

    /**
     * Created with no explicit looper, so it runs on the thread that built the dialog. That lets
     * the worker thread's result dismiss dialogs and show toasts. 200 means success and 22 means
     * the server refused or could not be reached.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 200:
                progressDialog.dismiss();// 将进度条消失
                String info = getContext().getString(R.string.sign_up_success)
                        + fid;
                ToastUtil.showMessage(getContext(), info);
                // PlayerState.fid is set only after the server has accepted the value.
                PlayerState.fid = fid;
                RegisterFidDialog.this.dismiss();
                break;

            // On failure this dialog stays open with the typed text, so the player can edit it and
            // press OK again.
            case 22:
                progressDialog.dismiss();
                ToastUtil.show(getContext(), R.string.sign_up_failed);
                break;
            }
        }
    };

    /**
     * The progress dialog is created last, but the listeners touch it only at click time, after
     * construction has finished.
     */
    public RegisterFidDialog(Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.register_fid_dialog);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        fidInput = (EditText) findViewById(R.id.fid);
        okButton = (ImageView) findViewById(R.id.btnOk);
        okButton.setImageBitmap(ImageAssets.okButtonImage);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        // The null check lets a layout without a root view still open, just without the background
        // image.
        if (rootLayout != null) {
            rootLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
        }

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.play(SoundManager.clickSound);
                fid = fidInput.getText().toString();
                // An identifier that fails FidValidator gives no message and starts no request;
                // only a valid one shows progress and reaches the server.
                if (FidValidator.isValid(fid)) {
                    progressDialog.show();

                    // Send Information to server.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                if (NetworkCenter.getInstance().registerFid(fid)) {
                                    handler.sendEmptyMessage(200);
                                } else {
                                    handler.sendEmptyMessage(22);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(22);
                            }
                        }
                    }.start();
                }

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.play(SoundManager.clickSound);
                RegisterFidDialog.this.dismiss();
            }
        });
        progressDialog = new ProgressDialog(this.getContext());
        progressDialog.setMessage("Loading...");
    }

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // Applies the shared background again on every show, reading ImageAssets.dialogBackground
        // at that moment rather than only the value seen in the constructor.
        super.show();
        if (rootLayout != null) {
            rootLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the search key keeps it from the default handling; every other key, back
        // included, goes to Dialog.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        return super.onKeyDown(keyCode, event);
    }
}
