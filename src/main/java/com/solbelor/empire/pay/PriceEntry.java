/*
 * Holds one price table row as an int gem count and a double price.
 */
package com.solbelor.empire.pay;

public final class PriceEntry {
	public int gems;
	public double price;

	public PriceEntry(int gems, double price) {
		this.gems = gems;
		this.price = price;
	}
}
