/*
 * Gates every debug and info call on the process-wide LogConfig switch, which init sets from the
 * app's debuggable flag. The one-argument forms log under the shared TAG, and the subclasses in
 * other packages inherit these same static methods.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import util.LogConfig;

/**
 * The SDK's logger (log.Logger, util.Logger, utils.LogUtil and utils.TraceLog are the same one).
 * Writes through android.util.Log while LogConfig has logging on.
 */
public class Logger {
    protected static final String TAG = "zenrotorV8";

    /**
     * Turns logging on for a debuggable build of the app.
     */
    public static void init(Context context) {
        // FLAG_DEBUGGABLE mirrors android:debuggable, which debug builds set, so a release build
        // leaves logging off.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LogConfig.getInstance().setLogEnabled(debuggable);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        if (LogConfig.getInstance().isLogEnabled()) {
            // String.valueOf turns a null msg into the text "null" instead of failing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (LogConfig.getInstance().isLogEnabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
