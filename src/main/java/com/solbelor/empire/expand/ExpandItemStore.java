/*
 * Builds ExpandItem objects from the fixed OFFERS table, keeping only rows beyond the current map
 * size, and publishes them by swapping a whole new list into items.
 */
package com.solbelor.empire.expand;

import com.solbelor.empire.state.PlayerState;

import java.util.ArrayList;

/**
 * The land-expansion offers still open: those larger than the current map.
 */
public final class ExpandItemStore {
	/** Per offer: map size, required level (0-based), required population, coin price, gem price. */
	public static final int[][] OFFERS = {
			{ 16, 2, 50, 5000, 0 },
			{ 20, 4, 100, 10000, 0 },
			{ 24, 6, 200, 20000, 0 },
			{ 28, 8, 400, 40000, 0 },
			{ 32, 10, 600, 60000, 0 },
			{ 36, 12, 800, 0, 50 },
			{ 40, 14, 1000, 0, 100 } };

	public static ArrayList<ExpandItem> items;

	static {
		// Runs once, when the class is first used, with whatever PlayerState.mapSize holds then;
		// load must be called again after the map grows.
		load();
	}

	/**
	 * Rebuilds the list from the offers larger than PlayerState.mapSize, smallest first. A new list
	 * replaces the old one, so a thread still walking the old list is not disturbed.
	 */
	public static void load() {
		ArrayList<ExpandItem> list = new ArrayList<ExpandItem>();
		for (int[] offer : OFFERS) {
			// The test is strictly larger: with mapSize 20 the 16 and 20 rows are skipped and five
			// offers remain.
			if (offer[0] > PlayerState.mapSize) {
				ExpandItem item = new ExpandItem();
				// Half the size, so 24 gives id 12.
				item.id = offer[0] / 2;
				item.size = offer[0];
				item.requiredLevel = offer[1];
				item.requiredPopulation = offer[2];
				item.coinPrice = offer[3];
				item.gemPrice = offer[4];
				list.add(item);
			}
		}
		items = list;
	}
}
