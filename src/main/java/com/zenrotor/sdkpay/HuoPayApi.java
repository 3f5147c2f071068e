/*
 * Turns an order into a native pay call. startPay serialises a PayResultBean to JSON, and
 * startPluginPay reads the order fields back out of it and passes paytype and token to
 * NativePayClient.pay. The asynchronous callback then maps the channel's result code to the
 * IPayListener, reusing the order id and money captured here.
 */
package com.zenrotor.sdkpay;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nativepay.NativePayClient;
import com.zenrotor.sdkmaster.model.PayResultBean;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkpay.pay.IPayListener;

/**
 * Pays an order the server has priced through the native pay channel and reports the channel's
 * answer to the IPayListener.
 */
public class HuoPayApi {
    private static final HuoPayApi instance = new HuoPayApi();

    public static HuoPayApi getInstance() {
        return instance;
    }

    public void startPay(Activity activity, IPayListener listener, float money, PayResultBean bean) {
        startPluginPay(activity, listener, money, new Gson().toJson(bean));
    }

    /**
     * json is the order as the pay page gives it: order_id, paytype and the channel's token.
     */
    public void startPluginPay(final Activity activity, final IPayListener listener, final float money, String json) {
        JsonObject order = new Gson().fromJson(json, JsonObject.class);
        // A missing key gives an empty string, so an incomplete order still reaches the channel;
        // getAsString throws if the key holds an object or array.
        final String orderId = order.has("order_id") ? order.get("order_id").getAsString() : "";
        String payway = order.has("paytype") ? order.get("paytype").getAsString() : "";
        String token = order.has("token") ? order.get("token").getAsString() : "";
        Logger.debug("HuoPayApi", "pay " + payway + " order=" + orderId + " money=" + money);
        NativePayClient.pay(activity, payway, token, new NativePayClient.PayCallback() {
            @Override
            public void onResult(int code) {
                // Only the PAID code counts as success. Every other code is reported as a failure
                // with queryOrder false and the localised yl_payment_failed message.
                if (code == NativePayClient.PAID) {
                    listener.paySuccess(orderId, money);
                } else {
                    listener.payFail(orderId, money, false, StringUtils.getString(activity, "yl_payment_failed"));
                }
            }
        });
    }
}
