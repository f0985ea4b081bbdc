/*
 * Shows Friend entries as RankListItemView rows for a SocialDialog, with one mode for the whole
 * adapter choosing which statistic each row shows. Every row, new or recycled, gets the mode
 * applied and is then bound with bindRank. The rows share a handler on which code 300 closes the
 * dialog's loading dialog and then the dialog itself.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.model.Friend;
import com.solbelor.empire.ui.customized.RankListItemView;
import com.solbelor.empire.ui.dialog.SocialDialog;

import java.util.List;

public final class FriendListAdapter extends BaseAdapter {

    private Context context;

    private SocialDialog dialog;

    /**
     * The list is static, so each constructor call replaces it for all instances.
     */
    public static List<Friend> friends;

    /**
     * The mode is set once in the constructor, so all rows show the same statistic.
     */
    private int mode = 0;

    public FriendListAdapter(Context context, List<Friend> friends,
	    SocialDialog dialog, int mode) {
	this.friends = friends;
	this.dialog = dialog;
	this.context = context;
	this.mode = mode;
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
	    convertView = new RankListItemView(context, dialog);
	}
	// the mode selects which statistic the row shows
	switch (mode) {

	case 100: {
	    ((RankListItemView) convertView).hideStats();
	    break;
	}

	case 101: {
	    ((RankListItemView) convertView).showCoins();
	    break;
	}

	case 102: {
	    ((RankListItemView) convertView).showPopulation();
	    break;
	}

	case 103: {
	    ((RankListItemView) convertView).showHappiness();
	    break;
	}
	// Any other mode leaves the row's statistic display unchanged.
	default:
	    break;
	}
	((RankListItemView) convertView).bindRank(friend, handler);
	return convertView;
    }
}
