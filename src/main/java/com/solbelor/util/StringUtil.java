package com.solbelor.util;

import android.text.TextUtils;
import android.util.Patterns;

public final class StringUtil {
	/**
	 * True for null and "".
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isEmail(String s) {
		return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}

	/**
	 * String.format: the pattern takes the arguments as %d, %s, %1$d, ...
	 */
	public static String format(String pattern, Object... args) {
		return String.format(pattern, args);
	}

	public static CharSequence concat(CharSequence... parts) {
		return TextUtils.concat(parts);
	}
}
