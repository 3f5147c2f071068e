/*
 * Runs the SDK's flows for the game from one shared instance. init must come first, since it
 * stores the activity and application context that every later call uses before it sends the
 * start-up request. openLogin opens the login screen, whose result must reach handleLoginResult or
 * onLoginError. openPay creates an order, fetches its pay page and opens the pay screen;
 * checkPayResult and the onPayment methods then report back. Requests go through NetworkApi with
 * BaseServerCallback, so results arrive on the main thread, and each flow brackets its request
 * with EventManager.putEvent at the start and sendEvent with the outcome.
 */
package com.zenrotor.sdkmaster.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.data.local.LoginTypeStore;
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
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.utils.JsonHolder;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkpay.googlePay.GoogleSdkManager;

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
    /**
     * These activities are named by string and set with setClassName, so renaming or moving the
     * classes breaks the intents without a compile error.
     */
    public static final String MASTER_ACTIVITY = "com.zenrotor.sdkmaster.ui.activity.MasterActivity";
    public static final String FLOAT_MENU_ACTIVITY = "com.zenrotor.sdkmaster.ui.activity.FloatMenuActivity";
    /**
     * submitAuthInfo uses this key for both putEvent and sendEventWithCallback, so the two calls
     * pair up.
     */
    private static final String AUTH_EVENT = "auth";

    public boolean facebookEnabled = true;
    public boolean bindingFlag;
    public String bindingMessage = "";

    /**
     * Game activity from the last init; screens are started from it, and the float entry is added
     * to its content view.
     */
    private Activity activity;
    /**
     * Application context from init; stores, toasts and AppsFlyer use it rather than the activity.
     */
    private Context context;
    private int screenOrientation;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;
    /**
     * Listener of the most recent openPay; later payment results, checkPayResult's included, go to
     * it, and nothing here clears it.
     */
    private OnPaymentListener paymentListener;
    /**
     * JSON of the last role the server accepted, or "" before any upload and after
     * clearLoginState.
     */
    private String roleInfoJson = "";
    /**
     * mem_id of the last login; clearLoginState leaves it, so it still holds the old id after
     * logout.
     */
    private String uid = "";
    /**
     * Starts as ",", an empty account and an empty password; saveAccount("a", "b") makes it "a,b".
     */
    private String loginAccountInfo = ",";
    /**
     * Never null: replaced only when the start-up answer carries float_info, so getFloatInfo can
     * always read its list.
     */
    private FloatInfo floatInfo = new FloatInfo();
    /**
     * Float entry on the current activity, or null when none is attached.
     */
    private TextView floatView;

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final InnerSdkManager instance = new InnerSdkManager();

    public static InnerSdkManager getInstance() {
        return instance;
    }

    /**
     * Sets the host activity and context, makes sure a device id exists, then sends start-up; the
     * game's listener hears initSuccess or initError on the main thread.
     */
    public void init(Activity activity, final OnInitSdkListener listener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        // HttpClientUtils gets the context before the first request below is enqueued.
        HttpClientUtils.getInstance().setmContext(context);
        StoreManager store = StoreManager.getInstance();
        // A device id is generated only when none is stored, so later starts reuse the same one.
        if (TextUtils.isEmpty(store.getDeviceId())) {
            store.setDeviceId(UUID.randomUUID().toString());
        }
        // The first start-up of a day is flagged to the server.
        int flag = store.isInitExpired() ? 1 : 0;
        // The timestamp put here is paired with the sendEvent in onSuccess; a failed start-up
        // sends no init event.
        EventManager.getInstance().putEvent(EventManager.initEvent, String.valueOf(System.currentTimeMillis()));
        NetworkApi.getInstance().startUp(flag).enqueue(new BaseServerCallback<ZenroTorStartUp>() {
            @Override
            public void onSuccess(ZenroTorStartUp data, String msg) {
                // The init time is updated only after success, so a failed start-up leaves it
                // untouched for the next flag check.
                store.updateInitTime();
                // A missing float_info keeps the previous pages instead of clearing them.
                if (data != null && data.float_info != null) {
                    floatInfo = data.float_info;
                }
                EventManager.getInstance().sendEvent(EventManager.initEvent, true, "");
                // Success always reports the code "1" with the server's message.
                listener.initSuccess("1", msg);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // The numeric code becomes a string; a network failure, for example, arrives as
                // "-1".
                listener.initError(String.valueOf(code), msg);
            }
        });
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    /**
     * The screen mode set by the game: 1 is portrait.
     */
    public int getScreenOrientation() {
        return screenOrientation;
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
        // Returns the id HuoApplication holds; nothing here fetches it.
        return HuoApplication.getOaid();
    }

    public String getChannelCode() {
        // Returns AppsFlyer's device UID for the application context, so init must have run first.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * Explicit intent to MasterActivity; the action tells it which screen to show, such as
     * "com.xdw.hs.login" or "com.xdw.hs.pay".
     */
    private Intent masterIntent(String action) {
        Intent intent = new Intent();
        intent.setClassName(activity, MASTER_ACTIVITY);
        intent.setAction(action);
        return intent;
    }

    public void openLogin() {
        // loggingIn stays true until handleLoginResult or onLoginError clears it.
        GameSdkState.loggingIn = true;
        EventManager.getInstance().putEvent(EventManager.loginEvent, String.valueOf(System.currentTimeMillis()));
        activity.startActivity(masterIntent("com.xdw.hs.login"));
    }

    /**
     * login, loginNew, loginByCode, loginOauth and tryPlay only send the request. The caller's
     * callback must pass the User to handleLoginResult, as switchAccount does, or report
     * onLoginError; otherwise neither the session nor the game learns the result.
     */
    public void login(Mem mem, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().login(mem).enqueue(callback);
    }

    public void loginNew(Mem mem, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().loginNew(mem).enqueue(callback);
    }

    public void loginByCode(Sms sms, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().loginm(sms).enqueue(callback);
    }

    public void loginOauth(Oauth oauth, BaseServerCallback<User> callback) {
        NetworkApi.getInstance().loginOauth(oauth).enqueue(callback);
    }

    /**
     * Trial play uses the reGone endpoint and sends no account data.
     */
    public void tryPlay(BaseServerCallback<User> callback) {
        NetworkApi.getInstance().reGone().enqueue(callback);
    }

    /**
     * sendSms and bindEmail take a raw callback because their endpoints return an untyped Result.
     */
    public void sendSms(Sms sms, BaseServerCallback callback) {
        NetworkApi.getInstance().send(sms).enqueue(callback);
    }

    public void bindEmail(String email, String code, BaseServerCallback callback) {
        NetworkApi.getInstance().bingEmail(email, code).enqueue(callback);
    }

    public void saveAccount(String account, String password) {
        // Joined with a comma and held in memory only; nothing here writes it to storage.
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
        // The session token goes to SessionStore; clearLoginState is what sets it back to null.
        SessionStore.token = user.user_token;
        saveUid(user.mem_id);
        // Account, password and fast-login token are cached in AccountCacheManager.
        AccountCacheManager.getInstance(context).saveAccount(account, password, fastToken);
        // The login type is reset to account here; onRegisterSuccess overwrites it afterwards.
        LoginTypeStore.getInstance(context).setLoginType(LoginTypeStore.TYPE_ACCOUNT);
        // All three flags change together: not logging in, no login needed, session valid.
        GameSdkState.loggingIn = false;
        GameSdkState.loginRequired = false;
        GameSdkState.sessionValid = true;
        EventManager.getInstance().sendEvent(EventManager.loginEvent, true, account);
        LogincallBack logincallBack = new LogincallBack();
        logincallBack.uuid = user.mem_id;
        logincallBack.mem_id = user.mem_id;
        logincallBack.uid = user.mem_id;
        logincallBack.user_token = user.user_token;
        // With no login listener the session is still set up; only the game's notice is skipped.
        if (loginListener != null) {
            loginListener.loginSuccess(logincallBack);
        }
        // Shows the float entry on the game activity once the user is logged in.
        refreshToolBar();
        // The caller's callback gets the User with an empty message, so callback must not be null.
        callback.onSuccess(user, "");
    }

    public void onRegisterSuccess(User user, String loginType, BaseServerCallback callback) {
        // Order matters: handleLoginResult sets the account type, so the type given here must be
        // written after it.
        handleLoginResult(user.username, user.password, user.fast_login_token, user, callback);
        LoginTypeStore.getInstance(context).setLoginType(loginType);
    }

    public void onLoginError(boolean fastLogin, int code, String msg) {
        // fastLogin is only logged and does not change the handling.
        Log.d(TAG, "login error fast=" + fastLogin + " code=" + code + " msg=" + msg);
        // Only loggingIn is cleared; sessionValid and loginRequired keep their values, so a failed
        // attempt does not end an existing session.
        GameSdkState.loggingIn = false;
        EventManager.getInstance().sendEvent(EventManager.loginEvent, false, msg);
        if (loginListener != null) {
            LoginErrorMsg errorMsg = new LoginErrorMsg(code, msg);
            loginListener.loginError(errorMsg);
        }
    }

    public void logout() {
        EventManager.getInstance().putEvent(EventManager.logoutEvent, String.valueOf(System.currentTimeMillis()));
        // The server call comes first. Local state is cleared and the game is told only after it
        // succeeds; on an error the session stays as it was.
        NetworkApi.getInstance().logout().enqueue(new BaseServerCallback<Notice>() {
            @Override
            public void onSuccess(Notice data, String msg) {
                // uid is read here, before clearLoginState, which does not reset it.
                EventManager.getInstance().sendEvent(EventManager.logoutEvent, true, uid);
                clearLoginState();
                notifyLogout();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                if (logoutListener != null) {
                    // The game's logoutError receives the message in both text arguments.
                    logoutListener.logoutError(code, msg, msg);
                }
            }
        });
    }

    /**
     * Clears the token, the role and the session flag, resets the login type and removes the float
     * entry; uid and loginAccountInfo are kept.
     */
    public void clearLoginState() {
        SessionStore.token = null;
        SessionStore.roleInfo = null;
        roleInfoJson = "";
        GameSdkState.sessionValid = false;
        LoginTypeStore.getInstance(context).setLoginType(LoginTypeStore.TYPE_ACCOUNT);
        releaseToolBar();
    }

    public void notifyLogout() {
        if (logoutListener != null) {
            // Always reports code 200 with the message "logout".
            logoutListener.logoutSuccess(200, "logout", "");
        }
    }

    public void relogin() {
        // Ends the session locally without the server's logout request, then tells the game the
        // same way logout does.
        clearLoginState();
        notifyLogout();
    }

    public void switchAccount(final String account, final String password, final BaseServerCallback<Object> callback) {
        EventManager.getInstance().putEvent(EventManager.switchLoginEvent, String.valueOf(System.currentTimeMillis()));
        // Uses the plain login endpoint with the given account and password.
        login(new Mem(account, password), new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                EventManager.getInstance().sendEvent(EventManager.switchLoginEvent, true, account);
                // On success the caller's callback receives the User through handleLoginResult.
                handleLoginResult(account, password, data.fast_login_token, data, callback);
            }

            @Override
            protected void onError(int code, String msg) {
                EventManager.getInstance().sendEvent(EventManager.switchLoginEvent, false, msg);
                // Errors reach the caller through onFailure, which posts onError(-1, msg). A
                // server answer with code 500 and message "x" therefore becomes onError(-1, "x")
                // and loses the server's code. This override skips super, so the original code is
                // not logged either.
                callback.onFailure(null, new Exception(msg));
            }
        });
    }

    /**
     * The float menu's pages from the start-up answer; a copy, since the menu adds its own entry.
     */
    public FloatInfo getFloatInfo() {
        // The new FloatInfo must create its own list, since addAll is called on it; the items
        // themselves are shared with the stored answer.
        FloatInfo info = new FloatInfo();
        if (floatInfo.list != null) {
            info.list.addAll(floatInfo.list);
        }
        return info;
    }

    /**
     * Shows the float entry on the game screen; tapping it opens the float menu.
     */
    public void refreshToolBar() {
        // The view was built with the activity as its context, so a match means an entry already
        // sits on the current activity and nothing is added twice.
        if (floatView != null && floatView.getContext() == activity) {
            return;
        }
        // A new game activity gets its own entry.
        releaseToolBar();
        floatView = new TextView(activity);
        floatView.setText(StringUtils.getString(activity, "yl_float_menu"));
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(0xCC2A6FDB);
        // MetricUtil.getDip turns the 8 into pixels before setPadding, which takes pixels.
        int padding = MetricUtil.getDip(activity, 8);
        floatView.setPadding(padding, padding, padding, padding);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The activity field is read at click time, so the menu starts from whichever
                // activity init last set.
                intent.setClassName(activity, FLOAT_MENU_ACTIVITY);
                activity.startActivity(intent);
            }
        });
        // android.R.id.content is a FrameLayout, so the gravity in these params pins the entry to
        // the start edge, centred vertically.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * Removes the float entry.
     */
    public void releaseToolBar() {
        // With no entry there is nothing to remove, so repeated calls do nothing.
        if (floatView == null) {
            return;
        }
        // The parent is null if the view was already detached; floatView is cleared either way, so
        // refreshToolBar builds a new one.
        ViewGroup parent = (ViewGroup) floatView.getParent();
        if (parent != null) {
            parent.removeView(floatView);
        }
        floatView = null;
    }

    /**
     * Reports a page's identity check to the server; null reports a failed check.
     */
    public void submitAuthInfo(InnerAuthInfo authInfo, BaseServerCallback callback) {
        EventManager.getInstance().putEvent(AUTH_EVENT, String.valueOf(System.currentTimeMillis()));
        // A null authInfo sends an empty string and a false result; otherwise its JSON is sent
        // with true.
        String info = authInfo == null ? "" : JsonHolder.getInstance().getJsonParser().toJson(authInfo);
        EventManager.getInstance().sendEventWithCallback(AUTH_EVENT, authInfo != null, info, callback);
    }

    public void uploadRole(final RoleInfo roleInfo, final SubmitRoleInfoCallBack callBack) {
        EventManager.getInstance().putEvent(EventManager.submitRoleEvent, String.valueOf(System.currentTimeMillis()));
        // Raw BaseServerCallback, because upRole returns an untyped Result.
        NetworkApi.getInstance().upRole(roleInfo).enqueue(new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The role JSON is stored only after the server accepts it; a failure keeps the
                // previous role.
                roleInfoJson = JsonHolder.getInstance().getJsonParser().toJson(roleInfo);
                SessionStore.roleInfo = roleInfoJson;
                // The success event carries the role id, and the failure event carries the error
                // message.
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

    /**
     * Makes the order on the server, fetches its pay page and opens the pay screen with both. The
     * param also goes to GoogleSdkManager for the screen's Google Play button.
     */
    public void openPay(final CustomPayParam payParam, OnPaymentListener listener) {
        // Each call replaces the payment listener, so results for an earlier order reach the
        // latest listener.
        paymentListener = listener;
        EventManager.getInstance().putEvent(EventManager.payEvent, String.valueOf(System.currentTimeMillis()));
        // The product fields and currency are copied into an Order; the role goes to preorder as a
        // separate argument.
        Order order = new Order();
        order.cp_order_id = payParam.getCp_order_id();
        order.product_price = payParam.getProduct_price();
        order.product_id = payParam.getProduct_id();
        order.product_name = payParam.getProduct_name();
        order.product_desc = payParam.getProduct_desc();
        order.ext = payParam.getExt();
        order.currency = payParam.getCurrency();
        NetworkApi.getInstance().preorder(order, payParam.getRole()).enqueue(new BaseServerCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo, String msg) {
                // GoogleSdkManager gets the param and the order id before the pay page is fetched,
                // so both stay set even if that request fails.
                GoogleSdkManager.getInstance().setCustomPayParam(payParam);
                GoogleSdkManager.getInstance().setOrderId(orderInfo.order_id);
                NetworkApi.getInstance().payPage(orderInfo.order_id, orderInfo.pay_token).enqueue(new BaseServerCallback<PayPageResultBean>() {
                    @Override
                    public void onSuccess(PayPageResultBean data, String msg) {
                        // payParam can go as an extra because CustomPayParam and the RoleInfo it
                        // holds are Serializable.
                        Intent intent = masterIntent("com.xdw.hs.pay");
                        intent.putExtra("data", data);
                        intent.putExtra("payParam", payParam);
                        // title, price and cp_id are fixed values; the real price travels inside
                        // payParam.
                        intent.putExtra("title", "");
                        intent.putExtra("price", 0f);
                        intent.putExtra("cp_id", 0);
                        activity.startActivity(intent);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Both failure paths report the product price as the money.
                        onPaymentError(code, msg, payParam.getProduct_price());
                    }
                });
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                onPaymentError(code, msg, payParam.getProduct_price());
            }
        });
    }

    /**
     * Tells the player that a list is loading; it goes away by itself.
     */
    public void showLoading() {
        // Uses the application context and looks the text up by resource name through StringUtils.
        Toast.makeText(context, StringUtils.getString(context, "huo_header_shuaxin_jiazai"), Toast.LENGTH_SHORT).show();
    }

    public void queryOrder(String orderId, BaseServerCallback<QueryOrder> callback) {
        NetworkApi.getInstance().queryOrder(orderId).enqueue(callback);
    }

    public void checkPayResult(Activity activity, final String orderId, final float money, final String msg) {
        // Queries the order by id; the answer decides between success and error.
        queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            public void onSuccess(QueryOrder data, String message) {
                // Only status "2" counts as paid; status "1", for example, gives
                // onPaymentError(-1, msg, money) with the caller's message.
                if ("2".equals(data.getStatus())) {
                    onPaymentSuccess(msg, money, data, orderId);
                } else {
                    onPaymentError(-1, msg, money);
                }
            }

            @Override
            protected void onError(int code, String message) {
                // Server and network errors pass their own code and message; super is skipped, so
                // nothing is logged.
                onPaymentError(code, message, money);
            }
        });
    }

    public void onPaymentSuccess(String msg, float money, QueryOrder order, String orderId) {
        // The success event carries the order id.
        EventManager.getInstance().sendEvent(EventManager.payEvent, true, orderId);
        PaymentCallbackInfo info = new PaymentCallbackInfo();
        info.msg = msg;
        info.money = money;
        // money is the caller's amount, not a value read from the server's order.
        info.orderId = orderId;
        if (paymentListener != null) {
            paymentListener.paymentSuccess(info);
        }
    }

    public void onPaymentSuccessCheck(String msg, float money, CheckOrder order, String orderId) {
        // Passes null for the QueryOrder; onPaymentSuccess builds its result from msg, money and
        // orderId alone.
        onPaymentSuccess(msg, money, null, orderId);
    }

    public void onPaymentError(int code, String msg, float money) {
        // The failure event carries the message; with no payment listener the game hears nothing.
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
