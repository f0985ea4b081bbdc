/*
 * Holds the two ints PayTable reads from each bundle row, in swapped column order.
 */
package com.solbelor.empire.pay;

public final class GemItem {
	public int gemAmount;
	public int priceIndex;

	public GemItem(int gemAmount, int priceIndex) {
		this.gemAmount = gemAmount;
		this.priceIndex = priceIndex;
	}
}
