package com.cynetix.iap.b;

/**
 * Stand-in for the Korean IAP SDK's packet base class (com.cynetix.iap.b.Packet).
 * The subclasses read the body and fields after the 14-byte header themselves; nothing here reads
 * the header.
 */
public class Packet {
	protected void parse(byte[] bytes) {
	}
}
