/*
 * Drives the platform game SDK and its login, payment, analytics and rewarded-ad add-ons through
 * one static instance. AppActivity.onCreate must call init first. init stores the activity as
 * context, which later calls cast to AppActivity, creates the Facebook callback manager, starts
 * each SDK and registers login and logout listeners. When SDK init succeeds, ready is set, ad init
 * begins and login opens; a successful login returns uid and token to the script as loginBack. pay
 * and uploadRoleInfo turn script JSON into SDK models. The reward-ad path pauses the script, shows
 * the ad and reports AdBack after a reward.
 */
package com.zenrivan.herosquadgb;

import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.OnADInitializationCompleteListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.OnRewardedAdLoadCallback;
import com.zenrotor.gamesdk.listener.OnRewardedFullScreenCallback;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.googleSDK.GoogleLoginManager;
import com.zenrotor.sdkpay.googlePay.FirebaseManger;
import com.zenrotor.toponAD.YLADSdk;
import com.zenrotor.toponAD.YLRewardedAd;

import java.util.ArrayList;
import java.util.List;

import util.LogUtil;

public class GameSdkManager {
    /**
     * False until the SDK reports init success; GApplication.onLogin checks it before opening
     * login.
     */
    public boolean ready = false;
    /**
     * Created when the class loads, so script handlers can reach it before any activity exists,
     * though most methods need init to have run.
     */
    static GameSdkManager instance = new GameSdkManager();
    public Context context;
    private final String googleClientId = "YOUR_GOOGLE_WEB_CLIENT_ID";

    /**
     * Created in init and used by dispatchActivityResult, so activity results are only routed once
     * init has run.
     */
    CallbackManager callbackManager;

