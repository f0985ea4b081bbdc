/*
 * Builds one read-only wall row that shows a Record's sender, date and content, with no buttons or
 * handler.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.social.wall.Record;

public final class WallMessageItemView extends RelativeLayout
{
  private TextView leaverText = null;
  private TextView dateText = null;
  private TextView contentText = null;
  /**
   * Kept only so bindMessage can read from it; nothing else in the class uses it.
   */
  private Record message;

  public WallMessageItemView(Context paramContext)
  {
    super(paramContext);
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.wall_msg_list_item, null);
    this.leaverText = ((TextView)localView.findViewById(R.id.message_leaver));
    this.dateText = ((TextView)localView.findViewById(R.id.message_date));
    this.contentText = ((TextView)localView.findViewById(R.id.message_content));
    addView(localView);
  }

  /**
   * Each call overwrites all three texts, so a recycled row keeps nothing from its previous
   * record.
   */
  public void bindMessage(Record paramMessage)
  {
    this.message = paramMessage;
    this.leaverText.setText(this.message.senderName);
    this.contentText.setText(this.message.content);
    this.dateText.setText(this.message.date);
  }
}
