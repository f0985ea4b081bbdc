package com.cynetix.iap.b;

// 정보 Key - Value
public final class Record {
	/**
	 * Plain holder with public fields and no checks.
	 */
	public int count;
	public String key;
	public String value;
}
