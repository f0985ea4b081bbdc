// Stand-in for the Felpay billing SDK (com.solbelor.pay.PayUtil). There is no payment service
// here: every order is answered as cancelled and nothing is paid, so no payment broadcast follows.
package com.solbelor.pay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class PayUtil {
    /** Payments can be taken when the app has a receiver for the payment broadcast. */
    public static boolean isAvailable(Context context) {
        Intent intent = new Intent("com.solbelor.pay.PAYMENT").setPackage(context.getPackageName());
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static void pay(Context context, PayInfo info) {
        Log.i("PayUtil", "payment cancelled, nothing paid: " + info.productId + " (" + info.title + ")");
        Toast.makeText(context, "Payment cancelled: " + info.title, Toast.LENGTH_SHORT).show();
    }
}
