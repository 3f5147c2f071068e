package com.game.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

/**
 * The SDK's server settings, read once from the app's manifest meta-data: a is the app id, h + i
 * the server's base URL, collect the host of the data collection posts.
 */
public class SdkNativeConstant {
    public static String a;
    public static String h;
    public static String i;
    public static String collect;
    public static String clientKey;
    public static String rsaKey;

    static {
        Context context = Utils.getApp();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            a = String.valueOf(metaData.get("APP_ID"));
            h = metaData.getString("SDK_SERVER_HOST");
            i = metaData.getString("SDK_SERVER_PATH");
            collect = metaData.getString("SDK_COLLECT_HOST");
            clientKey = metaData.getString("SDK_CLIENT_KEY");
            rsaKey = metaData.getString("SDK_RSA_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
