/*
 * Shows the entry list in a themed dialog with a close button. The constructor loads DialogSkin
 * for backgrounds and builds an EntryAdapter over the given entries. If skin loading fails, the
 * skin is released and show then does nothing, so callers can call show unconditionally.
 */
package com.solbelor.kps.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solbelor.bannerad.DialogSkin;
import com.solbelor.kps.Entry;
import com.solbelor.kps.ResourceIds;

import java.util.List;

public final class InstallDialog extends Dialog {
	private Context context;
	private EntryAdapter adapter;
	private RelativeLayout root;
	private ListView listView;
	private List<Entry> entries;
	private Button closeButton;
	private boolean enabled;

	public InstallDialog(Context context, List<Entry> entries) {
		super(context, ResourceIds.Styles.dialogTheme);
		enabled = true;
		adapter = null;
		this.entries = null;
		// Content must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(ResourceIds.Layouts.dialogView);
		this.context = context;
		this.entries = entries;
		try {
			DialogSkin.load(context);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			DialogSkin.release();
			enabled = false;
		} catch (Exception e) {
			DialogSkin.release();
			enabled = false;
		}
		root = (RelativeLayout) findViewById(ResourceIds.Ids.dialogLayout);
		root.setBackgroundDrawable(DialogSkin.dialogBackground);
		listView = (ListView) findViewById(ResourceIds.Ids.listView);
		// Row clicks do nothing; actions come only from the buttons inside each row.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		closeButton = (Button) findViewById(ResourceIds.Ids.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				InstallDialog.this.dismiss();
			}
		});
		adapter = new EntryAdapter(this.context, entries);
		listView.setAdapter(adapter);
	}

	@Override
	public final void show() {
		// Skipped when skin loading failed in the constructor.
		if (enabled)
			super.show();
	}
}
