/*
 * A mutable value holder used both by the send catalog in GiftService and by received gifts in
 * CustomEntry, which copies the catalog's name and picture.
 */
package com.solbelor.empire.gift;

import android.graphics.Bitmap;

/**
 * A kind of gift: its id and the count sent at once, with the name and picture the gift lists
 * show.
 */
public class CustomItem {
	public int id;
	public int count;
	public String name;
	public Bitmap image;

	public CustomItem(final int id, final int count, final String name, final Bitmap image) {
		this.id = id;
		this.count = count;
		this.name = name;
		this.image = image;
	}
}
