/*
 * Runs a single gem purchase on top of the com.cynetix.iap base activity. onCreate reads the
 * requested pack index from the intent, shows that pack's price and gem count, and sets up the
 * purchase listener; on a later main-thread turn it calls b with the pack's product code. When the
 * listener's b() runs, a background thread reports the transaction, credits the gems and posts
 * message 2 or 10 to the handler. The handler then closes the screen or shows the sync error.
 */
package com.solbelor.empire.payment.korean;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.cynetix.iap.IAPActivity;
import com.cynetix.iap.b.MessageItem;
import com.cynetix.iap.b.h;
import com.cynetix.iap.b.Record;
import com.cynetix.iap.b_2;
import com.cynetix.iap.c_2;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.model.util.PriceCalculator;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.util.ToastUtil;
import com.solbelor.util.prefs.PrefsUtil;

import java.text.MessageFormat;

public class KoreanPaymentActivity extends IAPActivity {
	/**
	 * This is the row in both goldPackPrices and productCodes; the same index is reported to the
	 * server and saved on failure.
	 */
	int buyIndex;
	int gemCount;
	String productCode = "";
	private TextView descView;
	private ProgressDialog progressDialog;
	private double priceValue;
	private String[] productCodes = new String[] { "0900413752", "0900413753",
			"0900413754", "0900413755", "0900413756", "0900413757" };

	String transactionId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setTheme(android.R.style.Theme_Light);
			setContentView(R.layout.payment);

			// A missing extra yields -1, which the range check below rejects, so the activity
			// closes.
			buyIndex = this.getIntent().getIntExtra("buy_gems_index", -1);
			if (buyIndex < 0 || buyIndex >= GameData.goldPackPrices.length) {
				finish();
				return;
			}

			productCode = productCodes[buyIndex];
			gemCount = (int) GameData.goldPackPrices[buyIndex][0];
			try {
				// If multiply throws, the plain double product is used instead, for example 2.0
				// times 1.5 gives 3.0.
				priceValue = PriceCalculator.multiply(
						GameData.goldPackPrices[buyIndex][1],
						GameState.priceFactor);
			} catch (Exception e) {
				priceValue = GameData.goldPackPrices[buyIndex][1]
						* GameState.priceFactor;
			}

			descView = (TextView) findViewById(R.id.pay_desc);
			// Both values are passed as strings so MessageFormat prints them as they are, instead
			// of applying its locale number format.
			String str = MessageFormat.format(getString(R.string.pay_info),
					priceValue + "", gemCount + "");
			descView.setText(str);

			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			c_2 iapInit = new c_2();
			iapInit.a = "OA00168760";
			iapInit.b = noPayload;
			iapInit.c = 0;
			iapInit.d = purchaseListener;
			a(iapInit);

			// Posting defers the call until after onCreate has returned, rather than running it
			// during creation.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					b(productCode);
				}
			});
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	b_2.a purchaseListener = new b_2.a() {
		@Override
		public void a(MessageItem[] itemList) {
			String message = "";
			for (MessageItem item : itemList) {
				message += item.code + " : " + item.name + "\n";
			}

			Log.e("T-Store::IAP::", "onWholeQuery():" + message);
		}

		@Override
		public Boolean a() {
			Log.e("T-Store::IAP::", "onItemQueryComplete()");
			return true;
		}

		@Override
		public void a(Record record) {
			String message = "";
			message += record.count + " : " + record.key + " : " + record.value;

			Log.e("T-Store::IAP::", "onItemUseQuery():" + message);
		}

		@Override
		public void a(h authinfo) {
			String temp = "";
			temp = productCode + " : " + authinfo.a + " : "
					+ new String(authinfo.b);
			if (authinfo.c != null) {
				Log.i("Sample", new String(authinfo.c));
			}
			Log.e("T-Store::IAP::", "onItemAuthInfo():" + temp);
		}

		@Override
		public void b() {
			Log.e("T-Store::IAP::", "onItemPurchaseComplete()->" + buyIndex);

			progressDialog.setMessage(getString(R.string.talking_to_server));
			// The dialog is not cancelable, so the spinner stays until the handler dismisses it
			// with message 2 or 10.
			progressDialog.setCancelable(false);
			progressDialog.show();

			new Thread() {
				public void run() {
					try {
						NetworkCenter.getInstance().reportTransaction(buyIndex, transactionId);
						// Gems are added only after reportTransaction returns; if it throws, the
						// index and transactionId are saved under the failure keys instead.
						PlayerState.gems += gemCount;
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
						PrefsUtil.putInt(KoreanPaymentActivity.this,
								"BUY_GEMS_FAILED_RECORD", buyIndex);
						PrefsUtil.putString(KoreanPaymentActivity.this,
								"BUY_GEMS_FAILED_TRANSACTIONID", transactionId);
						if (handler != null) {
							handler.sendEmptyMessage(10);
						}
					}
				};
			}.start();
		}

		@Override
		public void c() {
			Log.e("T-Store::IAP::", "onDlgPurchaseCancel()");
		}

		@Override
		public void d() {
			Log.e("T-Store::IAP::", "onDlgError()");
		}

		@Override
		public void e() {
			Log.e("T-Store::IAP::", "onError()");
		}
	};

	/**
	 * This is created with the no-argument constructor while the activity is built on the main
	 * thread, so handleMessage runs there and may touch the dialog and finish the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On success the spinner closes and the screen is left.
			case 2:
				progressDialog.dismiss();
				finish();
				break;
			case 10:
				// the report failed: the spinner goes, and the sync-error dialog offers a retry
				progressDialog.dismiss();
				SyncErrorDialog.show(KoreanPaymentActivity.this);
				// falls through to the error toast
			case 1999:
				try {
					ToastUtil.show(KoreanPaymentActivity.this,
							R.string.paypal_error);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			}
		}
	};

	 public static final String noPayload = null;
}
