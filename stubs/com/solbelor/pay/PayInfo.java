// Stand-in for the Felpay billing SDK's order (com.solbelor.pay.PayInfo): what the game asks to be paid for.
package com.solbelor.pay;

public class PayInfo {
    public String packageName;
    public String title;
    public String description;
    public String productId;
    /** The number of gems bought. */
    public int price;
    /** The money asked. */
    public float amount;
    /** The row of the price table; a payment that arrives carries it back as itemIndex. */
    public int index;
}
