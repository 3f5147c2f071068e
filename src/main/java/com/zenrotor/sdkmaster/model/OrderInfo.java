/*
 * Two public string fields, both null until assigned.
 */
package com.zenrotor.sdkmaster.model;

/**
 * The server's order made by preorder; order_id and pay_token open its pay page.
 */
public class OrderInfo {
    public String order_id;
    public String pay_token;
}
