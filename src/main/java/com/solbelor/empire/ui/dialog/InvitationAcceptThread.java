package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.InvitationService;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;

final class InvitationAcceptThread extends Thread
{
    private final InvitationDialog dialog;



    InvitationAcceptThread(
            final InvitationDialog invitationDialog) {
        dialog = invitationDialog;
    }



    @Override
    public final void run() {
        // Only a positive result is added, and the total is capped at friendLimit: a limit of 20, a
        // count of 18 and a result of 5 give 20.
        final int added = InvitationService.accept();
        if (added > 0) {
            PlayerState.friendCount += added;
            
            if(PlayerState.friendCount>GameState.friendLimit){
    			PlayerState.friendCount=GameState.friendLimit;
    		}
        }

        // Posted even when nothing was added, so the loading dialog is always dismissed.
        dialog.handler.sendEmptyMessage(100);
    }
}
