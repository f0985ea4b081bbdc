/*
 * Sends one gift off the UI thread. run() passes the dialog's targetId and the gift's id and count
 * to GiftService.sendGift and stores the returned status in the dialog's sendStatus. It then posts
 * message 200 to the dialog's handler, which reads that status.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.gift.CustomItem;
import com.solbelor.empire.gift.GiftService;

final class GiftSendThread extends Thread
{
    private final GiftDialog dialog;
    private final CustomItem gift;



    GiftSendThread(
            final GiftDialog dialog,
            final CustomItem gift) {
        this.dialog = dialog;
        this.gift = gift;
    }



    @Override
    public final void run() {
        dialog.sendStatus = GiftService.sendGift(dialog.targetId, gift.id,
                gift.count);
        dialog.handler
                .sendEmptyMessage(200);
    }
}