    protected void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult( requestCode,  resultCode,  data);
        GoogleLoginManager.getInstance().onActivityResult( requestCode,  resultCode,  data);
    }

    public void init(Context c) {
        context = c;
        // Reset so that a repeated init blocks script login requests until the new init succeeds.
        ready = false;

        //初始化Facebook
        callbackManager = CallbackManager.Factory.create();

        //初始化SDK
        YLSDK.getInstance().initSDK((AppActivity) context, new OnInitSdkListener() {
            @Override
            public void initSuccess(String successCode, String msg) {
                LogUtil.log("","初始化成功了");
                // ready is set before initAds and login, so a script login arriving from now on is
                // also accepted. Ad init and the login screen then start together.
                ready = true;
                initAds();
                login();
            }

            @Override
            public void initError(String failCode, String msg) {
                LogUtil.log("","初始化失败了");
            }
        });

        // The Facebook manager gets the same CallbackManager that dispatchActivityResult feeds,
        // which is how login results return to Facebook.
        FacebookSdkManager.getInstance().setCallbackManager(callbackManager);
        FacebookSdkManager.getInstance().onLoginListener();

        FirebaseManger.getInstance().initSDK((AppActivity) context,FirebaseAnalytics.getInstance(context));

        GoogleLoginManager.getInstance().initGoogleSDK((AppActivity) context, googleClientId);
        YLSDK.getInstance().setScreenOrientation(1);
        YLSDK.getInstance().initFacebook((AppActivity) context);
        YLSDK.getInstance().initAppsFlyerSDK((AppActivity) context,"");

        //监听登录回调，登录成功，登录失败。
        YLSDK.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                String uuid = logincallBack.uuid;
                String user_token = logincallBack.user_token;
                // The script receives a JSON string such as {"uid":"u1","token":"t1"}, built from
                // the SDK's uuid and user_token.
                JsonObject ret = new JsonObject();
                ret.addProperty("uid",uuid);
                ret.addProperty("token",user_token);
                GApplication.instance.dispatchToScript("loginBack",ret.toString());

                // The notification permission is asked for only after the script has been told of
                // the login.
                YLSDK.getInstance().requestPushNotificationPermission((AppActivity) context);

                LogUtil.log("ZZZ", "登录成功 code=" + logincallBack.mem_id
                    + "==" + logincallBack.uid);
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
                LogUtil.log("ZZZ", "登录失败 code=" + msg.code + " msg=" + msg.msg);
            }
        });

        YLSDK.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int code, String message, String msg) {//游戏需要重新调起登录
                // A successful logout opens login again at once, so the player lands back on the
                // login screen.
                login();
            }

            @Override
            public void logoutError(int code, String message, String msg) {
                LogUtil.log("ZZZ", "登出失败");
            }
        });
    }

    public void pay(String payinfo) {
        // Every field is optional: a missing key gives an empty string or 0. Numbers may come as
        // JSON numbers or numeric strings, since Gson converts both; for example "money":"4.99"
        // gives a price of 4.99f. Malformed JSON makes Gson throw.
        JsonObject payjson = new Gson().fromJson(payinfo, JsonObject.class);

        String orderId = payjson.has("orderid")?payjson.get("orderid").getAsString():""; // 订单ID
        float price = payjson.has("money")?payjson.get("money").getAsFloat():0;// 产品价格
        String product_id = payjson.has("productid")?payjson.get("productid").getAsString():"";// 商品ID

        String product_name = "";
        if (payjson.has("productname")) {
            product_name = payjson.get("productname").getAsString();
        }

        String ext = payjson.has("ext")?payjson.get("ext").getAsString():"";

        String role_id = payjson.has("roleid")?payjson.get("roleid").getAsString():"";// 角色ID
        int role_level = payjson.has("rolelevel")?payjson.get("rolelevel").getAsInt():0; // 角色等级
        String role_name = payjson.has("rolename")?payjson.get("rolename").getAsString():""; // 角色名称
        int vip = payjson.has("vip")?payjson.get("vip").getAsInt():0;
        String server_id = payjson.has("serverid")?payjson.get("serverid").getAsString():"";
        String server_name = payjson.has("servername")?payjson.get("servername").getAsString():"";

        CustomPayParam payParams = new CustomPayParam();

        payParams.setCp_order_id(orderId);//游戏订单

        payParams.setProduct_price(price);// 金额

        // The store id is the package name plus productid. For example "gem_60" becomes
        // "com.zenrivan.herosquadgb.gem_60", and a missing id leaves just "com.zenrivan.herosquadgb.".
        payParams.setProduct_id("com.zenrivan.herosquadgb." + product_id);// 商品id
        payParams.setProduct_name(product_name);// 商品名称
        payParams.setProduct_desc(product_name);// 商品描述
        // Currency is always USD, whatever the script sends, and the price is passed on as given.
        payParams.setCurrency("USD");// 币种
        payParams.setExt(ext);// CP透传参数

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(role_id);// 角色ID
        roleInfo.setRole_level(role_level);// 角色等级
        roleInfo.setRole_name(role_name);// 角色名称
        roleInfo.setRole_vip(vip);// VIP
        roleInfo.setServer_id(server_id);// 服务器ID
        roleInfo.setServer_name(server_name);// 服务器名称
        // The role block carries the same fields that uploadRoleInfo sends, but here the role id
        // is read from roleid, in lower case.
        payParams.setRole(roleInfo);

        LogUtil.log("","打开支付！"+payParams);
        YLSDK.getInstance().openPay(payParams,new OnPaymentListener() {

            @Override
            public void paymentSuccess(PaymentCallbackInfo payResultInfo) {

            }

            @Override
            public void paymentError(PaymentErrorMsg payErrorInfo) {

            }

        });
    }

    public void uploadRoleInfo(String roleinfo, int event) { // event 2 -- 创建 3 -- 升级
        // Reads roleId, rolelevel, rolename, vip, serverid and servername, each defaulting to ""
        // or 0. For example {"roleId":"7","rolelevel":12} gives id "7", level 12, VIP 0 and empty
        // server fields.
        JsonObject rolejson = new Gson().fromJson(roleinfo, JsonObject.class);

        String role_id = rolejson.has("roleId")?rolejson.get("roleId").getAsString():"";// 角色ID
        int role_level = rolejson.has("rolelevel")?rolejson.get("rolelevel").getAsInt():0; // 角色等级
        String role_name = rolejson.has("rolename")?rolejson.get("rolename").getAsString():""; // 角色名称
        int vip = rolejson.has("vip")?rolejson.get("vip").getAsInt():0;
        String server_id = rolejson.has("serverid")?rolejson.get("serverid").getAsString():"";
        String server_name = rolejson.has("servername")?rolejson.get("servername").getAsString():"";


        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(role_id);// 角色ID
        roleInfo.setRole_level(role_level);// 角色等级
        roleInfo.setRole_name(role_name);// 角色名称
        roleInfo.setRole_vip(vip);// VIP
        roleInfo.setServer_id(server_id);// 服务器ID
        roleInfo.setServer_name(server_name);// 服务器名称
        // event is copied as given; GApplication's handlers only send 2 and 3.
        roleInfo.setEvent(event);
        YLSDK.getInstance().uploadRole(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {

            }

            @Override
            public void submitFail(String msg) {

            }
        });
    }

    public void showRewardAd(String adUnitID) {
        LogUtil.log("","广告播放："+adUnitID);
        // AdPause goes out before the show is posted, so the script is paused before any ad
        // callback can arrive. adUnitID is only logged, and playRewardedAd passes an empty unit id
        // of its own.
        GApplication.instance.dispatchToScript("AdPause","");
        // Posting through AppActivity.instance needs AppActivity.onCreate to have run.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("AD","video runOnUiThread");
                GameSdkManager.instance.playRewardedAd();
            }
        });
    }
    public void login() {
        YLSDK.getInstance().openLogin();
    }
    public void logout() {
        YLSDK.getInstance().logout();
    }

    public void loadAdOnUiThread()
    {
        // Called once ad SDK init completes; the load is posted to the UI thread through
        // AppActivity.instance.
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.log("AD","video runOnUiThread");
                GameSdkManager.instance.loadRewardedAd();
            }
        });
    }
    /**
     * Set when a show fails and cleared when a show succeeds. The next completed load then replays
     * the show once.
     */
    private boolean rewardPending = false;

    public void initAds() {
        LogUtil.log("","广告初始化！");
        // 向Google Mobile Ads SDK注册您的测试设备ID
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("YOUR_TEST_DEVICE_ID");
        // Once the ad SDK reports that init is complete, the first rewarded ad is loaded on the UI
        // thread.
        YLADSdk.initAdModSdk(context,testDeviceIds, new OnADInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogUtil.log("","initAd 广告初始化 onInitializationComplete");
                loadAdOnUiThread();
            }
        });
    }
    public void loadRewardedAd() {
        YLRewardedAd.getInstance().loadAD(context,"YOUR_REWARDED_AD_UNIT_ID", new OnRewardedAdLoadCallback(){

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {

                LogUtil.log("AD","onAdLoaded："+rewardedAd);
                // The flag is cleared before replaying, so each load triggers at most one retry.
                // The replay goes through showRewardAd(""), which sends AdPause again.
                if (rewardPending) {
                    rewardPending = false;
                    showRewardAd("");
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.log("AD","onAdFailedToLoad："+loadAdError);
            }
        });
    }

    public void playRewardedAd(){
        // Each call makes a new callback with its own earned flag, so a reward from one showing
        // cannot carry into the next.
        YLRewardedAd.getInstance().showAd((AppActivity) context,"", new OnRewardedFullScreenCallback() {
            private boolean earned = false;
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                LogUtil.log("AD","Ad was clicked.");
                // A click after the reward sends AdBack "success" once; the later dismissal then
                // sends nothing.
                if(earned) {
                    earned = false;
                    GApplication.instance.dispatchToScript("AdBack","success");
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                LogUtil.log("AD","Ad dismissed fullscreen content.");
                // A dismissal after a reward sends AdBack "success"; a dismissal without one sends
                // no AdBack.
                if(earned)
                    GApplication.instance.dispatchToScript("AdBack","success");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                LogUtil.log("AD","Ad failed to show fullscreen content.");
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                LogUtil.log("AD","Ad recorded an impression.");
            }

            @Override
            public void onAdShowError(String msg) {
                // Called when ad failed to show
                LogUtil.log("AD","Ad onAdShowError "+msg);
                // A failed show clears any reward and marks the show as pending for the next load.
                earned = false;
                rewardPending = true;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                LogUtil.log("AD","Ad showed fullscreen content.");
                // A new showing starts with no reward and no pending retry.
                earned = false;
                rewardPending = false;
            }

            @Override
            public void onAdUserEarnedReward(RewardItem rewardItem) {
                // Handle the reward.
                LogUtil.log("AD","Ad onAdUserEarnedReward");
                // Only records the reward; AdBack is sent later, on a click or on dismissal.
                earned = true;
            }
        });
    }

}
