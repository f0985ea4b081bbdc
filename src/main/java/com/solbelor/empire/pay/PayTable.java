/*
 * Builds the gem bundle and price lists from static game data, picking the price table by edition
 * code; other code reads the two public lists directly.
 */
package com.solbelor.empire.pay;

import com.solbelor.empire.balance.Edition;
import com.solbelor.empire.balance.GameData;

import java.util.ArrayList;
import java.util.List;

public final class PayTable {

	public static List<GemItem> gemItems = new ArrayList<GemItem>();
	public static List<PriceEntry> priceEntries = new ArrayList<PriceEntry>();

	private static double[][] prices;

	public static void load() {
		// load runs again on every GameState.init: fresh lists, so that no row is added twice and
		// a dialog still holding the old lists (or a view of them) keeps them whole
		gemItems = new ArrayList<GemItem>();
		priceEntries = new ArrayList<PriceEntry>();
		// the edition code selects the price table
		switch (Edition.versionCode) {
		case 1:
			prices = GameData.goldPackPrices;
			break;
		case 2:
			prices = GameData.iapProductsV1;
			break;
		case 4:
		case 5:
		case 6:
			prices = GameData.gemPackAmounts;
			break;
		}

		for (int[] item : GameData.bundlePrices) {
			// The columns are swapped, so a row {3, 500} gives gemAmount 500 and priceIndex 3.
			GemItem gemItem = new GemItem(item[1], item[0]);
			gemItems.add(gemItem);
		}

		for (double[] item : prices) {
			// Column 0 is truncated to int, so a row {500.0, 4.99} gives gems 500 and price 4.99.
			PriceEntry priceEntry = new PriceEntry((int) item[0], item[1]);
			priceEntries.add(priceEntry);
		}
	}
}
