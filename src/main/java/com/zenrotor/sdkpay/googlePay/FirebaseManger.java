/*
 * Keeps the FirebaseAnalytics instance that initSDK hands in and logs add_payment_info events
 * through it, with the price as the value and the product id as the item.
 */
package com.zenrotor.sdkpay.googlePay;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase analytics for the SDK: the game hands in its analytics instance at start-up.
 */
public class FirebaseManger {
    private static final FirebaseManger instance = new FirebaseManger();
    private FirebaseAnalytics firebaseAnalytics;

    public static FirebaseManger getInstance() {
        return instance;
    }

    public void initSDK(Activity activity, FirebaseAnalytics firebaseAnalytics) {
        // initSDK must run before addPaymentInfo, because this field stays null until then.
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public void addPaymentInfo(float price, String productId) {
        Bundle bundle = new Bundle();
        // The float price is widened to double for the VALUE parameter.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle);
    }
}
