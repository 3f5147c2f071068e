/*
 * Exposes SDK session and payment actions to JavaScript running in the SDK's web pages. Getters
 * answer straight from the SdkSession on the calling thread. Every action is wrapped in a Runnable
 * and posted to the activity's UI thread, with its parameters made final so the Runnable can
 * capture them. Pay actions go to the JsPayCallback instead of the session. setCallback and
 * setPayCallback must run before the page calls in, since both fields are used without a null
 * check.
 */
package app.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.sdk.event.model.ReloadEvent;
import bus.MessageBus;

import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.JsPayCallback;
import com.zenrotor.sdkweb.view.SdkSession;

/**
 * The JS object the SDK's web pages call (added as "huo"). Session calls go to the SdkSession,
 * pay calls to the JsPayCallback. Pages call in on a background thread, so everything that acts
 * (rather than answers a value) runs on the activity's UI thread.
 */
public class JsBridge {

    private final Activity activity;
    private final String platform;
    /**
     * Assigned after construction through setCallback and read by every session-backed method,
     * including from the JavaScript thread.
     */
    private SdkSession session;
    private JsPayCallback payCallback;

    public JsBridge(Activity activity, HuoWebView webView, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    public void setCallback(SdkSession session) {
        this.session = session;
    }

    public void setPayCallback(JsPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    /** Which SDK the page runs in ("andsdk"). */
    @JavascriptInterface
    public String getPlatform() {
        return platform;
    }

    @JavascriptInterface
    public String getAppId() {
        // Value getters return directly on the bridge thread, because a Runnable posted to the UI
        // thread could not hand a result back to the page.
        return session.getAppId();
    }

    @JavascriptInterface
    public String getClientId() {
        return session.getClientId();
    }

    @JavascriptInterface
    public String getAgent() {
        return session.getAgent();
    }

    @JavascriptInterface
    public String getRsaKey() {
        return session.getRsaKey();
    }

    @JavascriptInterface
    public String getClientKey() {
        return session.getClientKey();
    }

    @JavascriptInterface
    public String getToken() {
        return session.getToken();
    }

    @JavascriptInterface
    public void setToken(String token) {
        // Token changes also run directly on the bridge thread, unlike the other void calls below.
        session.setToken(token);
    }

    @JavascriptInterface
    public void resetToken() {
        session.resetToken();
    }

    @JavascriptInterface
    public String getRoleInfo() {
        return session.getRoleInfo();
    }

    @JavascriptInterface
    public void logout() {
        // The logout is posted to the UI thread, so the call returns to the page before the logout
        // has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.logout();
            }
        });
    }

    @JavascriptInterface
    public void changeAccount() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.changeAccount();
            }
        });
    }

    @JavascriptInterface
    public void authIdentify(final String authResult) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.authIdentify(authResult);
            }
        });
    }

    @JavascriptInterface
    public void switchFloat(final int isOpen) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.switchFloat(isOpen);
            }
        });
    }

    @JavascriptInterface
    public void selectAccountLogin(final String userName, final String userPass) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.selectAccountLogin(userName, userPass);
            }
        });
    }

    @JavascriptInterface
    public void loginRetUrl(final String loginUrl) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                session.loginRetUrl(loginUrl);
            }
        });
    }

    /** Closes the SDK's web screens (they listen for ReloadEvent). */
    @JavascriptInterface
    public void reload() {
        // Not posted to the UI thread here, because MessageBus.post itself moves delivery onto the
        // main looper.
        MessageBus.getDefault().post(new ReloadEvent());
    }

    @JavascriptInterface
    public void callGood(final String jsonGoodInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pay calls use payCallback, which setPayCallback must have set before the page
                // calls; otherwise the posted Runnable fails on the UI thread.
                payCallback.callGood(jsonGoodInfo);
            }
        });
    }

    @JavascriptInterface
    public void huoGood(final String goodInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.huoGood(goodInfo);
            }
        });
    }

    @JavascriptInterface
    public void huoPay(final String payInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.huoPay(payInfo);
            }
        });
    }

    @JavascriptInterface
    public void payResult(final String serialNumber, final String orderNumber, final String huoOrderNumber, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.payResult(serialNumber, orderNumber, huoOrderNumber, message);
            }
        });
    }

    @JavascriptInterface
    public void payNotify(final String notifyData) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                payCallback.payNotify(notifyData);
            }
        });
    }
}
