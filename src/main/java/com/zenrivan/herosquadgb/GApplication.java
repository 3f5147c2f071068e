/*
 * Bridges the Cocos script layer and GameSdkManager in both directions. When the application is
 * created, it registers one script event listener per event name. Each listener hands its string
 * payload to a static handler, which logs it and then calls GameSdkManager or stores it.
 * dispatchToScript sends the reply events back, and the static instance lets GameSdkManager reach
 * it from SDK callbacks.
 */
package com.zenrivan.herosquadgb;

import com.cocos.lib.JsbBridgeWrapper;
import com.zenrotor.gamesdk.HuoApplication;

import util.AdPreload;
import util.LogUtil;

public class GApplication  extends HuoApplication {

    public static GApplication instance;

    /**
     * 功能：JS监听与事件派发
     */
    JsbBridgeWrapper bridge ;

    private static void onAuthor( String payload) {
        LogUtil.log("","author");
    }
    private static void onLogin( String payload) {
        LogUtil.log("","@JAVA login: "+payload);
        GameSdkManager sdk = GameSdkManager.instance;
        // A login request is ignored until SDK init has succeeded, and the init success path opens
        // login by itself.
        if (sdk.ready){
            sdk.login();
        }
    }

    private static void onLogout( String payload) {
        LogUtil.log("","@JAVA logout: "+payload);
        GameSdkManager.instance.logout();
    }

    private static void onAdShow( String payload) {
        LogUtil.log("","@JAVA AdShow: "+payload);
        GameSdkManager.instance.showRewardAd(payload);
    }
    private static void onAdPreload( String payload) {
        LogUtil.log("","@JAVA AdPreload: "+payload);
        // Only stores the payload in AdPreload.preloadedAd; no ad is loaded here.
        AdPreload.preloadedAd = payload;
    }

    private static void onPay( String payload) {
        LogUtil.log("","@JAVA pay: "+payload);
        GameSdkManager.instance.pay(payload);
    }

    private static void onUpCreate( String payload) {
        LogUtil.log("","@JAVA up_create: "+payload);
        // The number is the role event code passed on to RoleInfo.setEvent; onUpLevel sends 3 for
        // the same upload.
        GameSdkManager.instance.uploadRoleInfo(payload, 2);
    }
    private static void onUpLevel( String payload) {
        LogUtil.log("","@JAVA up_level: "+payload);
        GameSdkManager.instance.uploadRoleInfo(payload, 3);
    }

    private void registerScriptListeners() {
        // Register all script listeners here
        LogUtil.log("","onStartJavaScript");
        bridge = JsbBridgeWrapper.getInstance();
        bridge.addScriptEventListener( "author", s -> onAuthor(s));
        bridge.addScriptEventListener( "login", s -> onLogin(s));
        bridge.addScriptEventListener( "logout", s -> onLogout(s));
        bridge.addScriptEventListener( "AdShow", s -> onAdShow(s));
        bridge.addScriptEventListener( "AdPreload", s -> onAdPreload(s));
        bridge.addScriptEventListener( "pay", s -> onPay(s));
        bridge.addScriptEventListener( "up_create", s -> onUpCreate(s));
        bridge.addScriptEventListener( "up_level", s -> onUpLevel(s));
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Listeners are registered at application start, before any activity exists. Handlers
        // therefore reach GameSdkManager through its eagerly created static instance.
        registerScriptListeners();
    }

    public void dispatchToScript(String key, String value) {
        if (bridge == null) {
            return;
        }
        // Only these four keys are forwarded, each under the same event name. Any other key is
        // dropped without a log.
        switch (key) {
            case "loginBack":
                bridge.dispatchEventToScript("loginBack", value);
                break;
            case "AdResume":
                LogUtil.log("","！！！恢复游戏！");
                bridge.dispatchEventToScript("AdResume", value);
                break;
            case "AdPause":
                LogUtil.log("","！！！暂停游戏！");
                bridge.dispatchEventToScript("AdPause", value);
                break;
            case "AdBack":
                bridge.dispatchEventToScript("AdBack", value);
                break;
        }
    }

}
