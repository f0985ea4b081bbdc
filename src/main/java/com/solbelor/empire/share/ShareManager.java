/*
 * Rebuilds the static list of share entries from the current player flags. buildItems empties the
 * list and copies four PlayerState flags into the hide fields. It then appends the Tapjoy,
 * Facebook, other-share and feedback entries in that fixed order, skipping any whose condition
 * fails.
 */
package com.solbelor.empire.share;

import android.content.Context;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

public final class ShareManager {
	public static List<ShareItem> items = new LinkedList<ShareItem>();

	public static boolean hideFacebook = true;
	public static boolean hideOther = true;
	public static boolean hideTapjoy = true;
	public static boolean hideFeedback = true;

	public static void buildItems(Context context) {
		// Clearing first keeps repeated calls from adding duplicate entries.
		if (items != null) {
			items.clear();
		}
		// The flags are copied on every call, so a PlayerState change shows up only at the next
		// buildItems.
		ShareManager.hideTapjoy = com.solbelor.empire.state.PlayerState.tapjoyHidden;
		ShareManager.hideFacebook = com.solbelor.empire.state.PlayerState.facebookShared;
		ShareManager.hideOther = com.solbelor.empire.state.PlayerState.otherShared;
		ShareManager.hideFeedback = com.solbelor.empire.state.PlayerState.questRewardClaimed;

		String title = context.getString(R.string.share_tapjoy_title);
		String content = context.getString(R.string.share_tapjoy_content);

		// This entry is built even when the device checks below fail; shareItem is then reassigned
		// without it being added.
		ShareItem shareItem = new ShareItem(ImageAssets.tapjoyIcon, title, content,
				100);

		// the Tapjoy entry depends only on the device checks, not on hideTapjoy
		if (!DeviceInfo.isTapjoyDisabled() &&
				!DeviceInfo.isTapjoyUnavailable()) {
			ShareManager.items.add(shareItem);
		}
		if (!hideFacebook) {
			title = context.getString(R.string.share_facebook_title);
			// The integer is passed to StringUtil.format to fill the placeholder in the localized
			// text.
			content = StringUtil.format(
					context.getString(R.string.share_facebook_content),
					Integer.valueOf(5000));
			// Only this icon goes through getBitmap(); the others are stored as they are.
			shareItem = new ShareItem(ImageAssets.facebookIcon.getBitmap(), title,
					content, 200);
			ShareManager.items.add(shareItem);
		}
		if (!hideOther) {
			title = context.getString(R.string.share_other_title);
			content = StringUtil.format(
					context.getString(R.string.share_other_content),
					Integer.valueOf(5000));
			shareItem = new ShareItem(ImageAssets.otherShareIcon, title,
					content, 400);
			ShareManager.items.add(shareItem);
		}
		if (!hideFeedback) {
			title = context.getString(R.string.feedback_title);
			content = StringUtil.format(
					context.getString(R.string.feedback_content),
					Integer.valueOf(2000));
			shareItem = new ShareItem(ImageAssets.feedbackIcon, title,
					content, 500);
			ShareManager.items.add(shareItem);
		}
	}
}
