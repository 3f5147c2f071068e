// Stand-in for AppsFlyer's AppsFlyerLib (not the real library): logs init and start instead of reporting installs; a random AppsFlyer id kept for the process.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Random;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final String appsFlyerUID = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The conversion listener is never called.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        Log.d("AppsFlyerLib", "init devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        Log.d("AppsFlyerLib", "start " + context.getPackageName());
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUID;
    }
}
