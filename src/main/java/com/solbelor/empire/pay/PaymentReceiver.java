/*
 * Credits gems when a payment arrives. On a background thread it logs in, reports the purchase,
 * looks up the gem amount for the paid item in the edition's price table and adds it to the
 * player's total. Any failure records the item index in preferences instead.
 */
package com.solbelor.empire.pay;

import android.content.Context;

import com.solbelor.empire.SyncListener;
import com.solbelor.empire.balance.Edition;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.pay.FelpayReceiver;
import com.solbelor.pay.PaymentInfo;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.prefs.PrefsUtil;

public class PaymentReceiver extends FelpayReceiver {
	@Override
	public final void onPaymentReceived(final Context context, final PaymentInfo payment) {
		// Despite the name, this holds payment.itemIndex, a row index into the price tables and
		// not a gem count; column 0 of that row gives the amount.
		final int gems = payment.itemIndex;
		try {
			new Thread() {
				public void run() {
					try {
						// Login and report run before the credit, so if either throws, no gems are
						// added and the catch records the index.
						NetworkCenter.login(DeviceInfo.getDeviceId(context), BackKeyHelper
								.getVersionCode(context), new SyncListener());
						NetworkCenter.getInstance()
								.reportPurchase(gems);
						int gemAmount;
						// the edition code selects the price table
						switch (Edition.versionCode) {
						case 1:
							gemAmount = (int) GameData.goldPackPrices[gems][0];
							break;
						case 2:
							gemAmount = (int) GameData.iapProductsV1[gems][0];
							break;
						case 4:
							gemAmount = (int) GameData.gemPackAmounts[gems][0];
							break;
						case 5:
							gemAmount = (int) GameData.gemPackAmounts[gems][0];
							break;
						default:
							gemAmount = (int) GameData.iapProductsV1[gems][0];
							break;
						}
						PlayerState.gems += gemAmount;
					} catch (Exception e) {
						e.printStackTrace();
						PrefsUtil.putInt(context, "BUY_GEMS_FAILED_RECORD", gems);
					}
				}
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
			PrefsUtil.putInt(context, "BUY_GEMS_FAILED_RECORD", gems);
		}
	}
}
