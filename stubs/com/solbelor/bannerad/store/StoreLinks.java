// Stands in for the cross-promotion library's store links (com.solbelor.bannerad.store.StoreLinks):
// opens an app's page in the market app through an ACTION_VIEW intent.
package com.solbelor.bannerad.store;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class StoreLinks {

	/** Opens link, or backupLink when nothing handles link; appName is the app they lead to. */
	public static void open(Context context, String appName, String link, String backupLink) {
		try {
			view(context, link);
		} catch (ActivityNotFoundException e) {
			view(context, backupLink);
		}
	}

	/** Opens the store page of the package. */
	public static void openAppPage(Context context, String packageName) {
		open(context, packageName, "market://details?id=" + packageName, getDownloadLink(packageName));
	}

	public static void openStore(Context context, String packageName) {
		openAppPage(context, packageName);
	}

	/** A web link to the package's store page, for sharing. */
	public static String getDownloadLink(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	private static void view(Context context, String link) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
