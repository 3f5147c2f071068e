/*
 * The request configuration is global to MobileAds, so the test devices apply to every ad request
 * the app makes afterwards; the listener receives the InitializationStatus when start-up
 * completes.
 */
package com.zenrotor.toponAD;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.zenrotor.gamesdk.listener.OnADInitializationCompleteListener;

import java.util.List;

/**
 * AdMob start-up for the game: registers the test devices, then initialises the ads SDK.
 */
public class YLADSdk {

    public static void initAdModSdk(Context context, List<String> testDeviceIds, final OnADInitializationCompleteListener listener) {
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // The configuration is set before initialize, so the first ad requests already see the
        // test devices.
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(context, status -> listener.onInitializationComplete(status));
    }
}
