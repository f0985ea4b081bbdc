package com.cynetix.iap;

import android.app.Activity;

/**
 * Stand-in for the Korean IAP SDK's payment activity (com.cynetix.iap.IAPActivity). There is no
 * store here, so no purchase is ever made: every purchase request is answered as cancelled.
 */
public class IAPActivity extends Activity {
	private c_2 settings;

	/** Stores the settings (app id, payload, listener). */
	public void a(c_2 settings) {
		this.settings = settings;
	}

	/** Requests the purchase of productCode; the listener hears of the cancel on the UI thread. */
	public void b(String productCode) {
		final b_2.a listener = this.settings.d;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.c();
			}
		});
	}
}
