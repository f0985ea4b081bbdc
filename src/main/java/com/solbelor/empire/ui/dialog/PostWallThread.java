/*
 * Background thread that posts text to the wall whose key the WallMessageDialog currently holds. A
 * positive returned id means success: a Record stamped with the local current time and the
 * player's name and id is added at the front of wallMessages, so it appears at the top. Message
 * 200 is sent in every case, which lets the dialog's handler dismiss its progress dialog even
 * after a failed post.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.social.wall.WallService;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;

import java.util.Date;

final class PostWallThread extends Thread
{
    final WallMessageDialog dialog;

    private final String message;

    PostWallThread(WallMessageDialog wallMessageDialog, String message)
    {
        this.dialog = wallMessageDialog;
        this.message = message;
    }

    @Override
    public final void run()
    {
        dialog.insertedId = WallService.postMessage(dialog.wallKey, message);
        // insert object
        if (dialog.insertedId > 0)
        {
            Record msg = new Record();
            msg.content = PostWallThread.this.message;
            msg.date = BackKeyHelper.formatTime(new Date().getTime());
            msg.senderName = PlayerState.userName;
            msg.id = dialog.insertedId;
            msg.senderId = PlayerState.userId;
            dialog.wallMessages.add(0, msg);
        }
        dialog.handler.sendEmptyMessage(200);
    }
}
