package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.social.InvitationService;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.GameState2;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.adapter.ItemListAdapter;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import com.solbelor.util.ToastUtil;

/**
 * Lists pending invitations; accept and decline run on worker threads and both finish by posting
 * 100 to the handler.
 */
public final class InvitationDialog extends Dialog
{

    private View            panel;
    private ProgressDialog  loadingDialog;
    private ListView        invitationList;
    private Button          acceptButton;
    private Button          declineButton;

    private ImageView       closeButton;

    /**
     * Bound to the constructing thread's looper, so the view calls after an accept or decline run
     * on that thread.
     */
    Handler                 handler = new Handler()
                                    {
                                        @Override
                                        public void handleMessage(
                                                final Message msg) {
                                            switch (msg.what) {
                                                // Posted by both worker threads: rechecks task
                                                // progress, updates the mission button, then closes
                                                // the loading and main dialogs.
                                                case 100:
                                                    TaskManager.checkProgress();
                                                    MainMenuScreen.updateMissionButton();
                                                    loadingDialog.dismiss();
                                                    dismiss();
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    };



    public InvitationDialog(
            final Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.invitation_dialog);

        panel = findViewById(R.id.panel);

        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("Loading...");

        invitationList = (ListView) findViewById(R.id.invitation_item);

        acceptButton = (Button) findViewById(R.id.accept_button);
        declineButton = (Button) findViewById(R.id.decline_button);
        panel.setBackgroundDrawable(ImageAssets.listPanelBackground);

        acceptButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                // With nothing pending, only a toast is shown and no thread starts.
                if (InvitationService.isEmpty()) {
                    ToastUtil.show(getContext(),
                            R.string.no_invitation);
                    return;
                }

                // Accepting is allowed only while friendCount is below GameState.timeLimit; at or
                // above the limit only a toast is shown.
                if (GameState2.friendCount < GameState.timeLimit) {
                    loadingDialog.show();
                    new InvitationAcceptThread(
                            InvitationDialog.this).start();
                }
                else {
                    ToastUtil.show(getContext(),
                            R.string.add_friend_max_error);
                }
            }
        });

        declineButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                if (!InvitationService.isEmpty()) {
                    loadingDialog.show();
                    new InvitationDeclineThread(
                            InvitationDialog.this).start();
                }
                else {
                    ToastUtil.show(getContext(),
                            R.string.no_invitation);
                }
            }
        });

        closeButton = (ImageView) findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });

        // The list is built here and built again on every show, so it reflects
        // GameState.pendingQuests at that moment.
        refreshList();

    }



    @Override
    public final void show() {
        super.show();
        panel.setBackgroundDrawable(ImageAssets.listPanelBackground);
        refreshList();
    }



    private void refreshList() {
        final ItemListAdapter adapter = new ItemListAdapter(
                getContext(), GameState.pendingQuests);

        invitationList.setAdapter(adapter);
    }



    @Override
    public final boolean onKeyDown(
            final int keyCode,
            final KeyEvent event) {
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



    /**
     * Every close path, including the handler after accept or decline, resets InvitationService
     * before the dialog goes away.
     */
    @Override
    public final void dismiss() {
        InvitationService.reset();
        super.dismiss();
    }
}
