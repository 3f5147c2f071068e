/*
 * Hosts a full-screen web page, loaded from the intent's url extra into a HuoWebView with a
 * JsBridge exposed to scripts as huo. The intent action picks a mode: agree and forget add a
 * titled close bar, wxpay and otpay add a payment title bar and switch on payment mode, and any
 * other action shows the page alone with KuaiFuPay attached. In payment mode, once the activity
 * has been paused and resumed, it asks InnerSdkManager to check the order after a delay. Payment
 * calls from scripts all end in checkPayResult or onPaymentError.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.jsbridge.JsBridge;
import app.sdk.event.model.ReloadEvent;

import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.gamesdk.image.KuaiFuPay;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkmaster.ui.view.MasterTitleView;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkpay.HuoPayApi;
import com.zenrotor.sdkpay.pay.IPayListener;
import com.zenrotor.sdkweb.view.HuoWebView;
import com.zenrotor.sdkweb.view.JsPayCallback;

import bus.MessageBus;
import bus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import utils.LogUtil;

public class FloatMenuWebActivity extends DLBasePluginActivity implements MasterTitleView.OnMTitleCloseListener, JsPayCallback {

    HuoWebView webview;
    private String url;
    /**
     * Read from the FORBID_BACK_CLOSE extra only outside payment mode; onBackPressed passes its
     * inverse to setBackFinish.
     */
    private boolean forbidBackClose = false;
    public static final String FORBID_BACK_CLOSE = "forbid_back_close";
    /**
     * Created only outside payment mode, so for wxpay and otpay it stays null and the forwarding
     * in onActivityResult and onRequestPermissionsResult is skipped.
     */
    KuaiFuPay kuaiFu;
    private String orderId;
    /**
     * Set from the money extra only in payment mode; otherwise it stays 0 yet is still passed to
     * every result check and error report.
     */
    private float money;
    /**
     * Set in onPause while in payment mode, so onResume runs the result check only on a return
     * after leaving, not on the first resume after onCreate.
     */
    private boolean wxQuery = false;
    private boolean iswxPay = false;
    private boolean isotPay = false;
    Handler handler;

    /**
     * Codes for onPaymentError: -1 when the plugin payment fails and no order query is asked for,
     * -2 when payment is cancelled.
     */
    private static final int CODE_PAY_FAIL = -1;
    private static final int CODE_PAY_CANCEL = -2;
    //启动意图的action
    private String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //---------------设置横竖屏开始------------------
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        //---------------设置横竖屏结束------------------
        //-----------------固定全面屏隐藏虚拟导航栏---------------
        fixGameHideNavBar();
        //---------------全面屏设置结束------------------
        //------------布局初始化开始----------------

        handler = new Handler();

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setId(ID.next());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);

        Intent intent = getIntent();
        webview = new HuoWebView(this);
        webview.setId(ID.next());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // With no intent, or an action matching none of the four, the web view fills the screen
        // with no title bar and no payment mode.
        if (intent != null) {
            action = intent.getAction();
            if ("com.xdw.hs.agree".equals(action)) {
                // Each titled mode shifts the web view down by the 50dp title height, so the bar
                // at the top does not cover the page.
                layoutParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                MasterTitleView mTitleView = new MasterTitleView(this);
                mTitleView.setText(StringUtils.getString(this, "yl_user_agreement"));
                mTitleView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mTitleView.setLayoutParams(mTitleParams);
                relativeLayout.addView(mTitleView);
            } else if ("com.xdw.hs.forget".equals(action)) {
                layoutParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                MasterTitleView mTitleView = new MasterTitleView(this);
                mTitleView.setText(StringUtils.getString(this, "yl_forgot_password"));
                mTitleView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mTitleView.setLayoutParams(mTitleParams);
                relativeLayout.addView(mTitleView);
            } else if ("com.xdw.hs.wxpay".equals(action)) {
                layoutParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                // The pay flags must be set here, before initData, because initData chooses
                // between payment mode and KuaiFuPay by reading them.
                iswxPay = true;
                MasterTitleView mTitleView = new MasterTitleView(this);
                mTitleView.setText(StringUtils.getString(this, "yl_payment"));
                mTitleView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mTitleView.setLayoutParams(mTitleParams);
                relativeLayout.addView(mTitleView);
            } else if ("com.xdw.hs.otpay".equals(action)) {
                layoutParams.setMargins(0, MetricUtil.getDip(this, 50), 0, 0);
                isotPay = true;
                MasterTitleView mTitleView = new MasterTitleView(this);
                mTitleView.setText(StringUtils.getString(this, "yl_payment"));
                mTitleView.setOnMTitleCloseListener(this);
                RelativeLayout.LayoutParams mTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 50));
                mTitleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mTitleView.setLayoutParams(mTitleParams);
                relativeLayout.addView(mTitleView);
            }
        }
        webview.setLayoutParams(layoutParams);
        relativeLayout.addView(webview);

        // initData must run before setupUI, which loads the url that initData reads.
        initData();
        this.setupUI();
        MessageBus.getDefault().register(this);
        setContentView(relativeLayout);
        //------------布局初始化结束----------------
    }

    /**
     * @Description 固定隐藏虚拟导航栏
     */
    public void fixGameHideNavBar() {
        setNavBarUIHide();
        // The system can show the bars again, so this listener reapplies the hiding flags every
        // time visibility changes.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setNavBarUIHide();
            }
        });
    }

    /**
     * @Description 设置屏幕横竖屏
     */
    private void setScreenOrientation() {
        // Orientation 0 from InnerSdkManager gives sensor landscape; any other value gives
        // portrait. It is requested before any layout is built.
        if (InnerSdkManager.getInstance().getScreenOrientation() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initData() {
        // Payment mode takes the amount and order id from the extras; other modes bind KuaiFuPay
        // to the web view instead.
        if (iswxPay || isotPay) {
            money = getIntent().getFloatExtra("money", 0f);
            orderId = getIntent().getStringExtra("orderId");
        } else {
            kuaiFu = new KuaiFuPay(that);
            kuaiFu.bindWebView(webview);
            forbidBackClose = getIntent().getBooleanExtra(FORBID_BACK_CLOSE, false);
        }
        url = getIntent().getStringExtra("url");
        LogUtil.log("float url=" + url);
        if (iswxPay) {
            // When no app handles the weixin scheme, the payment is reported as cancelled with -2
            // and the activity finishes; finish only schedules closing, so onCreate still goes on
            // to setupUI.
            if (!isInstallWx()) {
                String message = StringUtils.getString(this, "yl_wechat_pay_not_installed_tips");
                Toast.makeText(that, message, Toast.LENGTH_LONG).show();
                cancelPay();
                finish();
            }
        }
    }

    /**
     * 判断是否安装微信
     */
    private boolean isInstallWx() {
        Uri weChatUri = Uri.parse("weixin://");
        Intent intent = new Intent(Intent.ACTION_VIEW, weChatUri);
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) == null)
            return false;
        return true;
    }


    private void setupUI() {
        // The bridge gets UserHandler for general calls and this activity as its pay callback, so
        // script payment calls land in the callback methods below.
        JsBridge bridge = new JsBridge(that, webview, "andsdk");
        // 设置函数回调接口
        UserHandler userHandler = new UserHandler(that);
        bridge.setCallback(userHandler);
        //设置支付回调
        bridge.setPayCallback(this);
        // 绑定javascrip脚本
        webview.addJavascriptInterface(bridge, "huo");
        webview.loadUrl(url);
    }

    private void cancelPay() {
        String msg = StringUtils.getString(this, "yl_user_cancelled_payment");
        InnerSdkManager.getInstance().onPaymentError(CODE_PAY_CANCEL, msg, money);
    }

    @Override
    public void callGood(String data) {
        String mess = StringUtils.getString(this, "yl_payment_not_successful_waiting_to_be_processed");
        // data is used as the order to check, together with the money field.
        InnerSdkManager.getInstance().checkPayResult(this, data, money, mess);

    }

    @Override
    public void huoGood(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing or non-numeric real_amount throws JSONException, which is only printed, so
            // no payment starts.
            double realAmount = jsonObject.getDouble("real_amount");
            HuoPayApi.getInstance().startPluginPay(that, new IPayListener() {
                @Override
                public void payFail(String orderId, float money, boolean queryOrder, String err_msg) {
                    LogUtil.log("pay_orderId", orderId);
                    LogUtil.log("pay_money", money);
                    LogUtil.log("pay_queryOrder", queryOrder);
                    LogUtil.log("pay_msg", err_msg);
                    // When queryOrder is true the outcome is left to checkPayResult; otherwise the
                    // failure is reported with -1 and the activity closes.
                    if (queryOrder) {
                        InnerSdkManager.getInstance().checkPayResult(FloatMenuWebActivity.this, orderId, money, err_msg);
                    } else {
                        InnerSdkManager.getInstance().onPaymentError(CODE_PAY_FAIL, err_msg, money);
                        FloatMenuWebActivity.this.finish();
                    }
                }

                @Override
                public void paySuccess(String orderId, float money) {
                    LogUtil.log("pay_success", orderId);
                    LogUtil.log("pay_success", money);
                    String mess = StringUtils.getString(FloatMenuWebActivity.this, "yl_payment_not_successful_waiting_to_be_processed");
                    // Success is not reported directly; it goes through the same checkPayResult as
                    // the query path, with the pending-processing message.
                    InnerSdkManager.getInstance().checkPayResult(FloatMenuWebActivity.this, orderId, money, mess);
                }
            }, (float) realAmount, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void huoPay(String data) {
        huoGood(data);
    }


    @Override
    public void payResult(String orderId, String resultState, String resultMsg, String extraMsg) {
        // resultState, resultMsg and extraMsg are ignored; only orderId is checked, through
        // payNotify.
        this.payNotify(orderId);
    }

    @Override
    public void payNotify(String data) {
        String mess = StringUtils.getString(this, "yl_payment_not_successful_waiting_to_be_processed");
        InnerSdkManager.getInstance().checkPayResult(this, data, money, mess);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before the base class so KuaiFuPay sees the result; it is null in payment
        // mode.
        if (kuaiFu != null) kuaiFu.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (kuaiFu != null) kuaiFu.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 沉寂式，净化状态栏
     */
    private void setNavBarUIHide() {
        // Fullscreen, hidden navigation and sticky immersive mode, plus the layout flags so
        // content is laid out as if the bars were absent and does not shift when they show
        // briefly.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first; only when the page cannot go back does the key reach
        // the base class and onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The web view is hidden, emptied and detached from its parent before destroy, then the
        // field is nulled.
        if (webview != null) {
            webview.setVisibility(View.GONE);
            webview.removeAllViews();
            ViewParent vp = webview.getParent();
            if (vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
        if (kuaiFu != null) {
            kuaiFu.release();
            kuaiFu = null;
        }
        MessageBus.getDefault().unregister(this);
        iswxPay = false;
        isotPay = false;
        super.onDestroy();
    }

    @Subscribe
    public void getReloadEvent(ReloadEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; closing is left to setBackFinish, which gets false
        // when back close is forbidden.
        if (forbidBackClose) {
            this.setBackFinish(false);
        } else {
            this.setBackFinish(true);
        }
    }

    @Override
    public void onMTClose() {
        // Every titled mode's close button ends here; only the wxpay flag is cleared, and
        // onDestroy clears both.
        finish();
        iswxPay = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen during payment marks a result check as due on return.
        if (iswxPay || isotPay) wxQuery = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The web view is paused on stop rather than on pause, so it keeps running while the
        // activity is only partly covered.
        webview.onPause();
    }

    @Override
    public void onResume() {
        // Zero animations on both sides, so returning to this screen shows no transition.
        overridePendingTransition(0, 0);
        super.onResume();
        webview.onResume();
        if (iswxPay || isotPay) {
            if (wxQuery) {
                Toast.makeText(this, StringUtils.getString(this, "yl_checking_payment_result"), Toast.LENGTH_SHORT).show();
                // The check runs 2000 ms after resume with the payment-failed message; since
                // wxQuery is never reset, it runs again on every later resume in payment mode.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String mess = StringUtils.getString(FloatMenuWebActivity.this, "yl_payment_failed");
                        InnerSdkManager.getInstance().checkPayResult(FloatMenuWebActivity.this, orderId, money, mess);
                    }
                }, 2000);
            }
        }
    }
}
