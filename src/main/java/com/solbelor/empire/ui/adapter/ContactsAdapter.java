/*
 * Lists ContactsContract.Contacts rows from a cursor, each showing the contact's display name and
 * an invite button. ResourceCursorAdapter inflates import_contacts_row in newView, which caches
 * the name view and button in a ContactViewHolder tag, and bindView fills that holder from the
 * cursor's current row. A click asks the contacts provider for the contact's e-mail address. It
 * then either sends an invite through BackKeyHelper or shows SyncErrorDialog's e-mail invite
 * dialog.
 */
package com.solbelor.empire.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.solbelor.empire.GameActivity;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.util.StringUtil;

public final class ContactsAdapter extends ResourceCursorAdapter {
    GameActivity activity;

    /**
     * The context must be a GameActivity, or the cast throws ClassCastException; clicks use it to
     * query e-mails and to send invites.
     */
    public ContactsAdapter(Context context, Cursor contactsCursor) {
	super(context, R.layout.import_contacts_row, contactsCursor);

	activity = (GameActivity) context;

    }

    @Override
    public final void bindView(View view, final Context context,
	    final Cursor contactsCursor) {

	final ContactViewHolder holder = (ContactViewHolder) view.getTag();

	final int displayNameColumn = contactsCursor
		.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

	// The id is copied into a final local because the cursor moves on as the list scrolls, and the
	// click must use the id from this bind.
	final String contactId = contactsCursor
		.getString(contactsCursor
			.getColumnIndex(ContactsContract.Contacts._ID));

	holder.inviteButton.setBackgroundDrawable(ImageAssets.contactRowBg);
	holder.nameView.setText(contactsCursor.getString(displayNameColumn));

	// The listener is replaced on every bind, so a recycled row never invites the contact it
	// showed before.
	holder.inviteButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		SoundManager.play(SoundManager.clickSound);

		// look up the first e-mail address of this contact
		final Cursor emailCur = activity
			.getContentResolver()
			.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID
					+ " = ?", new String[] { contactId }, null);

		String email = "";
		// A contact with no e-mail rows leaves email empty, which opens the e-mail invite dialog below.
		if (emailCur.moveToFirst()) {
		    // The query gives no sort order, so this is whichever address the provider returns
		    // first.
		    email = emailCur
			    .getString(emailCur
				    .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
		}
		emailCur.close();

		if (!StringUtil.isEmpty(email)) {
		    BackKeyHelper.sendEmailInvite(activity, email);

		} else {
		    SyncErrorDialog.emailInviteDialog.show();
		}
	    }
	});

    }

    @Override
    public final View newView(Context context, Cursor contactsCursor,
	    ViewGroup parent) {
	final View view = super.newView(context, contactsCursor, parent);

	final ContactViewHolder holder = new ContactViewHolder();

	holder.nameView = (TextView) view.findViewById(R.id.name);
	holder.inviteButton = (Button) view.findViewById(R.id.visit_button);
	view.setTag(holder);

	return view;
    }

    private static final class ContactViewHolder {
	TextView nameView;
	Button inviteButton;
    }
}
