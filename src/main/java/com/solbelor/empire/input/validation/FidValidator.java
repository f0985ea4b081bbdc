/*
 * Accepts or rejects a typed player id by one regular expression.
 */
package com.solbelor.empire.input.validation;

/**
 * Checks a player id (fid) before it is sent to be registered: 3 to 20 letters, digits or
 * underscores, so friends can type it back exactly.
 */
public final class FidValidator {

	public static boolean isValid(final String fid) {
		// matches needs the whole string to fit, so "a-bc" fails on the hyphen; null gives false
		// instead of throwing.
		return fid != null && fid.matches("[A-Za-z0-9_]{3,20}");
	}
}
