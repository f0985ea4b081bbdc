package com.cynetix.iap.b;

/**
 * Stand-in for the Korean IAP SDK's item auth info (com.cynetix.iap.b.h): an id and two byte
 * blocks, the second of which may be null.
 */
public final class h {
	public String a;
	public byte[] b;
	public byte[] c;
}
