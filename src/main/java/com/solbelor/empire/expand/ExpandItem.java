/*
 * A plain holder filled by ExpandItemStore.load from one row of its OFFERS table; id there is half
 * the size, so 16 gives 8.
 */
package com.solbelor.empire.expand;

/**
 * One land-expansion offer: the map grows to size (id * 2) tiles a side. A nonzero gemPrice makes
 * it a gem purchase, otherwise it costs coinPrice. requiredLevel is 0-based.
 */
public final class ExpandItem {
	public int id;
	public int size;
	public int requiredLevel;
	public int requiredPopulation;
	public int gemPrice;
	public int coinPrice;
}
