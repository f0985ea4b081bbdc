/*
 * Deletes one message on a background thread, then sends a what-777 Message to the owning row's
 * handler so the outcome is handled on that handler's thread.
 */
package com.solbelor.empire.ui.customized;

import android.os.Message;

import com.solbelor.empire.social.message.MessageClient;

final class MessageDeleteThread extends Thread
{
  final MessageListItemView owner;

  MessageDeleteThread(MessageListItemView paramMessageListItemView)
  {
    owner = paramMessageListItemView;
  }

  public void run()
  {
    long result = MessageClient.deleteMessage(owner.message.id);
    // what 777 reports a delete result: arg1 is the item position, or -1 on failure
    Message localMessage = new Message();
    localMessage.what = 777;
    // Any result above zero counts as success; zero or a negative result sends -1 in place of the
    // position.
    if (result > 0L)
    {
      localMessage.arg1 = owner.position;
      owner.handler.sendMessage(localMessage);
      return;
    }
    localMessage.arg1 = -1;
    owner.handler.sendMessage(localMessage);
    return;
  }
}
