/*
 * Holds one tech entry's kind, table index, sort key and icon.
 */
package com.solbelor.empire.ui.catalog;

import android.graphics.Bitmap;

public final class TechItem
{
	public int kind;
	public int  index;
	public int sortKey;
	public Bitmap icon;
}
