/*
 * Runs InvitationService.decline() off the UI thread and then posts message 100 to the dialog's
 * handler, which closes the loading and invitation dialogs whatever the decline did.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.InvitationService;

final class InvitationDeclineThread extends Thread
{
    private final InvitationDialog dialog;



    InvitationDeclineThread(
            final InvitationDialog invitationDialog) {
        dialog = invitationDialog;
    }



    @Override
    public final void run() {
        InvitationService.decline();
        dialog.handler.sendEmptyMessage(100);
    }
}
