/*
 * HuoPayApi calls paySuccess only for the channel's PAID code, and payFail with queryOrder false
 * for every other code.
 */
package com.zenrotor.sdkpay.pay;

/**
 * The result of a native or plugin payment. queryOrder asks the caller to check the order with
 * the server before reporting.
 */
public interface IPayListener {
    void payFail(String orderId, float money, boolean queryOrder, String msg);

    void paySuccess(String orderId, float money);
}
