/*
 * The callback runs on the worker thread, not the main thread, so an updater that touches views
 * must post back itself. A null id or any exception means the callback is never called; only a
 * warning is logged.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id off the main thread and hands it to the updater.
 */
public class MiitHelper {
    private static final String TAG = "MiitHelper";

    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAdvertisingIdInfo blocks on Google Play services and throws if it is
                    // called on the main thread or the services are unavailable.
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    if (id != null) {
                        appIdsUpdater.OnIdsAvalid(id);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "advertising id not available: " + e);
                }
            }
        }, "MiitHelper").start();
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
