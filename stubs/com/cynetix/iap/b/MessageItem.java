package com.cynetix.iap.b;

/**
 * Stand-in for the Korean IAP SDK's list item (com.cynetix.iap.b.MessageItem, also known to
 * KoreanPaymentActivity as b.g): a product code and its name.
 */
public final class MessageItem {
	public String code;
	public String name;
}
