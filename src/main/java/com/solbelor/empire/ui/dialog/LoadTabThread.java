/*
 * Background loader for InboxDialog's current tab: it fills only the field that tab displays, then
 * sends message 200 to the dialog's handler.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.wall.WallService;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;

final class LoadTabThread extends Thread
{
    final InboxDialog dialog;

    LoadTabThread(InboxDialog inboxDialog)
    {
        dialog = inboxDialog;
    }

    @Override
    public final void run()
    {
        // Tab 2 just takes GameState.pendingGifts. Tabs 1 and 3 call WallService.
        switch (dialog.currentTab)
        {
            case 1:
                dialog.messages = WallService.loadMessages(PlayerState.userKey, true);
                break;
            case 2:
                // Assigns the shared list reference rather than a copy, so later changes to
                // GameState.pendingGifts show through in the dialog.
                dialog.giftItems = GameState.pendingGifts;
                break;
            case 3:
                dialog.newsItems = WallService.loadNews();
                break;
        }
        // Any other tab value loads nothing but still sends 200.
        dialog.handler.sendEmptyMessage(200);
    }
}
