// Stand-in for the Felpay billing SDK's payment notice (com.solbelor.pay.PaymentInfo).
package com.solbelor.pay;

public class PaymentInfo {
    /** The PayInfo.index of the order that was paid. */
    public int itemIndex;
}
