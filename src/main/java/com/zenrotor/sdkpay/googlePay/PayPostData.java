/*
 * Read-only apart from the token: pay_status and status have no setters, so they hold whatever the
 * object was filled with; an unfilled pay_status is 0.
 */
package com.zenrotor.sdkpay.googlePay;

/**
 * The pay server's answer to a Google Play payment post; pay_status 1 is paid.
 */
public class PayPostData {
    private int pay_status;
    private String status;
    private String token;

    public int getPay_status() {
        return pay_status;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
