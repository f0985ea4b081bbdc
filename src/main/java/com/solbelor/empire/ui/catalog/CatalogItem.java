package com.solbelor.empire.ui.catalog;

import android.graphics.Bitmap;

/**
 * One catalog entry, naming a row by its kind and index.
 */
public final class CatalogItem
{
	public int kind; // which catalog table the item comes from
	public int  index;
	/**
	 * Sorted ascending. Catalog fills it from column 8 of the item's stats row.
	 */
	public int sortKey;
	public Bitmap icon;
}
