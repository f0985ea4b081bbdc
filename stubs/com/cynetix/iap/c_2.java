package com.cynetix.iap;

/**
 * Stand-in for the Korean IAP SDK's settings (com.cynetix.iap.c_2): the app id, a payload, a mode
 * and the purchase listener.
 */
public final class c_2 {
	public String a;
	public String b;
	public int c;
	public b_2.a d;
}
