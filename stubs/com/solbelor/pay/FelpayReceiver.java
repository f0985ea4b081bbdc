// Stand-in for the Felpay billing SDK's payment receiver (com.solbelor.pay.FelpayReceiver). A paid
// order arrives as the broadcast com.solbelor.pay.PAYMENT with the int extra "itemIndex"; nothing
// here sends it (PayUtil answers every order unpaid), so only a test's own broadcast makes a
// payment arrive.
package com.solbelor.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FelpayReceiver extends BroadcastReceiver {
    private static final String ACTION_PAYMENT = "com.solbelor.pay.PAYMENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PAYMENT.equals(intent.getAction()) || !intent.hasExtra("itemIndex")) {
            return;
        }
        PaymentInfo payment = new PaymentInfo();
        payment.itemIndex = intent.getIntExtra("itemIndex", 0);
        onPaymentReceived(context, payment);
    }

    public abstract void onPaymentReceived(Context context, PaymentInfo payment);
}
