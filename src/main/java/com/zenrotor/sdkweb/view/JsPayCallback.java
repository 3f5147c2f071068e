/*
 * Declares the payment callbacks an implementer receives, each carrying goods, order or
 * notification details as strings.
 */
package com.zenrotor.sdkweb.view;

import app.storage.Marker;

/**
 *
 * <p>
 * 支付js回调接口
 */
@Marker
public interface JsPayCallback {
    void callGood(String jsonGoodInfo);

    void huoGood(String goodInfo);

    void payResult(String serialNumber, String orderNumber, String huoOrderNumber, String message);

    void payNotify(String notifyData);

    void huoPay(String payInfo);
}
