/*
 * Builds one news row with a single button that visits the sender of a Record. bindMessage fills
 * the sender name and date from the record and always shows the fixed praise string instead of the
 * record's content. A click shows the InboxDialog's shared progress dialog on the UI thread and
 * hands the bound handler and sender id to BackKeyHelper.visit on a new thread.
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

public final class NewsListItemView extends RelativeLayout
{
  private ImageView praiseButton = null;
  private TextView leaverText = null;
  private TextView dateText = null;
  private TextView contentText = null;

  private Record message = null;
  private Handler handler = null;
  private ProgressDialog progressDialog;

  public NewsListItemView(Context paramContext, InboxDialog paramInboxDialog)
  {
    super(paramContext);
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.news_list_item, null);
    // The button reuses the message_visit_button id and the visit icon from the message row.
    this.praiseButton = ((ImageView)localView.findViewById(R.id.message_visit_button));
    this.praiseButton.setImageBitmap(ImageAssets.visitIcon);
    this.leaverText = ((TextView)localView.findViewById(R.id.message_leaver));
    this.dateText = ((TextView)localView.findViewById(R.id.message_date));
    this.contentText = ((TextView)localView.findViewById(R.id.message_content));
    this.praiseButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          SoundManager.play(SoundManager.clickSound);
          NewsListItemView.this.progressDialog.show();
          new Thread() {
            @Override
            public void run() {
              // Both fields are read when the thread runs, so the visit uses the record bound most
              // recently.
              BackKeyHelper.visit(NewsListItemView.this.handler, NewsListItemView.this.message.senderId);
            }
          }.start();            
        }
    });
    addView(localView);
    this.progressDialog = paramInboxDialog.progressDialog;
  }

  public void bindMessage(Record paramMessage, Handler paramHandler)
  {
    this.message = paramMessage;
    this.handler = paramHandler;
    this.leaverText.setText(this.message.senderName);
    this.contentText.setText(R.string.praise);
    this.dateText.setText(this.message.date);
    // Set visible on each bind; unlike the message row, no sender check hides it.
    this.praiseButton.setVisibility(View.VISIBLE);
  }
}
