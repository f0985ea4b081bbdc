package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.social.wall.WallService;

/**
 * Passes false where InboxDialog passes true for the player's own wall.
 */
final class LoadWallThread extends Thread
{
    final WallMessageDialog dialog;

    LoadWallThread(WallMessageDialog wallMessageDialog)
    {
        this.dialog = wallMessageDialog;
    }

    @Override
    public final void run()
    {
        dialog.wallMessages = WallService.loadMessages(dialog.wallKey, false);
        dialog.handler.sendEmptyMessage(200);
    }
}
