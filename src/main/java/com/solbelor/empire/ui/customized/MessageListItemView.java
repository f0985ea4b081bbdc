/*
 * Builds one inbox row by inflating message_list_item and wiring its visit and delete buttons;
 * bindMessage then fills it from a Record and stores the handler that background work reports to.
 * Both buttons show the shared progress dialog on the UI thread and start a thread: visit passes
 * the sender id to BackKeyHelper.visit, and delete runs MessageDeleteThread, which reads message,
 * position and handler from this row. bindMessage must run before either button is clicked, since
 * both listeners use those fields.
 */
package com.solbelor.empire.ui.customized;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.dialog.InboxDialog;
import com.solbelor.empire.util.BackKeyHelper;

/**
 * List row for one received message, with visit and delete buttons. Every row built for a
 * InboxDialog shares that dialog's progress dialog.
 */
public final class MessageListItemView extends RelativeLayout
{
  private ImageView deleteButton = null;
  private ImageView visitButton = null;
  private TextView leaverText = null;
  private TextView dateText = null;
  private TextView contentText = null;
  /**
   * Package-visible so MessageDeleteThread can read handler, message and position; all three are
   * set by bindMessage.
   */
  Handler handler;
  private ProgressDialog progressDialog;
  Record message;
  int position;

  public MessageListItemView(Context paramContext, InboxDialog paramInboxDialog, int position)
  {
    super(paramContext);
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.message_list_item, null);
    this.deleteButton = ((ImageView)localView.findViewById(R.id.message_delete));
    this.deleteButton.setImageBitmap(ImageAssets.deleteIcon);
    this.visitButton = ((ImageView)localView.findViewById(R.id.message_visit_button));
    this.visitButton.setImageBitmap(ImageAssets.visitIcon);
    this.leaverText = ((TextView)localView.findViewById(R.id.message_leaver));
    this.dateText = ((TextView)localView.findViewById(R.id.message_date));
    this.contentText = ((TextView)localView.findViewById(R.id.message_content));

    visitButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          SoundManager.play(SoundManager.clickSound);
          MessageListItemView.this.progressDialog.show();
          new Thread() {
            @Override
            public void run() {
              // Both fields are read when the thread runs, so the visit uses the record bound most
              // recently.
              BackKeyHelper.visit(MessageListItemView.this.handler, MessageListItemView.this.message.senderId);
            }
          }.start();           
        }
    });
    
    this.deleteButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        SoundManager.play(SoundManager.clickSound);
        MessageListItemView.this.progressDialog.show();
        new MessageDeleteThread(MessageListItemView.this).start();
      }
    });
    addView(localView);
    // Assigned after the listeners are set, which works because they read the field only when
    // clicked.
    this.progressDialog = paramInboxDialog.progressDialog;
    // bindMessage sets it again for each record it binds; a successful delete reports it.
    this.position = position;
  }

  public void bindMessage(Record paramMessage, Handler paramHandler, int position)
  {
    this.message = paramMessage;
    this.handler = paramHandler;
    this.position = position;
    this.leaverText.setText(this.message.senderName);
    this.contentText.setText(this.message.content);
    this.dateText.setText(this.message.date);
    // Reset to visible first so a row rebound from the player's own message to another sender
    // shows the button again.
    this.visitButton.setVisibility(View.VISIBLE);
    // The player cannot visit their own messages
    if ((this.message.senderName).equals(com.solbelor.empire.state.PlayerState.userName))
    {
      this.visitButton.setVisibility(View.INVISIBLE);
      return;
    }
  }
}
