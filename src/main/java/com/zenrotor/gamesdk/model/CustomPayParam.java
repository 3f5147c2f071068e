/*
 * Holds one order the game wants paid. openPay copies the product fields and currency into an
 * Order for the preorder request and sends getRole() with it as a separate argument. It then hands
 * the whole object to GoogleSdkManager and to the pay screen as the "payParam" intent extra. The
 * object can travel as an extra because it is Serializable, and so is the RoleInfo it holds.
 */
package com.zenrotor.gamesdk.model;

import java.io.Serializable;

/**
 * Order parameters passed to the check step. currency is CNY unless setCurrency changes it.
 */
public class CustomPayParam implements Serializable {
    
    private String currency="CNY";// 币种，默认是CNY人民币

    private String cp_order_id;       // 商户订单号

    private String ext; // 扩展字段

    private String product_desc; // 产品描述
    private String product_id;   // 商户专用产品id
    private String product_name; // 产品名称
    /**
     * Stored as float, so a price like 0.1 is held approximately. Convert with care before sending
     * as money.
     */
    private float product_price; // 产品原价

    /**
     * Read back through getRole, not a getter named after the field; openPay sends it to preorder
     * next to the Order, and toString dereferences it.
     */
    private RoleInfo roleinfo;

    /**
     * roleinfo must be set before this is called, because it is dereferenced. The other fields
     * print as "null" when unset.
     */
    @Override
    public String toString() {
        return "CustomPayParam{" +
                "currency='" + currency + '\'' +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", product_price='" + product_price + '\'' +
                ", product_id=" + product_id +
                ", product_name=" + product_name +
                ", product_desc=" + product_desc +
                ", ext=" + ext +
                ", roleinfo=" + roleinfo.toString() +
                '}';
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExt() {
        return ext;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    /**
     * The same float value becomes Order.product_price and, on any openPay failure, the money in
     * PaymentErrorMsg.
     */
    public float getProduct_price() {
        return product_price;
    }

    /**
     * getRole and setRole read and write the roleinfo field.
     */
    public RoleInfo getRole() {
        return roleinfo;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    /**
     * No check is made, so a null or empty currency is copied into the Order unchanged.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_price(float product_price) {
        this.product_price = product_price;
    }

    public void setRole(RoleInfo role) {
        this.roleinfo = role;
    }
}
