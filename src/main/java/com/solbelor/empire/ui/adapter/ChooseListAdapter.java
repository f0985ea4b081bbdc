/*
 * Binds CustomEntry gifts to GiftListItemView rows. A view is created only when the list has none
 * to recycle, and recycled ones are rebound to the entry at the position. A null entries list
 * yields no rows. Message codes 100 and 200 map to the two dismiss calls on the dialog passed in;
 * any other code is ignored.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbelor.empire.custom.CustomEntry;
import com.solbelor.empire.ui.customized.GiftListItemView;
import com.solbelor.empire.ui.dialog.InboxDialog;

import java.util.List;

/**
 * Lists gift entries for InboxDialog. The handler closes that dialog or its progress dialog on
 * request.
 */
public final class ChooseListAdapter extends BaseAdapter
{
	/**
	 * Public and read on every getCount and getView, so a new list shows once the adapter reports
	 * a data change.
	 */
	public List<CustomEntry> entries;
	private InboxDialog              inboxDialog;

	private Context                  context;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the adapter and runs handleMessage there; that thread needs a Looper.
	 */
	private Handler                  handler = new Handler()
	                                         {
		                                         @Override
		                                         public final void handleMessage(
		                                                 Message msg)
		                                         {
			                                         switch (msg.what)
			                                         {
				                                         case 100:
					                                         inboxDialog
					                                                 .dismiss();
					                                         break;
				                                         // Closes only the progress dialog and leaves the
				                                         // inbox open; inboxDialog.progressDialog must be
				                                         // non-null.
				                                         case 200:
					                                         inboxDialog.progressDialog
					                                                 .dismiss();
					                                         break;

				                                         default:
					                                         break;
			                                         }
		                                         }

	                                         };

	public ChooseListAdapter(Context context,
	        List<CustomEntry> entries,
	        InboxDialog inboxDialog)
	{
		this.entries = entries;
		this.inboxDialog = inboxDialog;
		this.context = context;
	}

	@Override
	public final int getCount()
	{
		return this.entries == null ? 0 : this.entries.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return entries == null ? null : entries.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
	        ViewGroup parent)
	{
		if (this.entries == null)
		{
			return null;
		}
		// Any recycled view is assumed to be a GiftListItemView; bind refills it, so no earlier
		// entry stays visible.
		View view = convertView;
		CustomEntry entry = entries.get(position);
		if (view == null)
		{
			view = new GiftListItemView(context);
			((GiftListItemView) view).bind(entry);
		} else
		{
			((GiftListItemView) view).bind(entry);
		}
		return view;
	}
}
