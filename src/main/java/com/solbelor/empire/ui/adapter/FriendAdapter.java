/*
 * Shows Friend entries for a SocialDialog, as NeighborItemView rows when showSimple is true and as
 * CommunityItemView rows otherwise. Both row kinds get one shared handler. Code 300 closes the
 * dialog's loading dialog and then the dialog. Code 888 removes the friend at arg1, zeroes
 * NetworkBuffer.friendListCountdown and refreshes the dialog, or shows a failure toast when arg1
 * is negative. The friend list is a static field, so every instance and any outside reader share
 * the list passed to the latest constructor.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.async.NetworkBuffer;
import com.solbelor.empire.model.Friend;
import com.solbelor.empire.ui.customized.CommunityItemView;
import com.solbelor.empire.ui.customized.NeighborItemView;
import com.solbelor.empire.ui.dialog.SocialDialog;
import com.solbelor.util.ToastUtil;

import java.util.List;

public final class FriendAdapter extends BaseAdapter {

    private Context context;

    private SocialDialog dialog;

    public static List<Friend> friends;

    private boolean showSimple = false;

    /**
     * showSimple is unboxed into a boolean, so passing null throws NullPointerException.
     */
    public FriendAdapter(Context context, List<Friend> friends,
	    SocialDialog dialog, Boolean showSimple) {
	this.friends = friends;
	this.dialog = dialog;
	this.context = context;
	this.showSimple = showSimple;
    }

    @Override
    public final int getCount() {
	return friends == null ? 0 : friends.size();
    }

    @Override
    public final Object getItem(int position) {
	return friends == null ? null : friends.get(position);
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    private Handler handler = new Handler() {
	public final void handleMessage(Message msg) {

	    switch (msg.what) {
	    // close the progress dialog and the social dialog
	    case 300: {

		dialog.loadingDialog.dismiss();
		dialog.dismiss();

		break;
	    }

	    // delete one friend

	    case 888: {

		final int position = msg.arg1;
		if (position >= 0) {
		    friends.remove(position);
		    NetworkBuffer.friendListCountdown = 0;
		    dialog.refreshAfterInvite();
		} else {
		    ToastUtil.show(context, R.string.delete_friend_failure);
		}
		// This runs on both branches, so the loading dialog closes whether or not the delete
		// succeeded.
		dialog.loadingDialog.dismiss();
		break;
	    }

	    default:
		break;
	    }
	}
    };

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	if (friends == null) {
	    return null;
	}
	final Friend friend = friends.get(position);
	if (convertView == null) {
	    if (showSimple) {
		convertView = new NeighborItemView(context, dialog);
		((NeighborItemView) convertView).bind(friend, handler, position);
	    } else {
		convertView = new CommunityItemView(context, dialog);
		((CommunityItemView) convertView).bind(friend, handler);
	    }

	} else {
	    // A recycled view is cast to the type that showSimple picks. showSimple is fixed for the
	    // adapter's life, so the views it gets back are ones it made of that type.
	    if (showSimple) {
		((NeighborItemView) convertView).bind(friend, handler, position);
	    } else {
		((CommunityItemView) convertView).bind(friend, handler);
	    }
	}
	return convertView;
    }
}
