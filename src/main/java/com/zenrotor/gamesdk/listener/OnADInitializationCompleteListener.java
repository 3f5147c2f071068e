/*
 * Callback that receives an InitializationStatus from Google Mobile Ads.
 */
package com.zenrotor.gamesdk.listener;

import com.google.android.gms.ads.initialization.InitializationStatus;

public interface OnADInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
