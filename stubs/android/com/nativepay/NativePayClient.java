// Stand-in for the native pay channel's SDK (not the real library): every payment comes back not paid.
package com.nativepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NativePayClient {
    public static final int PAID = 0;
    public static final int NOT_PAID = 1;

    public interface PayCallback {
        void onResult(int code);
    }

    public static void pay(Activity activity, String payway, String token, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(NOT_PAID);
            }
        });
    }
}
