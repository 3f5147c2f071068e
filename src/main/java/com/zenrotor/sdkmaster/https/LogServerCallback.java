/*
 * Callback for calls whose reply is only logged: success at debug level, failure through the
 * inherited onError log.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

/**
 * Callback for requests whose answer is only logged.
 */
public class LogServerCallback extends BaseServerCallback<Object> {

    @Override
    public void onSuccess(Object data, String msg) {
        Log.d("LogServerCallback", "onSuccess msg:" + msg + " data:" + data);
    }
}
