/*
 * Gives the game one singleton entry point into the SDK. Most methods forward to InnerSdkManager.
 * initSDK also starts Google Pay. The Facebook, AppsFlyer, notification-permission and exit-dialog
 * helpers call their libraries or Android directly.
 */
package com.zenrotor.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkpay.googlePay.GoogleSdkManager;

/**
 * The SDK's public facade for the game: every call is handed to InnerSdkManager.
 */
@NotProguard
public class YLSDK {
    /**
     * Request code for the notification permission; the game's activity receives it in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PUSH_PERMISSION = 1001;

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final YLSDK instance = new YLSDK();

    public static YLSDK getInstance() {
        return instance;
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        // The inner SDK is initialized first, then Google Pay, both with the same activity.
        InnerSdkManager.getInstance().init(activity, listener);
        GoogleSdkManager.getInstance().initGoogPay(activity);
    }

    public void setScreenOrientation(int orientation) {
        InnerSdkManager.getInstance().setScreenOrientation(orientation);
    }

    public void initFacebook(Activity activity) {
        FacebookSdkManager.getInstance().initialize(activity);
    }

    public void initAppsFlyerSDK(Activity activity, String devKey) {
        // No conversion listener is passed to init; start then begins tracking with the
        // application context.
        AppsFlyerLib.getInstance().init(devKey, null, activity.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity.getApplicationContext());
    }

    public void addLoginListener(OnLoginListener listener) {
        InnerSdkManager.getInstance().setLoginListener(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        InnerSdkManager.getInstance().setLogoutListener(listener);
    }

    public void requestPushNotificationPermission(Activity activity) {
        // Asks only on Android 13 (API 33) and newer, where POST_NOTIFICATIONS is a runtime
        // permission, and only when it is not already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PUSH_PERMISSION);
        }
    }

    public void openLogin() {
        InnerSdkManager.getInstance().openLogin();
    }

    public void logout() {
        InnerSdkManager.getInstance().logout();
    }

    public void openPay(CustomPayParam payParam, OnPaymentListener listener) {
        InnerSdkManager.getInstance().openPay(payParam, listener);
    }

    public void uploadRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        InnerSdkManager.getInstance().uploadRole(roleInfo, callBack);
    }

    public void showExitDialog(Activity activity, String msg, final OnDialogListener listener) {
        // Each button calls its listener method; dismissing the dialog any other way, for example
        // with back, calls neither.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
