/*
 * Built by onPaymentError; code is -1 for network failures or an unpaid order.
 */
package com.zenrotor.gamesdk.model;

/**
 * A failed payment: code, message and amount.
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float money;
}
