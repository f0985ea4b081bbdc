/*
 * BigDecimal.valueOf uses each double's shortest decimal string, so 0.99 times 1.5 is exactly
 * 1.485 before it is rounded, not a binary approximation.
 */
package com.solbelor.empire.model.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Prices scaled by a factor, rounded half up to cents (0.99 * 1.5 gives 1.49).
 */
public final class PriceCalculator {
	public static double multiply(double price, double factor) {
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(factor))
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
