/*
 * Builds one share-option row and fills its icon, title and reward text from a ShareItem.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.share.ShareItem;

public final class ShareListItemView extends RelativeLayout
{
  private ImageView iconView = null;
  private TextView titleText = null;
  private TextView goldText = null;
  private RelativeLayout layout = null;

  public ShareListItemView(Context paramContext)
  {
    super(paramContext);
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.share_list_item, null);
    this.iconView = ((ImageView)localView.findViewById(R.id.icon));
    this.titleText = ((TextView)localView.findViewById(R.id.title));
    this.goldText = ((TextView)localView.findViewById(R.id.gold));
    this.layout = ((RelativeLayout)localView.findViewById(R.id.layout));
    // bindShare must run before the row shows any content, since the constructor sets no text or
    // image.
    addView(localView);
  }

  public void bindShare(ShareItem paramShareItem)
  {
    this.iconView.setImageBitmap(paramShareItem.icon);
    this.titleText.setText(paramShareItem.title);
    this.goldText.setText(paramShareItem.content);
    // The background is set on every bind from the shared asset, unlike PayListItemView, which
    // sets it once in the constructor and only when it is not null.
    this.layout.setBackgroundDrawable(ImageAssets.shareItemBackground);
  }
}
