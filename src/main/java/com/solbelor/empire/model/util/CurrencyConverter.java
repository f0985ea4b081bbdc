/*
 * Makes a new DecimalFormat on each call, so the grouping and decimal signs follow the device's
 * default locale.
 */
package com.solbelor.empire.model.util;

import java.text.DecimalFormat;

/**
 * Amounts as shown in lists: thousands grouped, at most two decimals (1234.5 gives "1,234.5").
 */
public final class CurrencyConverter {
	public static String format(double amount) {
		return new DecimalFormat("#,##0.##").format(amount);
	}
}
