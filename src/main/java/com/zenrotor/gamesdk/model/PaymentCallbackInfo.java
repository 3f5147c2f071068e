/*
 * Filled by onPaymentSuccess with the message, amount and order id its caller passed.
 */
package com.zenrotor.gamesdk.model;

/**
 * A finished payment: message, amount and order id.
 */
public class PaymentCallbackInfo {
    public String msg;
    public float money;
    public String orderId;
}
