/*
 * Supplies the rows of InstallDialog's list from a list of Entry objects. Each row picks one of
 * three states from days and goalDays: days -1 shows an install button that opens the store link
 * and records an event, days at or past the goal shows an open button that launches the app, and
 * anything else shows a progress count. Icons come from EntryManager's cache, which background
 * downloads fill.
 */
package com.solbelor.kps.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bannerad.DialogSkin;
import com.solbelor.bannerad.store.StoreLinks;
import com.solbelor.kps.Entry;
import com.solbelor.kps.EntryManager;
import com.solbelor.kps.ResourceIds;
import com.solbelor.stats.api.client.EventTracker;
import com.solbelor.util.DeviceInfo;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public final class EntryAdapter extends BaseAdapter {
	private List<Entry> entries;
	private LayoutInflater inflater;
	private Context context;
	private String language;
	private String country;

	public EntryAdapter(Context context, List<Entry> entries) {
		this.entries = entries;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// Display name of the default language and its country code, captured once and sent with
		// each install event.
		this.language = Locale.getDefault().getDisplayLanguage();
		this.country = Locale.getDefault().getCountry();
	}

	@Override
	public final int getCount() {
		// A null list shows no rows.
		return this.entries == null ? 0 : this.entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.entries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (this.entries == null)
			return null;
		// Each row is inflated and filled afresh, so a recycled convertView never shows another
		// entry.
		try {
			final Entry entry = this.entries.get(position);
			convertView = this.inflater.inflate(ResourceIds.Layouts.itemView,
					parent, false);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(ResourceIds.Ids.itemLayout);
			if (DialogSkin.itemBackground != null) {
				layout.setBackgroundDrawable(DialogSkin.itemBackground);
			}
			final ImageView iconView = (ImageView) convertView
					.findViewById(ResourceIds.Ids.iconView);
			TextView titleText = (TextView) convertView
					.findViewById(ResourceIds.Ids.titleText);
			TextView descText = (TextView) convertView
					.findViewById(ResourceIds.Ids.descText);
			TextView progressText = (TextView) convertView
					.findViewById(ResourceIds.Ids.progressText);
			// Null until the background download for this package has finished, or when it failed;
			// the row then keeps its layout's default icon, and a later redraw picks up the cached
			// bitmap.
			Bitmap icon = EntryManager.getIcon(entry.packageName);
			if (icon != null) {
				iconView.setBackgroundDrawable(new BitmapDrawable(icon));
			}
			titleText.setText(entry.name);
			descText.setText("Click Install button to download it");
			Button button = (Button) convertView.findViewById(ResourceIds.Ids.install);
			// Checked before the goal test, so a not-installed entry always shows install, even
			// when goalDays is 0 or negative.
			if (entry.days == -1) {
				button.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				button.setText(ResourceIds.Strings.installLabel);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						try {
							StoreLinks.open(context, entry.packageName,
									entry.marketLink, entry.marketLink);
							EventTracker.trackEvent(context
									.getPackageName(), DeviceInfo.getDeviceId(context),
									entry.packageName, 3,
									language, country);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				return convertView;
			}
			if (entry.days >= entry.goalDays) {
				button.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				button.setText(ResourceIds.Strings.openLabel);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// Null when the package has no launcher activity, in which case the click
						// does nothing.
						Intent intent = context.getPackageManager()
								.getLaunchIntentForPackage(
										entry.packageName);
						if (intent != null) {
							context.startActivity(intent);
							// Ends the whole host process right after starting the other app, not
							// just this dialog.
							System.exit(0);
						}
					}
				});
				return convertView;
			}
			button.setVisibility(View.GONE);
			progressText.setVisibility(View.VISIBLE);
			// Example: days 3 of goalDays 10 shows 3/10, and the days value is passed as argument
			// {0} to the progressFormat string.
			progressText.setText(entry.days + "/" + entry.goalDays);
			descText
					.setText(MessageFormat.format(context
							.getString(ResourceIds.Strings.progressFormat),
							entry.days + ""));
			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
	}
}
