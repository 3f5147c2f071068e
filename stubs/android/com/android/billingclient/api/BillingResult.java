// Stand-in for Play Billing's BillingResult (not the real library), with the library's letter-named getters.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    /** getDebugMessage */
    public String a() {
        return debugMessage;
    }

    /** getResponseCode */
    public int b() {
        return responseCode;
    }
}
