/*
 * Holds one share list entry: an icon, a title, a text and an int id; the constructor sets all
 * four, replacing the field defaults.
 */
package com.solbelor.empire.share;

import android.graphics.Bitmap;

public final class ShareItem {
	public Bitmap icon = null;
	public String title = "";
	public String content = "";
	public int id = -1;

	public ShareItem(Bitmap icon, String title, String content, int id) {
		this.icon = icon;
		this.title = title;
		this.content = content;
		this.id = id;
	}
}
