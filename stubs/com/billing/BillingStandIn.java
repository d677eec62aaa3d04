// Stand-in for the WeChat Pay and Alipay billing services: no money moves here.
// Every payment answers unpaid unless a test's own call to setPaid(true) says otherwise.
package com.billing;

public final class BillingStandIn {

    public static final int WECHAT = 1, ALIPAY = 2;

    private static volatile boolean paid;

    private BillingStandIn() {
    }

    /** Only a test's own call sets this; nothing in the app or the start may. Default false: every payment answers unpaid. */
    public static void setPaid(boolean paid) {
        BillingStandIn.paid = paid;
    }

    /** Asks the payer's wallet to pay amount for orderNum; returns true when paid, false when not (the default). */
    public static boolean pay(int channel, String orderNum, String amount) {
        return paid;
    }
}
