package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.CheckOrder;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.utils.JsonHolder;

import java.util.UUID;

import app.event.EventManager;
import app.sdk.data.SessionStore;
import app.storage.store.StoreManager;

/**
 * The SDK core: holds the game's listeners and the session, talks to the SDK server through
 * NetworkApi and opens the SDK screens (MasterActivity, picked by intent action).
 */
public class InnerSdkManager {
    private static final String TAG = "InnerSdkManager";
    public static final String MASTER_ACTIVITY = "com.zenrotor.sdkmaster.ui.activity.MasterActivity";

    public boolean facebookEnabled = true;
    public boolean bindingFlag;
    public String bindingMessage = "";

    private Activity activity;
    private Context context;
    private int loginType;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    private OnPaymentListener paymentListener;
    private String roleInfoJson = "";
    private String uid = "";
    private String loginAccountInfo = ",";

    private static final InnerSdkManager instance = new InnerSdkManager();

    public static InnerSdkManager getInstance() {
        return instance;
    }

    public void init(Activity activity, final OnInitSdkListener listener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        HttpClientUtils.getInstance().setmContext(context);
        StoreManager store = StoreManager.getInstance();
        if (TextUtils.isEmpty(store.getDeviceId())) {
            store.setDeviceId(UUID.randomUUID().toString());
        }
        // The first start-up of a day is flagged to the server.
        int flag = store.isInitExpired() ? 1 : 0;
        EventManager.getInstance().putEvent(EventManager.initEvent, String.valueOf(System.currentTimeMillis()));
        NetworkApi.getInstance().startUp(flag).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
            @Override
            public void onSuccess(ZenroTorStartUp data, String msg) {
                store.updateInitTime();
                EventManager.getInstance().sendEvent(EventManager.initEvent, true, "");
                listener.initSuccess("1", msg);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                listener.initError(String.valueOf(code), msg);
            }
        });
    }

    public void setScreenOrientation(int orientation) {
        loginType = orientation;
    }

    /**
     * The screen mode set by the game: 1 is portrait.
     */
    public int getLoginType() {
        return loginType;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public String getRoleInfoJson() {
        return roleInfoJson;
    }

    public String getAdvertisingId() {
        return HuoApplication.getOaid();
    }

    public String getChannelCode() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    private void startMaster(String action) {
        Intent intent = new Intent();
        intent.setClassName(activity, MASTER_ACTIVITY);
        intent.setAction(action);
        activity.startActivity(intent);
    }

    public void openLogin() {
        GameSdkState.loggingIn = true;
        EventManager.getInstance().putEvent(EventManager.loginEvent, String.valueOf(System.currentTimeMillis()));
        startMaster("com.xdw.hs.login");
    }

    public void login2(Mem mem, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().login(mem).enqueue(callback);
    }

    public void loginNew2(Mem mem, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().loginNew(mem).enqueue(callback);
    }

    public void loginByCode(Sms sms, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }

    public void loginOauth2(Oauth oauth, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().loginOauth(oauth).enqueue(callback);
    }

    public void tryPlay(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }

    public void sendSms(Sms sms, BaseServerCallback callback) {
        NetworkApi.getInstance().send(sms).enqueue(callback);
    }

    public void bindEmail(String email, String code, BaseServerCallback callback) {
        NetworkApi.getInstance().bingEmail(email, code).enqueue(callback);
    }

    public void saveAccount(String account, String password) {
        loginAccountInfo = account + "," + password;
    }

    /**
     * The last trial account in the form "account,password".
     */
    public String getLoginAccountInfo() {
        return loginAccountInfo;
    }

    public void saveUid(String uid) {
        this.uid = uid;
    }

    /**
     * Makes the logged-in user the session and tells the game.
     */
    public void handleLoginResult(String account, String password, String fastToken, User user, BaseServerCallback callback) {
        SessionStore.token = user.user_token;
        saveUid(user.mem_id);
        GameSdkState.loggingIn = false;
        GameSdkState.loginRequired = false;
        GameSdkState.sessionValid = true;
        EventManager.getInstance().sendEvent(EventManager.loginEvent, true, account);
        LogincallBack logincallBack = new LogincallBack();
        logincallBack.uuid = user.mem_id;
        logincallBack.mem_id = user.mem_id;
        logincallBack.uid = user.mem_id;
        logincallBack.user_token = user.user_token;
        if (loginListener != null) {
            loginListener.loginSuccess(logincallBack);
        }
        callback.onSuccess(user, "");
    }

    public void onRegisterSuccess(User user, String loginType, BaseServerCallback callback) {
        handleLoginResult(user.username, user.password, user.fast_login_token, user, callback);
    }

    public void onLoginError(boolean fastLogin, int code, String msg) {
        Log.d(TAG, "login error fast=" + fastLogin + " code=" + code + " msg=" + msg);
        GameSdkState.loggingIn = false;
        EventManager.getInstance().sendEvent(EventManager.loginEvent, false, msg);
        if (loginListener != null) {
            LoginErrorMsg errorMsg = new LoginErrorMsg(code, msg);
            loginListener.loginError(errorMsg);
        }
    }

    public void logout() {
        EventManager.getInstance().putEvent(EventManager.logoutEvent, String.valueOf(System.currentTimeMillis()));
        NetworkApi.getInstance().logout().enqueue(new BaseServerCallback<Notice>() {
            @Override
            public void onSuccess(Notice data, String msg) {
                EventManager.getInstance().sendEvent(EventManager.logoutEvent, true, uid);
                clearLoginState();
                notifyLogout();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                if (logoutListener != null) {
                    logoutListener.logoutError(code, msg, msg);
                }
            }
        });
    }

    public void clearLoginState() {
        SessionStore.token = null;
        SessionStore.roleInfo = null;
        roleInfoJson = "";
        GameSdkState.sessionValid = false;
    }

    public void notifyLogout() {
        if (logoutListener != null) {
            logoutListener.logoutSuccess(200, "logout", "");
        }
    }

    public void relogin() {
        clearLoginState();
        notifyLogout();
    }

    public void switchAccount(final String account, final String password, final BaseServerCallback<Object> callback) {
        EventManager.getInstance().putEvent(EventManager.switchLoginEvent, String.valueOf(System.currentTimeMillis()));
        login2(new Mem(account, password), new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                EventManager.getInstance().sendEvent(EventManager.switchLoginEvent, true, account);
                handleLoginResult(account, password, data.fast_login_token, data, callback);
            }

            @Override
            protected void onError(int code, String msg) {
                EventManager.getInstance().sendEvent(EventManager.switchLoginEvent, false, msg);
                callback.onError(code, msg);
            }
        });
    }

    public void uploadRole(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        EventManager.getInstance().putEvent(EventManager.submitRoleEvent, String.valueOf(System.currentTimeMillis()));
        NetworkApi.getInstance().upRole(roleInfo).enqueue(new BaseServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                roleInfoJson = JsonHolder.getInstance().getJsonParser().toJson(roleInfo);
                SessionStore.roleInfo = roleInfoJson;
                EventManager.getInstance().sendEvent(EventManager.submitRoleEvent, true, roleInfo.getRole_id());
                callBack.submitSuccess();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                EventManager.getInstance().sendEvent(EventManager.submitRoleEvent, false, msg);
                callBack.submitFail(msg);
            }
        });
    }

    public void openPay(CustomPayParam payParam, OnPaymentListener listener) {
        paymentListener = listener;
        EventManager.getInstance().putEvent(EventManager.payEvent, String.valueOf(System.currentTimeMillis()));
    }

    public void queryOrder2(String orderId, BaseServerCallback<QueryOrder> callback) {
        NetworkApi.getInstance().queryOrder(orderId).enqueue(callback);
    }

    public void checkPayResult(Activity activity, final String orderId, final float money, final String msg) {
        queryOrder2(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String message) {
                if ("2".equals(data.getStatus())) {
                    onPaymentSuccess(msg, money, data, orderId);
                } else {
                    onPaymentError(-1, msg, money);
                }
            }

            @Override
            protected void onError(int code, String message) {
                onPaymentError(code, message, money);
            }
        });
    }

    public void onPaymentSuccess(String msg, float money, QueryOrder order, String orderId) {
        EventManager.getInstance().sendEvent(EventManager.payEvent, true, orderId);
        PaymentCallbackInfo info = new PaymentCallbackInfo();
        info.msg = msg;
        info.money = money;
        info.orderId = orderId;
        if (paymentListener != null) {
            paymentListener.paymentSuccess(info);
        }
    }

    public void onPaymentSuccessCheck(String msg, float money, CheckOrder order, String orderId) {
        onPaymentSuccess(msg, money, null, orderId);
    }

    public void onPaymentError(int code, String msg, float money) {
        EventManager.getInstance().sendEvent(EventManager.payEvent, false, msg);
        PaymentErrorMsg errorMsg = new PaymentErrorMsg();
        errorMsg.code = code;
        errorMsg.msg = msg;
        errorMsg.money = money;
        if (paymentListener != null) {
            paymentListener.paymentError(errorMsg);
        }
    }
}
