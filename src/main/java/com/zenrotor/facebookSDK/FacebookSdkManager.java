/*
 * Handles Facebook login and Facebook app-event logging through one shared instance. initialize
 * stores the activity and, when the Facebook SDK is already initialized, creates the event logger
 * that every log and purchase method writes to. For login, setCallbackManager and onLoginListener
 * prepare the callback, and login starts the read-permission flow. A successful login fetches the
 * user's name through an asynchronous Graph request and then posts the access token to the game
 * server as an OAuth login. If that succeeds, the user is registered, and the global logging-in
 * flag is cleared once registration succeeds.
 */
package com.zenrotor.facebookSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton for Facebook login and app events. appEventsLogger is set only inside
 * initialize, and only when FacebookSdk.isInitialized() is true, so every log or purchase method throws
 * NullPointerException until then.
 */
public class FacebookSdkManager {
    private  Activity activity;
    public  boolean isFacebook;
    private AppEventsLogger appEventsLogger;
    private static final String customTabsServiceAction = "android.support.customtabs.action.CustomTabsService";
    private static final String chromePackageName = "com.android.chrome";
    //    facebook 登录用到的callbackManager
    private  CallbackManager callbackManager;
    private String name = "";

    @NotProguard
    public static FacebookSdkManager getInstance() {
        // SingletonHolder is initialized on the first call, so the instance is created lazily, and
        // the JVM's class-initialization guarantee means only one instance is ever built, even
        // with concurrent callers.
        return FacebookSdkManager.SingletonHolder.instance;
    }

    @NotProguard
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    @NotProguard
    public CallbackManager getCallbackManager(){
        return callbackManager;
    }

    /**
     * 检查是否可以使用 Chrome 自定义标签集成以及 Facebook 应用程序 ID 问题。
     */
    private boolean isCustomTabsAllowed(Context context) {
        // Both checks always run, so when both fail the user sees two toasts before false is
        // returned.
        boolean anIssueExists = false;
        if (!isFacebookAppIdConfigured(context)) {
            Log.d("isCustomTabsAllowed", "应用程序的配置存在问题");
            showToast(context, StringUtils.getString(context,"yl_app_configuration_issue"));
            anIssueExists = true;
        }
        if (!Validate.hasCustomTabRedirectActivity(context, "")) {
            showToast(context, StringUtils.getString(context,"yl_login_dialog_will_not_use_chrome_custom_tabs"));
            Log.d("isCustomTabsAllowed", "集成中存在一些问题，请验证是否正确执行了guide中指示的所有步骤。还要验证app_id是否与字符串facebook_app_id中使用的相同，否则登录对话框将不使用chrome自定义选项卡");
            anIssueExists = true;
        }
        return !anIssueExists;
    }

    private boolean isFacebookAppIdConfigured(Context context) {
        // This reads the cached settings for the manifest's application id without a network
        // query, so it is false until the SDK has fetched and cached those settings.
        return FetchedAppSettingsManager.getAppSettingsWithoutQuery(Utility.getMetadataApplicationId(context)) != null;
    }

    @NotProguard
    public void logCompleteRegistrationEvent(String registrationMethod) {
        // The method is passed through unchanged as the registration-method parameter; no value is
        // logged with the event.
        Bundle bundle = new Bundle();
        bundle.putString("fb_registration_method", registrationMethod);
        appEventsLogger.logEvent("fb_mobile_complete_registration", bundle);
    }

