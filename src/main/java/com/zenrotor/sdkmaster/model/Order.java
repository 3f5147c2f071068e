/*
 * Public fields set directly by the caller; product_price is a float amount in currency.
 */
package com.zenrotor.sdkmaster.model;

/**
 * The game's order sent to preorder.
 */
public class Order {
    public String cp_order_id;
    public float product_price;
    public String product_id;
    public String product_name;
    public String product_desc;
    public String ext;
    public String currency;
}
