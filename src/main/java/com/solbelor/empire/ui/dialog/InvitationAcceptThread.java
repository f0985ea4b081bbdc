package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.InvitationService;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.GameState2;

final class InvitationAcceptThread extends Thread
{
    private final InvitationDialog dialog;



    InvitationAcceptThread(
            final InvitationDialog invitationDialog) {
        dialog = invitationDialog;
    }



    @Override
    public final void run() {
        // Only a positive result is added, and the total is capped at timeLimit: a limit of 20, a
        // count of 18 and a result of 5 give 20.
        final int added = InvitationService.accept();
        if (added > 0) {
            GameState2.friendCount += added;
            
            if(GameState2.friendCount>GameState.timeLimit){
    			GameState2.friendCount=GameState.timeLimit;
    		}
        }

        // Posted even when nothing was added, so the loading dialog is always dismissed.
        dialog.handler.sendEmptyMessage(100);
    }
}
