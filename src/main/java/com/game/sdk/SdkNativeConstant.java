/*
 * Loads the SDK's server settings from the application's manifest meta-data. The static
 * initializer runs once, the first time any of these fields is read.
 */
package com.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * The SDK's server settings, read once from the app's manifest meta-data: the app id, the server's
 * base URL (serverHost + serverPath), collect the host of the data collection posts.
 */
public class SdkNativeConstant {
    public static String appId;
    public static String serverHost;
    public static String serverPath;
    public static String collect;
    public static String clientKey;
    public static String rsaKey;

    static {
        Context context = Utils.getApp();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf keeps APP_ID usable when the meta-data stores it as a number; a
            // missing entry becomes the text "null".
            appId = String.valueOf(metaData.get("APP_ID"));
            serverHost = metaData.getString("SDK_SERVER_HOST");
            serverPath = metaData.getString("SDK_SERVER_PATH");
            collect = metaData.getString("SDK_COLLECT_HOST");
            clientKey = metaData.getString("SDK_CLIENT_KEY");
            rsaKey = metaData.getString("SDK_RSA_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, every field stays null.
            e.printStackTrace();
        }
    }
}
