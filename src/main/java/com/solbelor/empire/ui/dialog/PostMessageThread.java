/*
 * Background thread that posts text to the current player's own wall through WallService, keyed by
 * PlayerState.userKey. On a positive returned id it builds a Record locally and puts it at the
 * head of the InboxDialog's message list, so the new post shows first without reloading. Message
 * 200 is then sent whether or not the post succeeded.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.social.wall.WallService;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;

import java.util.Date;

final class PostMessageThread extends Thread
{
    final InboxDialog dialog;

    private final String message;

    PostMessageThread(InboxDialog inboxDialog, String message)
    {
        this.dialog = inboxDialog;
        this.message = message;
    }

    @Override
    public final void run()
    {
        dialog.insertedId = WallService.postMessage(PlayerState.userKey, message);
        // insert object
        if (dialog.insertedId > 0)
        {
            Record message = new Record();
            message.content = PostMessageThread.this.message;
            message.date = BackKeyHelper.formatTime(new Date().getTime());
            message.senderId = GameState.playerName;
            message.id = dialog.insertedId;
            message.senderName = PlayerState.userName;
            // This relies on dialog.messages already holding a mutable list, as LoadTabThread sets
            // it for tab 1.
            dialog.messages.add(0, message);
        }

        // update list
        dialog.handler.sendEmptyMessage(200);
    }
}
