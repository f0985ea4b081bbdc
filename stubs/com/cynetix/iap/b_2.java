package com.cynetix.iap;

import com.cynetix.iap.b.MessageItem;
import com.cynetix.iap.b.Record;
import com.cynetix.iap.b.h;

/**
 * Stand-in for the Korean IAP SDK's listener holder (com.cynetix.iap.b_2).
 */
public final class b_2 {
	/** The purchase listener. */
	public interface a {
		/** The whole item list. */
		void a(MessageItem[] items);

		/** The item query is complete. */
		Boolean a();

		/** The use record of an item. */
		void a(Record record);

		/** The auth info of an item. */
		void a(h authInfo);

		/** The purchase is complete. */
		void b();

		/** The user cancelled the purchase dialog. */
		void c();

		/** The purchase dialog failed. */
		void d();

		/** Any other error. */
		void e();
	}
}
