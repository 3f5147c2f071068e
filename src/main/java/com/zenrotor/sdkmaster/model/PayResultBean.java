/*
 * Holder filled only through setters, one per field; it has no getters, so its contents are not
 * read back here.
 */
package com.zenrotor.sdkmaster.model;

/**
 * What the native pay step needs of an order.
 */
public class PayResultBean {
    private String paytype;
    private String order_id;
    private float real_amount;
    private String token;
    private String product_name;
    /**
     * status is an int, unlike the string statuses in QueryOrder and Event.
     */
    private int status;

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReal_amount(float real_amount) {
        this.real_amount = real_amount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
