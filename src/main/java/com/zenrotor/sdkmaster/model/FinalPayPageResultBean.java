/*
 * Read-only reply holder with getters only; nothing here sets the fields, so unset ones stay at
 * their defaults of 0, 0.0 and null.
 */
package com.zenrotor.sdkmaster.model;

/**
 * The server's answer to the chosen pay type. is_native 2 pays through the native pay SDK with
 * token, otherwise token is the URL of the pay page.
 */
public class FinalPayPageResultBean {
    /**
     * status is an int here, while QueryOrder keeps its statuses as strings.
     */
    private int status;
    private String pay_type;
    private String order_id;
    private float real_amount;
    private int is_native;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public float getReal_amount() {
        return real_amount;
    }

    public int getIs_native() {
        return is_native;
    }

    public String getToken() {
        return token;
    }
}
