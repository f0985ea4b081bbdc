/*
 * Background thread that calls GiftManager.declineAll and then sends message code 200 to the
 * owning InboxDialog's handler.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.gift.GiftManager;

final class DeclineGiftThread extends Thread
{
    final InboxDialog dialog;

    DeclineGiftThread(InboxDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        GiftManager.declineAll();
        dialog.handler.sendEmptyMessage(200);
    }
}