    /**
     * content	String	rename the origin content field
     * content_id	String	rename the origin content_id field
     * success	int	1=true, 0=false
     */
    @NotProguard
    public void logCompleteTutorialEvent(String content, String contentId, boolean success) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", contentId);
        // Facebook's success parameter is an integer, so true becomes 1 and false becomes 0.
        bundle.putInt("fb_success", success? 1:0);
        appEventsLogger.logEvent("fb_mobile_tutorial_completion", bundle);

    }

    /**
     * content_type	String	describe the content type
     * content_id	String	rename the origin content_id field
     * currency	String	use ISO-4217 Currency Code
     * totalPrice 作为事件的数值
     */
    @NotProguard
    public void logInitiateCheckoutEvent(String content, String contentId,
                                         String contentType,
                                         int numItems, boolean paymentInfoAvailable, String currency, double totalPrice, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content_id", contentId);
        bundle.putInt("fb_num_items", numItems);
        bundle.putInt("fb_payment_info_available", paymentInfoAvailable? 1:0);
        bundle.putString("fb_currency", currency);
        // totalPrice is the event's value, while numItems and the currency go in the parameters;
        // paymentInfoAvailable is stored as 1 or 0 in the same way as the tutorial success flag.
        appEventsLogger.logEvent("fb_mobile_initiated_checkout",  totalPrice, bundle);
        Log.i("发起结账",bundle.toString());
    }

    /**
     * content_type	String	describe the content type
     * content	String	rename the origin content field
     * content_id	String	rename the origin content_id field
     * max_rating_value	int	the maximum rating value
     */
    @NotProguard
    public void logRateEvent(String contentType, String content, String contentId, int maxRatingValue, double ratingValue) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", contentId);
        bundle.putInt("fb_max_rating_value", maxRatingValue);
        // ratingValue is the event's value and maxRatingValue is a parameter, so a rating of 4 on
        // a 5-point scale logs value 4.0 with fb_max_rating_value 5.
        appEventsLogger.logEvent("fb_mobile_rate",  ratingValue, bundle);

    }

    /**
     * content	String	rename the origin content field
     * content_id	String	rename the origin content_id field
     * content_type	String	describe the content type
     */
    @NotProguard
    public void logSpendCreditsEvent(String content, String contentId, String contentType, double numCredits) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_id", contentId);
        bundle.putString("fb_content_type", contentType);
        // numCredits is the event's value; content fields go only in the parameters.
        appEventsLogger.logEvent("fb_mobile_spent_credits", numCredits, bundle);

    }

    @NotProguard
    public void purchaseEvent(SkuDetails skuDetails){
        //获取数字价格
        String cost = Pattern.compile("[^0-9]").matcher(skuDetails.getPrice()).replaceAll("").trim();
        BigDecimal bigDecimal = new BigDecimal(cost);
        //获取货币类型
        String currencyCode = skuDetails.getPriceCurrencyCode() ;
        // Currency.getInstance throws IllegalArgumentException for a code that is not a known ISO
        // 4217 code, so the purchase is then not logged.
        Currency currency = Currency.getInstance(currencyCode);
        Log.i("应用内购买完成", bigDecimal.toString() + "   " + currency.toString());
        appEventsLogger.logPurchase(
                bigDecimal,
                currency);
    }

    private boolean isCustomTabsSupported(Context context) {
        Intent serviceIntent = new Intent(customTabsServiceAction);
        serviceIntent.setPackage(chromePackageName);
        // The query asks whether the Chrome package exports a service for the custom-tabs action;
        // a null or empty result means it is not supported.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return !(resolveInfos == null || resolveInfos.isEmpty());
    }

    private static class SingletonHolder {
        private static FacebookSdkManager instance = new FacebookSdkManager();
    }

    /**
     * 显示吐司
     */
    public  void showToast(Context context, String txt) {
        Toast toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }
    @NotProguard
    public  void purchaseEvent(String usdRawPrice, String currencyCode) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currencyCode);
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_content_id", "HDFU-8452");
        // The price string must parse as both a double and a BigDecimal: "4.99" logs an
        // add-to-cart event with value 4.99 and a fixed product id, then a purchase of 4.99 in the
        // same currency.
        appEventsLogger.logEvent("fb_mobile_add_to_cart", Double.parseDouble(usdRawPrice), parameters);
        //转化为BigDecimal
        BigDecimal bigDecimal = new BigDecimal(usdRawPrice);
        //获取货币类型
        Currency currency = Currency.getInstance(currencyCode);
        Log.i("应用内购买完成", bigDecimal.toString() + "   " + currencyCode.toString());
        appEventsLogger.logPurchase(
                bigDecimal,
                currency);
    }


    /**
     * The activity is kept for login and for finishing after server login. isFacebook is set only
     * when isInitialized() is true and is never reset to false.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        if ( FacebookSdk.isInitialized()) {
             isFacebook = true;
             appEventsLogger = AppEventsLogger.newLogger(activity);
        }
        Log.i("FacebookSdkManager", "isFacebook:"+isFacebook);
    }

    public void login() {
        // This uses the activity stored by initialize, so initialize must run first; the result is
        // delivered to the callback registered in onLoginListener.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }


    private  void sendLoginToServer(LoginResult loginResult,String userName) {
        Log.d("facebook userName", "object name:"+ userName);
        // The token and Facebook user id are copied into both the registration data and the login
        // data before the OAuth request, so both are already filled in when the server responds.
        HttpClientUtils.getInstance().copyRegData(loginResult.getAccessToken().getToken(),loginResult.getAccessToken().getUserId());
        HttpClientUtils.getInstance().copyLoginData(loginResult.getAccessToken().getToken(),loginResult.getAccessToken().getUserId());
        Oauth oauth = new Oauth();
        // The OAuth record always uses type 2, the nickname "Facebook" and an empty avatar URL;
        // userName is only logged and is not sent.
        oauth.setType(2);
        String pictureUrl = "";
        String open_id = loginResult.getAccessToken().getUserId();//openId
        String access_token = loginResult.getAccessToken().getToken();
        oauth.setOpen_id(open_id);
        oauth.setAccess_token(access_token);
        oauth.setNickname("Facebook");
        oauth.setHead_img(pictureUrl);
        InnerSdkManager.getInstance().loginOauth(oauth, new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // Server errors show the server's message on the stored activity. The logging-in
                // flag is left as it is.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Log.d("TAG","code"+code);
                Log.d("TAG","msg"+msg);
            }

            @Override
            public void onSuccess(User user, String message) {
                // The login flag is cleared only when registration succeeds. On a server error only
                // a toast is shown.
                InnerSdkManager.getInstance().onRegisterSuccess(user, "Facebook", new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object object, String message) {
                        GameSdkState.loggingIn =false;
                    }
                });
            }
        });
    }

    //注册Facebook登录的回调,响应Facebook sdk的不同回调
    @NotProguard
    public void onLoginListener() {
        // Each call registers a new callback on the current callbackManager, and the login flow
        // started by login reports to it.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);

            }

            @Override
            public void onCancel() {
                Log.i("MainActivity", "登录取消");
                // If a current token exists and isExpired() is false, its token and user id are copied
                // into the login data and the screen stays open. Otherwise the activity is
                // finished and the whole process ends.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                Log.i("MainActivity", "onCreate--------++++isLoggedIn:" + isLoggedIn);
                if (isLoggedIn) {
                    HttpClientUtils.getInstance().copyLoginData(accessToken.getToken(),accessToken.getUserId());
                    Log.i("MainActivity", "onCancel--------++++accessToken.getUserId():" + accessToken.getUserId());
                } else {
                    // exit does not return normally, so killProcess runs only if the exit call
                    // somehow returns.
                    activity.finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.i("MainActivity", "登录错误");
            }

            /**
             * 登录成功后请求用户信息并登录到服务器
             */
            private void handleLoginResult(LoginResult loginResult) {
                Log.i("MainActivity", "登录成功: " +
                        "loginResult.getAccessToken().getApplicationId():" + loginResult.getAccessToken().getApplicationId()+
                        "loginResult.getAccessToken().getUserId():" + loginResult.getAccessToken().getUserId());
                loginResult.getAccessToken().getApplicationId();
                // A one-element array lets the anonymous Graph callback assign the name, because
                // captured locals must be effectively final.
                final String[] userName = {""};
                // The request uses the SDK's current access token, not the one in loginResult; it
                // completes asynchronously, so the server login happens only inside onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            userName[0] = object.getString("name");
                            sendLoginToServer(loginResult, userName[0]);
                        } catch (JSONException e) {
                            Log.d("object name", "facebook getName catch"+e.toString());
                            // When the response has no name field, the server login still goes
                            // ahead with the empty name, and the exception is then rethrown from
                            // the callback.
                            sendLoginToServer(loginResult, userName[0]);
                            throw new RuntimeException(e);
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // These fields are sent as the Graph request's fields parameter; only name is read
                // from the reply.
                bundle.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(bundle);
                request.executeAsync();

                //获取基本信息
                Profile profile = Profile.getCurrentProfile();
                Log.d("facebook userName", "空值1");
                Log.d("facebook profile", "profile:"+profile);
            }
        });
    }
}
