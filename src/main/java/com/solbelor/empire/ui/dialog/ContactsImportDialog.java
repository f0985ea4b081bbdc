/*
 * Shows the device's contacts in a list inside a styled dialog. Each show() displays a progress
 * dialog and starts a background thread. That thread queries the contacts provider, stores the
 * cursor in the contacts field and posts message 200 to handler. The handler then wraps that
 * cursor in a ContactsAdapter, attaches it to the list and hides the progress dialog. The dismiss
 * listener closes whatever cursor the field holds at that moment.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.adapter.ContactsAdapter;

public final class ContactsImportDialog extends Dialog
{

    private Context       context;

    private Cursor        contacts;

    private ListView      contactsList;

    private ProgressDialog progressDialog;

    private View          rootView;
    private ImageView     closeButton;

    /**
     * A Handler built with no Looper argument binds to the thread that constructs the dialog, so
     * the adapter is set and the progress dialog dismissed on that thread rather than on the query
     * thread. Only code 200 is acted on; any other code is ignored.
     */
    private Handler       handler = new Handler()
                                  {
                                      @Override
                                      public void handleMessage(
                                              final Message msg) {
                                          switch (msg.what) {
                                              case 200:
                                                  final ContactsAdapter adapter = new ContactsAdapter(
                                                          context, contacts);
                                                  contactsList
                                                          .setAdapter(adapter);
                                                  progressDialog.dismiss();
                                                  break;

                                              default:
                                                  break;
                                          }
                                      }
                                  };



    public ContactsImportDialog(final Context context) {
        super(context, R.style.customized_dialog);

        this.setContentView(R.layout.import_contacts_dialog);

        contactsList = (ListView) findViewById(R.id.contacts_list);

        progressDialog = new ProgressDialog(getContext());

        rootView = findViewById(R.id.layout_root);

        closeButton = (ImageView) findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });

        // Closing on dismiss releases the cursor's resources; the null check covers a dismiss
        // before any query has assigned the field.
        setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public final void onDismiss(
                    final DialogInterface dialog) {
                if (contacts != null) {
                    contacts.close();
                }
            }
        });

        // The handler reads this field only when message 200 arrives, which follows show() and so
        // follows this assignment.
        this.context = context;
    }



    @Override
    public final void show() {
        super.show();

        rootView.setBackgroundDrawable(ImageAssets.listPanelBackground);

        progressDialog.show();

        new Thread()
        {
            @Override
            public void run() {
                // Passing null for projection, selection, selection arguments and sort order asks
                // for all columns of all contacts in the provider's default order.
                contacts = getContext().getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI, null, null,
                        null, null);

                
                if (handler != null) {
                    handler
                        .sendEmptyMessage(200);    
                }
            }
        }.start();
    }

}
