/*
 * Backs the SdkSession interface with an Activity, SessionStore, PhoneInfoMap and InnerSdkManager,
 * so its caller can read and change session data and start account actions. logout and
 * changeAccount finish the Activity at once and ask InnerSdkManager to log in again. Identity
 * submission and account switching finish it from the success callback. Tokens set or reset here
 * are what SignInterceptor sends as HS-Token.
 */
package com.zenrotor.sdkmaster.model;

import app.sdk.data.SessionStore;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.game.sdk.SdkNativeConstant;
import com.google.gson.Gson;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkweb.view.SdkSession;

import log.Logger;

public class UserHandler implements SdkSession {

    private Activity activity;

    public UserHandler(Activity activity) {
        this.activity = activity;
    }


    @Override
    public String getRoleInfo() {
        return SessionStore.roleInfo;
    }

    @Override
    public String getToken() {
        return SessionStore.token;
    }

    @Override
    public void setToken(String token) {
        SessionStore.token = token;
    }

    @Override
    public void resetToken() {
        // Stores an empty string rather than null, so requests then carry an empty HS-Token.
        SessionStore.token = "";
    }

    @Override
    public String getAppId() {
        return PhoneInfoMap.getInstance().getAppId();
    }

    @Override
    public String getClientId() {
        return PhoneInfoMap.getInstance().getClientId();
    }

    @Override
    public String getClientKey() {
        // This key comes from SdkNativeConstant, while SignInterceptor signs with the one from
        // PhoneInfoMap.
        return SdkNativeConstant.clientKey;
    }

    @Override
    public String getRsaKey() {
        return SdkNativeConstant.rsaKey;
    }

    @Override
    public String getAgent() {
        return null;
    }

    @Override
    public void logout() {
        activity.finish();
        InnerSdkManager.getInstance().relogin();
    }

    @Override
    public void changeAccount() {
        activity.finish();
        // Unlike logout, also marks the session invalid before asking to log in again.
        GameSdkState.sessionValid = false;
        InnerSdkManager.getInstance().relogin();
    }

    @Override
    public void authIdentify(String authResultInfo) {
        Logger.info("identify_str", authResultInfo);
        // A non-empty string that parses to an object is submitted and the method returns; an
        // empty string, JSON that parses to null, or a parse exception all fall through to the
        // failure path.
        if (!TextUtils.isEmpty(authResultInfo)) {
            try {
                InnerAuthInfo innerAuthInfo = new Gson().fromJson(authResultInfo, InnerAuthInfo.class);
                if (null != innerAuthInfo) {
                    InnerSdkManager.getInstance().submitAuthInfo(innerAuthInfo, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msgStr) {
                            activity.finish();
                        }
                    });
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String authentication_failed = StringUtils.getString(activity, "yl_authentication_failed");
        Toast.makeText(activity, authentication_failed, Toast.LENGTH_SHORT).show();
        // The failure path still submits, with null info, and finishes the Activity from the
        // success callback.
        InnerSdkManager.getInstance().submitAuthInfo(null, new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msgStr) {
                activity.finish();
            }
        });
    }

    @Override
    public void loginRetUrl(String url) {

    }

    @Override
    public void switchFloat(int switchValue) {
        // 0 removes the toolbar, 1 refreshes it, and any other value does nothing.
        if (switchValue == 0) {
            InnerSdkManager.getInstance().releaseToolBar();
        } else if (1 == switchValue){
            InnerSdkManager.getInstance().refreshToolBar();
        }
    }

    @Override
    public void selectAccountLogin(String account, String password) {
        InnerSdkManager.getInstance().switchAccount(account, password, new BaseServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msgStr) {
                System.out.println("ddm_huosu_sdk 上报数据完成"+msgStr);
                //关闭当前页面
                activity.finish();
            }

            // On error the message is shown as a toast; this callback does not finish the
            // Activity.
            @Override
            protected void onError(int errCode, String errorTip) {
                Toast.makeText(activity,errorTip,Toast.LENGTH_LONG).show();
            }
        });
    }

}
