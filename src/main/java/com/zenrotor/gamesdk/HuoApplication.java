/*
 * Process-wide Application setup that runs once, before any activity. onCreate applies an install
 * workaround, starts the logger, and activates Facebook app events. It then requests device
 * identifiers, whose callback stores the OAID in a static field, and starts an asynchronous FCM
 * token fetch. Static setters and getters keep an enabled flag and an SDK code that other classes
 * read and change.
 */
package com.zenrotor.gamesdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.utils.InstallOpenBugFix;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.MiitHelper;

import java.io.IOException;

public class HuoApplication extends Application {
    /**
     * Defaults to true until setEnabled or setEnabledWithCode changes it.
     */
    private static boolean enabled = true;
    private static int sdkCode;
    /**
     * Stays null until the device-id callback or setOaid supplies a value, so getOaid can return
     * null early in startup.
     */
    private static String oaid;

    private MiitHelper.AppIdsUpdater idsUpdater = new MiitHelper.AppIdsUpdater() {

        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
            storeOaid(ids);
        }
    };

    static String storeOaid(String oaid){
        HuoApplication.oaid = oaid;
        return oaid;
    }
    public static  void setOaid(String oaid){
        HuoApplication.oaid = oaid;
    }

    @NotProguard
    public String getAAID(){
        try {
            // The library throws IllegalStateException when this is called on the main thread.
            // That exception is caught, so such a call returns an empty string instead of an ID.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            return adInfo.getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IllegalStateException e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        InstallOpenBugFix.bugFix(this);
        Logger.init(this);//初始化日志

        AppEventsLogger.activateApp(this);

        // Identifiers arrive later through idsUpdater, which writes them to the static oaid field.
        MiitHelper miitHelper = new MiitHelper(idsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());
        //run in the background
        fetchFcmToken();
    }

    public static String getSdkCode() {
        // sdkCode defaults to 0, so this returns "0" until setEnabledWithCode sets a code.
        return String.valueOf(sdkCode);
    }

    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            // 打印错误信息以便调试
                            Log.d("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // 获取FCM注册令牌
                        String token = task.getResult();
                        // Only whether a token arrived is logged; the token itself is not stored
                        // or sent anywhere here.
                        Log.d("myToken","myToken received:"+(token != null));
                    }
                });
    }

    public static void setEnabled(boolean enabled) {
        HuoApplication.enabled = enabled;
    }

    public static void setEnabledWithCode(boolean enabled, int sdkCode) {
        HuoApplication.enabled = enabled;
        // Sets both values together, so the enabled flag and the SDK code read by isEnabled and
        // getSdkCode always come from the same call.
        HuoApplication.sdkCode = sdkCode;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @NotProguard
    public static String getOaid() {
        return oaid;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
