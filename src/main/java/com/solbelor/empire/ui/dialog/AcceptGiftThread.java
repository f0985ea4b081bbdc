/*
 * Background thread that runs GiftManager.acceptAll and then sends message code 202 to the owning
 * InboxDialog's handler.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.gift.GiftManager;

final class AcceptGiftThread extends Thread
{
    final InboxDialog dialog;

    AcceptGiftThread(InboxDialog inboxDialog)
    {
        this.dialog = inboxDialog;
    }

    @Override
    public final void run()
    {
        GiftManager.acceptAll();
        dialog.handler.sendEmptyMessage(202);
    }
}
