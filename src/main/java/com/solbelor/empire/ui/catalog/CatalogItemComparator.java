/*
 * Orders CatalogItem objects by ascending sortKey, returning -1, 1 or 0; any other type fails the
 * cast with ClassCastException.
 */
package com.solbelor.empire.ui.catalog;

import java.util.Comparator;

final public class CatalogItemComparator
		implements Comparator
{
	@Override
	public int compare(Object obj0, Object obj1)
	{
		CatalogItem unit0 = (CatalogItem) obj0;
		CatalogItem unit1 = (CatalogItem) obj1;

		if (unit0.sortKey < unit1.sortKey)
			return -1;
		else if (unit0.sortKey > unit1.sortKey)
			return 1;
		else
			return 0;
	}
}
