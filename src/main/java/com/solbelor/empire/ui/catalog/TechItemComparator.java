/*
 * Orders TechItem objects by ascending sortKey; equal keys compare as 0, so a stable sort keeps
 * their order.
 */
package com.solbelor.empire.ui.catalog;

import java.util.Comparator;

final public class TechItemComparator
		implements Comparator
{
	@Override
	public int compare(Object obj0, Object obj1)
	{
		TechItem unit0 = (TechItem) obj0;
		TechItem unit1 = (TechItem) obj1;

		if (unit0.sortKey < unit1.sortKey)
			return -1;
		else if (unit0.sortKey > unit1.sortKey)
			return 1;
		else
			return 0;
	}
}
