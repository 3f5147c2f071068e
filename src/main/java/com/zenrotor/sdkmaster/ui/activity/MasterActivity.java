/*
 * Shows the SDK's login, payment, agreement, password and account-binding screens in one
 * full-screen, translucent activity, and the intent action read in onCreate decides which screen
 * appears first. Login screens replace each other in place through setContentView as their
 * listener callbacks fire, while a few transitions start a fresh instance with another action and
 * finish this one. Login requests go through InnerSdkManager or NetworkApi, and a user returned by
 * the server is passed to handleLoginResult before the activity closes. On the pay path, the pay
 * type list, coupon state and price fields are shared by the adapter callback click, the
 * MasterHandler messages and onMPPay. onMPPay fetches the final order and hands it to startPay,
 * which may then call queryOrder.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.EventManager;

import com.blankj.utilcode.util.Utils;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.game.sdk.data.FastLoginCache;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.data.local.LoginTypeStore;
import com.game.sdk.model.AccountInfo2;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.googleSDK.GoogleLoginManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.JuanAdapter;
import com.zenrotor.sdkmaster.model.JuanDetails;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.PayAdapter;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.PayResultBean;
import com.zenrotor.sdkmaster.model.PayType;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.ui.view.HuoFastLoginView;
import com.zenrotor.sdkmaster.ui.view.MasterAgreeView;
import com.zenrotor.sdkmaster.ui.view.MasterFrogetpwdView;
import com.zenrotor.sdkmaster.ui.view.MasterLoginView;
import com.zenrotor.sdkmaster.ui.view.MasterQuickLoginView;
import com.zenrotor.sdkmaster.ui.view.MasterTryView;
import com.zenrotor.sdkmaster.ui.view.newloginview.BindEmailView;
import com.zenrotor.sdkmaster.ui.view.newloginview.EmailRegisterView;
import com.zenrotor.sdkmaster.ui.view.newloginview.ForgetPwdView;
import com.zenrotor.sdkmaster.ui.view.newloginview.LoginView;
import com.zenrotor.sdkmaster.ui.view.newloginview.MailLoginView;
import com.zenrotor.sdkmaster.ui.view.newloginview.QuickRegisterView;
import com.zenrotor.sdkmaster.ui.view.newloginview.SelectLoginView;
import com.zenrotor.sdkmaster.ui.view.newloginview.ThirdBindActView;
import com.zenrotor.sdkmaster.utils.ArithUtil;
import com.zenrotor.sdkmaster.utils.DisplayUtil;
import com.zenrotor.sdkmaster.utils.MResource;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkpay.HuoPayApi;
import com.zenrotor.sdkpay.googlePay.GoogleSdkManager;
import com.zenrotor.sdkpay.pay.IPayListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import utils.SizeUtil;
import utils.TraceLog;

/**
 * Each view built here gets this activity as its listener, so the many implemented interfaces are
 * the callbacks those views fire. A callback then swaps the content view, opens a web page
 * activity or sends a login or pay request. Which callbacks can fire depends on the view built for
 * the current intent action.
 */
@NotProguard
public class MasterActivity extends FragmentActivity implements View.OnClickListener,
        MasterLoginView.OnMLFogotpwdListener, MasterLoginView.OnMLLoginListener, MasterLoginView.OnMLTryPlayListener,
        MasterLoginView.OnMLOtherLoginListener, MasterQuickLoginView.OnMQLoginListener,
        MasterQuickLoginView.OnMQagreeListener, MasterQuickLoginView.OnMQOtherLoginListener,
        MasterQuickLoginView.OnMQTryPlayListener, MasterTryView.OnMTLoginListener, MasterTryView.OnMTagreeListener,
        HuoFastLoginView.OnHFLoginListener, HuoFastLoginView.OnHFLoutListener, PayAdapter.IPayChoiceListener,
        LoginView.MobileRegisterListener, LoginView.AccountRegisterListener, LoginView.UserLoginListener,
        QuickRegisterView.QuickRegisterListener, SelectLoginView.OnALLoginListener, SelectLoginView.OnALLoginListener_2,
        LoginView.OnLoginBackListener, MailLoginView.EmailLoginGlobalListener,
        BindEmailView.BindEmailViewGlobalListener, ForgetPwdView.ForgetPwdViewGlobalListener,
        EmailRegisterView.EmailRegisterViewGlobalListener, ThirdBindActView.ThirdBindActViewGlobalListener {

    private static final int CODE_PAY_CANCEL = -2;  //支付取消
    private static final int CODE_PAY_FAIL = -1;    //支付失败
    /**
     * Pay page used by the newer pay panel. It stays null on the custom-parameter path, and the
     * display and adapter code check for that before reading it.
     */
    private PayPageResultBean newPageResultBean;
    private String newProductName;
    /**
     * Price of the chosen pay type. It starts as the page's real amount, refreshPrice replaces it
     * with the rate-adjusted price, and onBackPressed reports it when the user backs out of
     * payment.
     */
    private float newPayPrice;
    /**
     * Pay types shown by the adapter. Only one entry is meant to carry the choice flag, and click,
     * refreshPrice and onMPPay each take the last flagged entry they find.
     */
    private List<PayType> newPaytype;
    private PayAdapter newAdapter;
    /**
     * Coupon list. It and mast_ll_root are shown one at a time, and MasterHandler messages switch
     * between them.
     */
    ListView newPayListView;
    TextView tv_mamoney,tv_ptb, tv_juan;
    TextView tv_real_price;//表格实付款
    LinearLayout mast_ll_root;
    Button btn_MyCardpay,btn_GGpay;
    /**
     * Custom pay parameters from the pay intent; they are used only when the intent carries no pay
     * page result.
     */
    private CustomPayParam customPayParam;
    TextView tv_pay_back;
    private String productName;
    /**
     * Amount of the payment in progress. onMPPay sets it, and it is carried into the web pay
     * intent and the native pay request.
     */
    private float mpayPrice;
    /**
     * True when the rate-adjusted price is zero or less; onMPPay then sends a balance pay way in
     * place of the chosen one.
     */
    private boolean ptbEnough;
    /**
     * Static, so the 300 ms try-play throttle holds across every instance of this activity.
     */
    private static long lastTryPlayTime = 0;
    PayPageResultBean pageResultBean;// 支付页结果
    /**
     * Last cached account, read in onCreate. Its account and token fields decide which login
     * screen appears.
     */
    private AccountInfo2 userInfoLast;
    /**
     * Intent action this instance was started with; onBackPressed checks it to report a cancelled
     * payment.
     */
    private String action;
    /**
     * Created in onCreate. Delayed login and pay runnables are posted on it, so
     * onDetachedFromWindow and onHFLogout can drop them all at once.
     */
    MasterHandler handler;
    /**
     * Coupons loaded by ShowListViewDetails. It stays null until the voucher list has been opened
     * once, and click treats null as "no coupon".
     */
    List<JuanDetails> juanDetailsList;
    /**
     * Price after the selected coupon. The MSG_PAY_VIEW case rounds it to cents, and click charges
     * it when a coupon id is set.
     */
    float masprice;
    /**
     * Real amount of the pay page. Coupon prices are subtracted from it and coupon conditions are
     * checked against it.
     */
    float detailsRealPrice;
    float master_real_money;
    /**
     * Price and title passed in the pay intent. msaPrice is subtracted from the displayed real
     * amount, and msaTitle is shown on the voucher line.
     */
    float msaPrice;
    String msaTitle;
    /**
     * Message codes for MasterHandler. MSG_REFERSH_fail has no case there, so such messages fall
     * into the default branch and do nothing.
     */
    private static final int MSG_SHUAXIN = 333;
    private static final int MSG_REFERSH_SUC = 111;
    private static final int MSG_REFERSH_fail = 222;
    private static final int MSG_PAY_VIEW = 444;
    private static final int MSG_BACK_PAY_VIEW = 555;
    /**
     * Sent with gamepay and ptbpay requests. Together with a positive ptb count, it also decides
     * in refreshPrice whether the current price or the page's real amount is the base.
     */
    boolean check;



    /**
     * Loads a pay page into the new-pay fields and builds the panel. If the page carries no pay
     * types, the activity shows a toast and closes.
     */
    private void initNewPayData(PayPageResultBean payPageResultBean, String productName) {
        newPageResultBean = payPageResultBean;
        newProductName = productName;
        newPaytype = payPageResultBean.getPay_type();
        newPayPrice = newPageResultBean.getReal_amount();
        // A null or empty pay type list leaves nothing to select, so the activity closes instead
        // of showing an empty panel.
        if (newPaytype == null || newPaytype.size() <= 0) {
            String failedToGetPaymentInformation = StringUtils.getString(this, "yl_failed_to_get_payment_information");
            Toast.makeText(this, failedToGetPaymentInformation, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Preselecting the first entry gives refreshPrice a choice to price. It also makes
            // index 0 the fallback that the balance check returns to.
            newPaytype.get(0).setChoice(true);
            initNewPayView();
        }
    }

    /**
     * The custom-parameter path sets the product name and an empty pay type list.
     * newPageResultBean stays as it was.
     */
    private void initNewPayData(CustomPayParam param) {
        newProductName = param.getProduct_name();
        // With an empty list, refreshPrice finds no chosen type and returns, so no rate-adjusted
        // price is computed on this path.
        newPaytype = new ArrayList<>();
        Log.i("initNewPayData", param.toString());
        initNewPayView();
    }

    /**
     * Coupon id sent with the pay request, where 0 means no coupon. It comes from the pay intent
     * and is replaced when a coupon is picked in the list.
     */
    int cp_id = 0;

    @SuppressLint("NewApi")
    private void initNewPayView() {

        // The smaller of the screen height and the dialog width is handed to PayAdapter as its
        // size value.
        int dialogHeight = Math.min(DisplayUtil.getScreenHeight(), DisplayUtil.getDialogWidth());
        float dialogHeightDp = SizeUtil.dpToPx(10.0F);
        // Views are looked up by name through MResource, so the huo_paytypeitem layout must
        // already be the content view before this runs.
        mast_ll_root = findViewById(MResource.getIdByName(this, "id", "mast_ll_root"));
        tv_pay_back = findViewById(MResource.getIdByName(this, "id", "zenrotor_title_back"));
        tv_pay_back.setOnClickListener(this);
        tv_real_price = findViewById(MResource.getIdByName(this, "id", "zenrotor_pay_real_price"));
        String yuan =StringUtils.getString(this, "yl_yuan");
        // The displayed price is the real amount, or the custom product price when there is no pay
        // page, minus msaPrice, followed by the yuan string. For example, 30 minus 5 prints as
        // 25.0 followed by that string.
        if (msaPrice != 0){
            if (newPageResultBean != null) {
                tv_real_price.setText(newPageResultBean.getReal_amount()-msaPrice+yuan);
            }else if (customPayParam != null){
                tv_real_price.setText(customPayParam.getProduct_price()-msaPrice+yuan);

            }
        }else {

            if (newPageResultBean != null) {
                tv_real_price.setText(newPageResultBean.getReal_amount()-msaPrice+yuan);
            }else if (customPayParam != null){
                tv_real_price.setText(customPayParam.getProduct_price()-msaPrice+yuan);
            }

        }

        TextView tv_prepay = findViewById(MResource.getIdByName(this, "id", "zenrotor_tv_prepay"));
        tv_prepay.setText(newProductName);
        //平台币余额
        TextView tv_ptbtitle_left = findViewById(MResource.getIdByName(this, "id", "zenrotor_tv_ptbtitle_left"));
        //平台币金额
        tv_ptb = findViewById(MResource.getIdByName(this, "id", "zenrotor_money_ptb"));

        tv_mamoney = findViewById(MResource.getIdByName(this, "id", "zenrotor_prepay_price"));

        if (newPageResultBean != null) {
            tv_real_price.setText(newPageResultBean.getReal_amount()-msaPrice +yuan);
        }else if (customPayParam != null){
            tv_real_price.setText(customPayParam.getProduct_price()-msaPrice + yuan);
        }

        newPayListView = findViewById(MResource.getIdByName(this, "id", "taskList_lv"));
        // The coupon list starts hidden. The voucher line shows it, and the back button or a
        // chosen coupon brings the pay panel back.
        newPayListView.setVisibility(View.GONE);

        btn_MyCardpay = findViewById(MResource.getIdByName(this, "id", "btn_MyCardpay"));
        btn_MyCardpay.setOnClickListener(this);
        btn_GGpay = findViewById(MResource.getIdByName(this, "id", "btn_GGpay"));
        btn_GGpay.setOnClickListener(this);
        tv_juan = findViewById(MResource.getIdByName(this, "id", "zenrotor_tv_voucher"));
        tv_juan.setOnClickListener(this);
        RecyclerView rvPay = findViewById(MResource.getIdByName(this, "id", "huo_rv_pay"));
        rvPay.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the shared newPaytype list and the page's gm_cnt (0 on the
        // custom-parameter path), and it reports taps through click.
        newAdapter = new PayAdapter(this, dialogHeight, 0, newPaytype, newPageResultBean == null ? 0 : newPageResultBean.getGm_cnt());
        newAdapter.setListener(this);
        rvPay.setAdapter(newAdapter);
        // Prices the preselected first type only after the adapter exists, because refreshPrice
        // calls notifyDataSetChanged on it.
        refreshPrice();
    }

    /**
     * This moves the single choice flag to position, recomputes the price and, unless the balance
     * check moved the choice back, starts payment at once. Without a loaded coupon list or coupon
     * id it pays the full real amount with cp_id "0". Otherwise it pays masprice with that coupon
     * id.
     */
    @Override
    public void click(int position) {
        //改变支付方式
        int choice = 0;
        // Finds the last flagged entry so the flag can be moved. If no entry is flagged, index 0
        // is cleared instead.
        for (int i = 0; i < newPaytype.size(); i++) {
            if (newPaytype.get(i).isChoice()) {
                choice = i;
            }
        }
        newPaytype.get(choice).setChoice(false);
        newPaytype.get(position).setChoice(true);
        refreshPrice();
        // refreshPrice clears the tapped choice and flags index 0 when a balance pay way costs
        // more than the balance. In that case no payment starts here.
        if (!newPaytype.get(position).isChoice()) {
            return;
        }
        String payway = newPaytype.get(position).getPayway();
        // pageResultBean and newPageResultBean hold the same page whenever this panel was built
        // from the intent's data extra.
        if (juanDetailsList == null || cp_id == 0){
            this.onMPPay(payway, newProductName, pageResultBean.getReal_amount(), newPageResultBean,"0");
        }else if (juanDetailsList != null && cp_id != 0){
            this.onMPPay(payway, newProductName, masprice, newPageResultBean,""+cp_id);
        }

    }

    //计算价格
    private void refreshPrice() {
        // The base starts as the current newPayPrice. It is replaced by the page's real amount
        // unless the ptb count is positive and check is set.
        float basePrice = newPayPrice;
        PayType payType = null;
        for (PayType p : newPaytype) {
            if (p.isChoice()) {
                payType = p;
            }
        }
        // With no flagged type, as on the custom-parameter path with its empty list, there is
        // nothing to price.
        if (payType == null) {
            return;
        }
        if (!(newPageResultBean.getPtb_cnt() > 0 && check)) {
            basePrice = newPageResultBean.getReal_amount();
        }
        // For balance pay ways, the base must fit within gm_cnt plus ptb_cnt. A base of 50 against
        // 20 plus 10 fails: a toast shows, every flag is cleared, index 0 is flagged again, and
        // the method returns without changing newPayPrice.
        if ("gamepay".equals(payType.getPayway()) || "ptbpay".equals(payType.getPayway())) {
            //检查平台余额是否不足
            if (basePrice > newPageResultBean.getGm_cnt() + newPageResultBean.getPtb_cnt()) {
                String insufficient_balance = StringUtils.getString(MasterActivity.this, "yl_insufficient_balance");
                Toast.makeText(MasterActivity.this, insufficient_balance, Toast.LENGTH_SHORT).show();
                for (PayType p : newPaytype) {
                    p.setChoice(false);
                }
                newPaytype.get(0).setChoice(true);
                newAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The price is the base times the pay type's rate, computed by ArithUtil.mul. For example,
        // 10 at rate 0.25 gives 2.5, and 10 at rate 0.5 gives 5.
        newPayPrice = (float) ArithUtil.mul(basePrice, payType.getMem_rate());
        // A product with no fractional part, such as 5.0, is kept as that whole value. A price
        // like 2.5 is left as it is.
        int wholePrice = (int) newPayPrice;
        if (wholePrice == newPayPrice) {
            newPayPrice = wholePrice;
        }
        // A zero or negative price means the balance covers everything. The adapter is told so,
        // and onMPPay then sends a balance pay way.
        ptbEnough = newPayPrice <= 0;

        newAdapter.setPtbEnough(ptbEnough);
        newAdapter.notifyDataSetChanged();
    }


    /**
     * Sizes the window, then sets the static LoginView.isLogin from whether the last cached
     * account has a token. It is set before the view is created.
     */
    private void loginView() {
        Log.d("loginView", "null");
        setWindowSize();
        LoginView.isLogin = !TextUtils.isEmpty(userInfoLast.token);
        LoginView login = new LoginView(this);
        login.setMobileRegisterListener(this);
        login.setAccountRegisterListener(this);
        login.setUserLoginListener(this);
        login.setOnLoginBackListener(this);
        setContentView(login);
    }

    private void emailLoginViewInitAction() {
        MailLoginView mailLoginView = new MailLoginView(this);
        mailLoginView.setForgetPasswordListener(this);
        setContentView(mailLoginView);
    }

    /**
     * Shows the fast-login view for the cached account. json is either the role info JSON or an
     * empty string, and it reaches the view through setUid.
     */
    private void quickLoginView(String json) {
        int width = 210;
        float heightRatio = 0.8f;
        float linearParamsHeightRatio = 0.95f;
        MetricUtil.setWindowDisplayMode(this, width, heightRatio, linearParamsHeightRatio, 0);

        HuoFastLoginView hf = new HuoFastLoginView(this);
        hf.setUid(json);
        hf.setOnHFLoginListener(this);
        hf.setOnHFLoutListener(this);
        hf.setVisibility(View.VISIBLE);
        setContentView(hf);
    }


    // 设置登录框大小
    private void setWindowSize() {
        // Portrait (orientation 1) uses width 450 with ratios 0.83 and 0.9. Any other orientation
        // uses width 310 with 0.85 and 0.82.
        float heightRatio = 0.8f;
        float linearParamsHeightRatio = 0.82f;
        if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {
            linearParamsHeightRatio = 0.9f;
            heightRatio = 0.83f;
            MetricUtil.setWindowDisplayMode(this, 450, heightRatio, linearParamsHeightRatio, 0);
        } else {
            MetricUtil.setWindowDisplayMode(this, 310, 0.85f, linearParamsHeightRatio, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any view callback can post delayed work on it.
        handler = new MasterHandler();
        // Window flags and the no-title feature are applied before any setContentView below,
        // because Android rejects requestWindowFeature once content has been added.
        setupBars();
        Intent intent = getIntent();
        // Read on every start, since the login branch and the later login views read its fields.
        userInfoLast = AccountCacheManager.getInstance(Utils.getApp()).getLastAccount();
        if (intent != null) {
            action = intent.getAction();
            // The login action picks a screen in this order. Role info JSON present gives fast
            // login with that JSON. Otherwise, a cached account name while login is required gives
            // fast login without JSON. Otherwise, a stored login type other than youlong gives
            // fast login. Only the remaining case marks login as required and shows the full login
            // view.
            if ("com.xdw.hs.login".equals(action)) {
                String roleInfoJson = InnerSdkManager.getInstance().getRoleInfoJson();
                String userInfoLastLoginType = LoginTypeStore.getInstance(InnerSdkManager.getInstance().getActivity()).getLoginType();
                if (!TextUtils.isEmpty(roleInfoJson)) {
                    quickLoginView(roleInfoJson);
                } else if (!TextUtils.isEmpty(userInfoLast.account) && GameSdkState.loginRequired) {
                    quickLoginView("");
                } else if(!userInfoLastLoginType.equals("youlong")){
                    quickLoginView("");
                }  else {
                    GameSdkState.loginRequired = true;//初始化为true，需要登录。
                    loginView();
                }
            } else if ("com.xdw.hs.quick.login".equals(action)) {//快捷登录
                MasterQuickLoginView mastquickloginView = new MasterQuickLoginView(this);
                mastquickloginView.setOnMQagreeListener(this);
                mastquickloginView.setOnMQLoginListener(this);
                mastquickloginView.setOnMQOtherLoginListener(this);
                mastquickloginView.setOnMQTryPlayListener(this);
                setContentView(mastquickloginView);
            } else if ("com.xdw.hs.tryplay".equals(action)) {// 试玩
                MasterTryView masttryview = new MasterTryView(this);
                masttryview.setOnMTLoginListener(this);
                masttryview.setOnMTagreeListener(this);
                setContentView(masttryview);
            } else if ("com.xdw.hs.pay".equals(action)) {// 支付
                // 设置窗口大小
                int width = 330;
                // Pay window sizes: landscape uses width 330 with ratios 0.85 and 0.88, and
                // portrait (orientation 1) uses width 400 with 1.05 and 0.8.
                float widthRatio = 0.88f;
                float heightRatio = 0.85f;
                if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {
                    width = 400;
                    heightRatio = 1.05f;
                    widthRatio = 0.8f;
                }
                MetricUtil.setWindowDisplayMode(this, width, heightRatio, widthRatio, 0);
                // 获取支付页面结果
                pageResultBean = intent.getParcelableExtra("data");
                customPayParam = (CustomPayParam) intent.getSerializableExtra("payParam");
                intent.getStringExtra("product_name");
                String title = intent.getStringExtra("title");
                float price = intent.getFloatExtra("price", 0);
                cp_id = intent.getIntExtra("cp_id",0);
                msaTitle = title;
                msaPrice = price;
                // detailsRealPrice must be set before the coupon list opens, because coupon
                // conditions and discounted prices are computed from it.
                if (pageResultBean != null){
                    detailsRealPrice = pageResultBean.getReal_amount();
                    List<PayType> pay_type = pageResultBean.getPay_type();
                }


                // The layout is set before initNewPayData because the panel setup looks up its
                // views in it.
                setContentView(MResource.getIdByName(this, "layout", "huo_paytypeitem"));
                if (pageResultBean != null) {
                    initNewPayData(pageResultBean, pageResultBean.getProduct_name());
                } else if (customPayParam != null) {
                    initNewPayData(customPayParam);
                }
            } else if ("com.xdw.hs.agree".equals(action)) {
                // 显示协议
                String url = NetworkApi.getInstance().getAgreementApi();
                // The agreement and forget-password actions load a URL from NetworkApi into a web
                // view that becomes the whole content.
                MasterAgreeView masteragreeview = new MasterAgreeView(this);
                masteragreeview.loadURL(this, url);
                masteragreeview.show();
                setContentView(masteragreeview);
            } else if ("com.xdw.hs.forget".equals(action)) {
                //忘记密码
                String urlforget = NetworkApi.getInstance().getForgetPwdApi();
                MasterFrogetpwdView masterfrogetpwdview = new MasterFrogetpwdView(this);
                masterfrogetpwdview.loadURL(this, urlforget);
                masterfrogetpwdview.show();
                setContentView(masterfrogetpwdview);
            }else if ("com.yl.hs.binding".equals(action)){
                // The binding window uses width 300 and ratio 0.8; only the height ratio changes,
                // to 1.0 in portrait.
                int width = 300;
                float heightRatio = 0.8f;
                float linearParamsHeightRatio = 0.8f;
                if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {
                    heightRatio = 1.0f;
                    MetricUtil.setWindowDisplayMode(this, width, heightRatio, linearParamsHeightRatio, 0);
                }else{
                    MetricUtil.setWindowDisplayMode(this, width, heightRatio, linearParamsHeightRatio, 0);
                }
                // The bind state and message are read from InnerSdkManager fields and handed to
                // the view when it is built.
                boolean bindingFlag = InnerSdkManager.getInstance().bindingFlag;
                String bindingMessage = InnerSdkManager.getInstance().bindingMessage;
                ThirdBindActView thirdBindActView = new ThirdBindActView(this,bindingFlag,bindingMessage);
                thirdBindActView.setThirdBindActViewGlobalListener(this);
                setContentView(thirdBindActView);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending runnable and message on handler, so a delayed login or pay step
        // cannot run after the window is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setupBars() {
        // Orientation 1 locks portrait; any other value allows landscape in either direction.
        if (InnerSdkManager.getInstance().getScreenOrientation() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MetricUtil.translucentActivity(this);
    }

    @Override
    public void onClick(View v) {
        // On the pay panel, back first closes the coupon list if it is showing. Only from the
        // panel itself does it finish the activity.
        if (tv_pay_back != null && v == tv_pay_back) {

            if (newPayListView.getVisibility() == View.VISIBLE){
                notifyBackPay();
            }else{
                finish();
            }
        } else if (btn_MyCardpay != null && btn_MyCardpay == v) {

        } else if (btn_GGpay != null && btn_GGpay == v) {
            //回调google支付
            GoogleSdkManager.getInstance().openPay();
        } else if (tv_juan != null && tv_juan == v) {
            // The voucher line posts MSG_SHUAXIN, which hides the panel, shows the list and
            // fetches coupons.
            notifyShuaxing();
        }
    }

    @Override
    public void OnLoginAccountListener(String account, String pwd) {
        // Account and password login. A server error shows a toast and reports the error; a reply
        // without user data is reported with code -1.
        InnerSdkManager.getInstance().login(new Mem(account, pwd), new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }

            public void onSuccess(User data, String msg) {
                //登录成功
                if (data != null) {
                    // handleLoginResult receives the account, password and fast login token. Only
                    // its success callback clears the logging-in flag and closes the activity.
                    InnerSdkManager.getInstance().handleLoginResult(account, pwd, data.fast_login_token, data, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            GameSdkState.loggingIn = false;
                            finish();
                        }
                    });
                } else {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                }
            }
        });
    }

    @Override
    public void OnQuickLoginListener() {
        //点击google
        finish();
        // The activity finishes before Google sign-in starts, so nothing here waits for the
        // sign-in result.
        GoogleLoginManager.getInstance().startSignIn();
    }

    /**
     * Opens FloatMenuWebActivity with the forget-password URL, a localized title and the forget
     * action; onMLFogotpwd builds the same intent.
     */
    @Override
    public void OnAccountForgetListener() {
        // 忘记密码界面
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String urlforget = NetworkApi.getInstance().getForgetPwdApi();
        i.putExtra("url", urlforget);
        String forgetText = StringUtils.getString(this, "yl_retrieve_password");
        i.putExtra("title", forgetText);
        i.setAction("com.xdw.hs.forget");
        startActivity(i);
    }

    /**
     * onMQagree and onMTagree build this same agreement intent without a title.
     */
    @Override
    public void OnAgreeListener() {
        // 显示游用户协议
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().getAgreementApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onMQLogin(String phone, String code) {// 登录
        // Type 2 code login. The fast login token is passed to handleLoginResult as both the
        // password and the token.
        Sms sms = new Sms();
        sms.type = 2;
        sms.mobile = phone;
        sms.code = code;

        InnerSdkManager.getInstance().loginByCode(sms, new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                if (data == null) {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                    return;
                }
                InnerSdkManager.getInstance().handleLoginResult(phone, data.fast_login_token, data.fast_login_token, data, new BaseServerCallback() {
                    @Override
                    protected void onError(int code, String msg) {
                        String loginFailedIsValid = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                        Toast.makeText(MasterActivity.this, loginFailedIsValid, Toast.LENGTH_SHORT).show();
                        InnerSdkManager.getInstance().onLoginError(false, -1,loginFailedIsValid);
                    }

                    @Override
                    public void onSuccess(Object data, String msg) {
                        finish();
                    }
                });
            }

            @Override
            protected void onError(int code, String msg) {
                // A request error here only shows a toast; unlike the handleLoginResult error, it
                // is not reported through onLoginError.
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onMQagree() {
        // 用户协议
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().getAgreementApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onMQotherLogin() {
        //其他登录方式
        Intent intentLogin = new Intent(this, MasterActivity.class);
        intentLogin.setAction("com.xdw.hs.login");
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
        finish(); //把当前的界面终止掉
    }

    @Override
    public void onMLotherLogin() {
        //其他登录方式
        Intent intentLogin = new Intent(this, MasterActivity.class);
        intentLogin.setAction("com.xdw.hs.quick.login");
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
        finish();
    }

    @Override
    public void onMTLogin(final String account, final String pwd) {
        // 试玩登录
        NetworkApi.getInstance().reg(new Mem(account, pwd)).enqueue(new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                if (data != null) {
                    InnerSdkManager.getInstance().handleLoginResult(account, pwd, data.fast_login_token, data, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            finish();
                        }
                    });
                } else {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                }
            }
        });
    }

    @Override
    public void onMTagree() {
        // 显示游用户协议
        String url = NetworkApi.getInstance().getAgreementApi();
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }


    @Override
    public void OnLoginAccountListener(String account, String pwd, String loginType) {
        // The third argument, a login type, is sent as the token of the quick-login request.
        OnQuickLogin(account, pwd, loginType);
    }

    //点击google
    private void googleLoginInit() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent intent = mGoogleSignInClient.getSignInIntent();
        // Request code 1000 pairs this sign-in intent with the check in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    //登陆成功后显示
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try{
            // getResult throws ApiException when sign-in failed. The catch only logs the status
            // code and message.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.i("MainActivity", "id--------" + account.getId() + "----name----" + account.getDisplayName() + "---photo--" + account.getPhotoUrl());

            String idToken = account.getIdToken();
            String displayName = account.getDisplayName();
            String email = account.getEmail();
            String familyName = account.getFamilyName();
            String givenName = account.getGivenName();
            Set<Scope> grantedScopes = account.getGrantedScopes();
            String id = account.getId();
            String serverAuthCode = account.getServerAuthCode();

            // Attaches Google Play Games popups to this window's decor view for the signed-in
            // account.
            Games.getGamesClient(this,account).setViewForPopups(this.getWindow().getDecorView());
            Log.i("MainActivity","Token received-----"+!TextUtils.isEmpty(idToken)+"-----");
        }catch (ApiException e) {
            Log.i("MainActivity", "signInResult:failed code=" + e.getStatusCode());
            Log.i("MainActivity","错误信息为"+e.getStatus());
            Log.i("MainActivity","错误信息为"+e.getStatusMessage());
        }
    }

    @Override
    public void onFacebookListener() {
        // Finishes first, then starts Facebook login; this activity does not wait for the outcome.
        finish();
        FacebookSdkManager.getInstance().login();
    }

    @Override
    public void onGoogleListener() {
        finish();
        GoogleLoginManager.getInstance().startSignIn();
    }

    @Override
    public void onAccountListener() {
        Log.d("MasterActivity", "onAccountListener");
        QuickRegisterView quickRegisterView = new QuickRegisterView(this);
        quickRegisterView.setQuickRegisterListener(this);
        setContentView(quickRegisterView);
    }

    @Override
    public void onMailListener() {
        Log.d("MasterActivity", "onMailListener");
        emailLoginViewInitAction();
    }

    @Override
    public void onMLoginGetVocieCodeListener() {}

    @Override
    public void onMLoginRegisterListener(String number, String code) {
        // Code login from the mobile register screen. Unlike onMQLogin, it forwards the password
        // returned by the server and reports errors from both the request and handleLoginResult.
        Sms sms = new Sms();
        sms.type = 2;
        sms.mobile = number;
        sms.code = code;
        InnerSdkManager.getInstance().loginByCode(sms, new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {
                if (data == null) {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                    return;
                }
                InnerSdkManager.getInstance().handleLoginResult(number, data.password, data.fast_login_token, data, new BaseServerCallback() {
                    @Override
                    protected void onError(int code, String msg) {
                        Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        InnerSdkManager.getInstance().onLoginError(false, code, msg);
                    }

                    @Override
                    public void onSuccess(Object data, String msg) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onALPLogin() {
        // Account login view with password, forgot-password, try-play and other-login callbacks,
        // all routed back to this activity.
        MasterLoginView masterLoginView = new MasterLoginView(this);
        masterLoginView.setOnMLLoginListener(this);
        masterLoginView.setOnMLFogotpwdListener(this);
        masterLoginView.setOnMLTryPlayListener(this);
        masterLoginView.setOnMLOtherLoginListener(this);
        setContentView(masterLoginView);
    }

    @Override
    public void onALPLogin_2() {
        // Unlike loginView, this neither resizes the window nor sets the user login listener on
        // the new view.
        LoginView.isLogin = !TextUtils.isEmpty(userInfoLast.token);
        LoginView login = new LoginView(this);
        login.setMobileRegisterListener(this);
        login.setAccountRegisterListener(this);
        login.setOnLoginBackListener(this);
        setContentView(login);
    }

    @Override
    public void onLoginBack() {
        // Back from the login view returns to the login type picker.
        SelectLoginView selectLoginView = new SelectLoginView(this);
        selectLoginView.setOnALLoginListener(this);
        selectLoginView.setOnALLoginListener_2(this);
        setContentView(selectLoginView);
    }

    @Override
    public void onUserPrivacyListener() {
        Log.d("MasterActivity", "onUserPrivacyListener");
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().userPrivacyApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onAccountAgreementListener() {
        Log.d("MasterActivity", "onAccountAgreementListener");
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().userAgreementApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    /**
     * Checks an order after payment. Status 2 with cp status 2 reports success. Status 2 with
     * another cp status still goes through onPaymentSuccess, but with the waiting-to-be-processed
     * text. Any other status reports CODE_PAY_FAIL with the caller's msg. Every path, request
     * errors included, finishes the activity.
     */
    private void queryOrder(final String orderId, final float money, final String msg) {
        InnerSdkManager.getInstance().queryOrder(orderId, new BaseServerCallback<QueryOrder>() {
            @Override
            protected void onError(int code, String msg) {
                InnerSdkManager.getInstance().onPaymentError(CODE_PAY_FAIL, msg, money);
                finish();
            }

            @Override
            public void onSuccess(QueryOrder data, String msgResult) {
                Log.d("zenrotor1", "===============查询支付结果===data=" + data.toString() + "==msg==" + msgResult);
                if ("2".equals(data.getStatus())) {
                    if ("2".equals(data.getCpStatus())) {
                        String paymentSuccessful = StringUtils.getString(MasterActivity.this, "yl_payment_successful");
                        InnerSdkManager.getInstance().onPaymentSuccess(paymentSuccessful, money, data, orderId);
                        finish();
                    }else{
                        String paySuccessIsToBeProcessed = StringUtils.getString(MasterActivity.this, "yl_payment_not_successful_waiting_to_be_processed");
                        InnerSdkManager.getInstance().onPaymentSuccess(paySuccessIsToBeProcessed, money, data, orderId);
                        finish();
                    }
                } else {
                    InnerSdkManager.getInstance().onPaymentError(CODE_PAY_FAIL, msg, money);
                }
                finish();
            }
        });
    }

    @Override
    public void onMLFogotpwd() {
        // 忘记密码界面
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String urlforget = NetworkApi.getInstance().getForgetPwdApi();
        i.putExtra("url", urlforget);
        String forgetText = StringUtils.getString(this, "yl_retrieve_password");
        i.putExtra("title", forgetText);
        i.setAction("com.xdw.hs.forget");
        startActivity(i);
    }

    @Override
    public void onMLLogin(String account, String pwd) {
        OnMLogin(account, pwd);
    }

    private void startPay(FinalPayPageResultBean pageResult) {
        // An order with status 2 paid from the balance needs no client pay step, so it goes
        // straight to the order query.
        if (pageResult.getStatus() == 2 && ("ptbpay".equalsIgnoreCase(pageResult.getPay_type()) || "gamepay".equalsIgnoreCase(pageResult.getPay_type()))) {
            String payment_not_successful_waiting_to_be_processed = StringUtils.getString(MasterActivity.this, "yl_payment_not_successful_waiting_to_be_processed");
            queryOrder(pageResult.getOrder_id(), pageResult.getReal_amount(), payment_not_successful_waiting_to_be_processed);
            return;
        }
        // Any is_native other than 2 is a web payment. The token must be a network URL, and it
        // opens in FloatMenuWebActivity with the wxpay action when the pay type contains wxpay, or
        // the otpay action otherwise. A missing or non-URL token reports a payment failure. Either
        // way, the activity then finishes.
        if (2 != pageResult.getIs_native()) {
            if (!TextUtils.isEmpty(pageResult.getToken()) && URLUtil.isNetworkUrl(pageResult.getToken())) {
                Intent it;
                if (pageResult.getPay_type().contains("wxpay")) {
                    it = new Intent(MasterActivity.this, FloatMenuWebActivity.class);
                    it.setAction("com.xdw.hs.wxpay");
                } else {
                    it = new Intent(MasterActivity.this, FloatMenuWebActivity.class);
                    it.setAction("com.xdw.hs.otpay");
                }
                it.putExtra("orderId", pageResult.getOrder_id());
                it.putExtra("money", mpayPrice);
                it.putExtra("url", pageResult.getToken());
                startActivity(it);
            } else {
                String paymentFailed = StringUtils.getString(MasterActivity.this, "yl_payment_failed");
                InnerSdkManager.getInstance().onPaymentError(CODE_PAY_FAIL, paymentFailed, pageResult.getReal_amount());
            }
            finish();
        } else {

            // Native payment: the order is wrapped in a PayResultBean with mpayPrice and
            // productName from onMPPay, then passed to HuoPayApi with a listener.
            PayResultBean bean = new PayResultBean();
            bean.setPaytype(pageResult.getPay_type());
            bean.setOrder_id(pageResult.getOrder_id());
            bean.setReal_amount(mpayPrice);
            bean.setToken(pageResult.getToken());
            bean.setProduct_name(productName);
            bean.setStatus(pageResult.getStatus());
            String json = new Gson().toJson(bean);
            HuoPayApi.getInstance().startPay(MasterActivity.this, new IPayListener() {
                @Override
                public void payFail(final String orderId, final float money, final boolean queryOrder, final String msg) {
                    TraceLog.record("pay_orderId", orderId);
                    TraceLog.record("pay_money", money);
                    TraceLog.record("pay_queryOrder", queryOrder);
                    TraceLog.record("pay_msg", msg);
                    // Results are acted on 2000 ms later through handler, so removing its
                    // callbacks drops them. After a failure, the order is queried only when the
                    // pay SDK sets queryOrder.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (queryOrder) {
                                queryOrder(orderId, money, msg);
                            } else {
                                InnerSdkManager.getInstance().onPaymentError(CODE_PAY_FAIL, msg, money);//一般错误处理（payFail）
                                finish();
                            }
                        }
                    }, 2000);
                }

                @Override
                public void paySuccess(final String orderId, final float money) {
                    TraceLog.record("pay_success", orderId);
                    TraceLog.record("pay_success", money);
                    // Success also goes through queryOrder, so the reported outcome follows the
                    // server's order status.
                    Toast.makeText(MasterActivity.this, "查询支付结果...", Toast.LENGTH_LONG).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String mess = StringUtils.getString(MasterActivity.this, "yl_payment_not_successful_waiting_to_be_processed");
                            queryOrder(orderId, money, mess);
                        }
                    }, 2000);
                }
            }, mpayPrice, bean);
        }
    }

    /**
     * Asks the server for the final order and then starts it. productName and payPrice are stored
     * for startPay, and the chosen type defaults to index 0 until the loop finds the last flagged
     * entry.
     */
    public void onMPPay(String payway, String productName, float payPrice, PayPageResultBean payPageResultBean, String cp_id) {
        this.productName = productName;
        mpayPrice = payPrice;
        Log.d("zenrotor", "payPricepayPrice===" + mpayPrice);
        PayType payType = newPaytype.get(0);

        for (PayType p : newPaytype) {
            if (p.isChoice()) {
                payType = p;
            }
        }


        // Balance pay ways send check, plus either payway itself when the price is covered or the
        // chosen type's way otherwise. Other ways send false and switch to ptbpay when the price
        // is covered. Both requests finish the activity on error.
        if (payway.equals("gamepay") || payway.equals("ptbpay")) {
            Log.e("zenrotor", "111111");
            Log.e("zenrotor", "111111" + (ptbEnough ? payway : payType.getPayway()));
            NetworkApi.getInstance().payPageResult(payPageResultBean.getOrder_id(),
                    payPageResultBean.getPay_token(), ptbEnough ? payway : payType.getPayway(), check, cp_id).enqueue(new BaseServerCallback<FinalPayPageResultBean>() {


                @Override
                public void onSuccess(FinalPayPageResultBean data, String msg) {
                    Log.e("zenrotor", "msg-->" + msg);

                    startPay(data);

                }


                @Override
                protected void onError(int code, String msg) {

                    finish();
                }
            });

        } else {
            // 先获取最新的服务端支付定单，再拉取支付
            NetworkApi.getInstance().payPageResult(payPageResultBean.getOrder_id(),
                    payPageResultBean.getPay_token(), ptbEnough ? "ptbpay" : payType.getPayway(), false, cp_id).enqueue(new BaseServerCallback<FinalPayPageResultBean>() {


                @Override
                public void onSuccess(FinalPayPageResultBean data, String msg) {
                    startPay(data);

                }

                @Override
                protected void onError(int code, String msg) {

                    finish();
                }
            });
        }

    }

    /**
     * Quick login with a phone and a token. pwd is not sent, but it is passed on to
     * handleLoginResult. The reply is handled one second later on handler, so a logout or window
     * detach in between cancels it.
     */
    private void OnQuickLogin(final String phone, String pwd,String token) {

        NetworkApi.getInstance().quicklogin(
                phone,
                token
        ).enqueue(new BaseServerCallback<User>() {
            @Override
            public void onSuccess(final User data, String msg) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {

                            InnerSdkManager.getInstance().handleLoginResult(phone, pwd, data.fast_login_token, data, new BaseServerCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    finish();
                                }
                            });
                        } else {
                            String error = StringUtils.getString(MasterActivity.this, "yl_login_error");
                            InnerSdkManager.getInstance().onLoginError(false, -1, error);
                        }
                    }
                }, 1000);
            }


            @Override
            protected void onError(int code, String msg) {

                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }
        });

    }


    /**
     * Registers an account and treats the reply as a login. A failure runs the base onError, then
     * shows a toast and reports the error.
     */
    private void reg(final String user, String pwd) {


        NetworkApi.getInstance().reg(
                new Mem(user, pwd)
        ).enqueue(new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }

            @Override
            public void onSuccess(User data, String msg) {

                Log.i("MainActivity", "message:" + msg);
                InnerSdkManager.getInstance().handleLoginResult(user, pwd, data.fast_login_token, data, new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        finish();
                    }
                });
            }

        });
    }

    /**
     * Same flow as the two-argument OnLoginAccountListener, but without the toast on a request
     * error.
     */
    private void OnMLogin(String phone, String pwd) {
        InnerSdkManager.getInstance().login(new Mem(phone, pwd), new BaseServerCallback<User>() {
            public void onSuccess(User data, String msg) {
                // 登录成功
                if (data != null) {
                    InnerSdkManager.getInstance().handleLoginResult(phone, pwd, data.fast_login_token, data, new BaseServerCallback() {

                        @Override
                        public void onSuccess(Object data2, String msg2) {
                            GameSdkState.loggingIn = false;
                            finish();
                        }
                    });

                } else {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                }
            }


            @Override
            protected void onError(int code, String msg) {
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }
        });

    }




    @Override
    public void onBackPressed() {
        // While login is required, back is ignored, so the login screen stays up. Otherwise, on
        // the pay action, a cancellation is reported with code -2 and the current newPayPrice
        // before the default back handling closes the activity.
        if (GameSdkState.loginRequired) {
            // 需要登录认证的 activity 不响应返回动作。
        } else {
            if ("com.xdw.hs.pay".equals(action)) {
                String cancelled = StringUtils.getString(this, "yl_user_cancelled_payment");
                InnerSdkManager.getInstance().onPaymentError(CODE_PAY_CANCEL, cancelled, newPayPrice);
            }
            super.onBackPressed();
        }
    }

    /**
     * This calls loginNew with the email and password. On success, handleLoginResult finishes the
     * activity.
     */
    @Override
    public void onRegisterListener(String email, String password) {
        final Mem user = new Mem(email, password);
        // A request error shows a toast and reports the server code; a null user is reported as a
        // login failure with code -1.
        InnerSdkManager.getInstance().loginNew(user, new BaseServerCallback<User>() {

            @Override
            protected void onError(int code, String msg) {
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }
            @Override
            public void onSuccess(User data, String msg) {
                //登录成功
                if (data != null) {
                    InnerSdkManager.getInstance().handleLoginResult(email, password, data.fast_login_token, data, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            GameSdkState.loggingIn = false;
                            finish();
                        }
                    });

                } else {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                }
            }

        });
    }

    @Override
    public void onEmailEnterGameListener(String email, String password) {
        // Same loginNew flow as onRegisterListener, used for the email login view.
        InnerSdkManager.getInstance().loginNew(new Mem(email, password), new BaseServerCallback<User>() {

            @Override
            protected void onError(int code, String msg) {
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }
            @Override
            public void onSuccess(User data, String msg) {
                //登录成功
                if (data != null) {
                    InnerSdkManager.getInstance().handleLoginResult(email, password, data.fast_login_token, data, new BaseServerCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            GameSdkState.loggingIn = false;
                            finish();
                        }
                    });

                } else {
                    String error = StringUtils.getString(MasterActivity.this, "yl_login_failed");
                    InnerSdkManager.getInstance().onLoginError(false, -1, error);
                }
            }

        });
    }

    @Override
    public void onBindEmailListener(String email, String code) {
        // On success, the server message is shown and the email login view returns. On failure,
        // the error is shown as a toast and also goes through onLoginError.
        InnerSdkManager.getInstance().bindEmail(email, code, new BaseServerCallback() {
            @Override
            protected void onError(int code, String msg) {
                Log.d("onBindEmailListener", "code:" + code);
                Log.d("onBindEmailListener", "msg:" + msg);
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                InnerSdkManager.getInstance().onLoginError(false, code, msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                Log.d("onBindEmailListener", "result:" + data);
                Log.d("onBindEmailListener", "message:" + msg);
                Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                emailLoginViewInitAction();
            }
        });
    }

    @Override
    public void onEmailBindListener() {
        Log.d("MasterActivity", "onEmailBindListener");
        BindEmailView bindEmailView = new BindEmailView(this);
        bindEmailView.setBindEmailViewGlobalListener(this);
        setContentView(bindEmailView);
    }

    /**
     * Back from the bind, register and forget-password views returns to the email login view. Back
     * from the email login and quick register views returns to loginView.
     */
    @Override
    public void onBackBtnListener() {
        emailLoginViewInitAction();
    }

    @Override
    public void onEmailLoginViewBack() {
        loginView();
    }

    @Override
    public void onQuickRegisterBack() {
        loginView();
    }

    @Override
    public void onLoginRandomRegisterListener(String account, String pwd) {
        // Random-account registration and account registration both go through reg.
        reg(account, pwd);
    }

    @Override
    public void onEmailRegisterYSXYListener() {
        Log.d("onEmailRegisterFWTK", "onEmailRegisterYSXYListener");
        // Privacy and terms pages open in FloatMenuWebActivity under the agree action, with URLs
        // from NetworkApi.
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().userPrivacyApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onEmailRegisterFWTKListener() {
        Log.d("onEmailRegisterFWTK", "onEmailRegisterFWTKListener");
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().userAgreementApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onEmailRegisterBack() {
        emailLoginViewInitAction();
    }

    @Override
    public void onEmailRegisterListener() {
        EmailRegisterView emailRegisterView = new EmailRegisterView(this);
        emailRegisterView.setEmailRegisterViewGlobalListener(this);
        setContentView(emailRegisterView);
    }

    @Override
    public void onConfirmChangePasswordListener(String password, String code) {
        emailLoginViewInitAction();
    }


    @Override
    public void onForgetBackBtnListener() {
        emailLoginViewInitAction();
    }

    @Override
    public void onEmailForgetPwdListener() {
        Log.d("MasterActivity", "onEmailForgetPwdListener");
        ForgetPwdView forgetPwdView = new ForgetPwdView(this);
        forgetPwdView.setForgetPwdViewGlobalListener(this);
        setContentView(forgetPwdView);
    }

    @Override
    public void onBindingActFWTKListener() {
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().userAgreementApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onBindingActYSXYListener() {
        Intent i = new Intent(this, FloatMenuWebActivity.class);
        String url = NetworkApi.getInstance().userPrivacyApi();
        i.putExtra("url", url);
        i.setAction("com.xdw.hs.agree");
        startActivity(i);
    }

    @Override
    public void onBindingAct(String name, String code) {
        Log.d("onBindingAct", "onBindingAct");
    }

    @Override
    public void onThirdBindActBack() {
        // Back from the binding view closes the activity.
        finish();
    }

    @Override
    public void onAutoLogin(final String nickName) {
        // Logs in with the nickname alone. Both outcomes are delayed one second on handler. A null
        // user goes through this callback's onError with code 0, which after another second shows
        // the login view, shows msg as a toast and reports the error.
        InnerSdkManager.getInstance().login(new Mem(nickName), new BaseServerCallback<User>() {
            public void onSuccess(User data, String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            InnerSdkManager.getInstance().handleLoginResult(data.username, data.password, data.fast_login_token, data, new BaseServerCallback() {

                                @Override
                                public void onSuccess(Object data2, String msg2) {
                                    GameSdkState.loggingIn = false;
                                    finish();
                                }
                            });
                        } else {
                            onError(0, null);
                        }
                    }
                }, 1000);
            }

            @Override
            protected void onError(final int code, final String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginView();
                        Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        InnerSdkManager.getInstance().onLoginError(false, code, msg);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onRegAccountListener(String account, String pwd) {
        reg(account, pwd);
    }

    @Override
    public void onMLPLogin(String account, String pwd, String openid) {
        OnQuickLogin(account,pwd,openid);
    }

    @Override
    public void onMLTryPlay() {
        // Try play: the server creates an account, which is saved, and then a new instance opens
        // with the try-play action. A success within 300 ms of the previous one only shows a
        // warning and moves the timestamp; for example, at 1000 and 1200 ms the second is
        // rejected. An instance already on the try-play action does not relaunch itself.
        InnerSdkManager.getInstance().tryPlay(new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                Log.d("zenrotor", "========onMLTryPlay=========" + data.username);
                InnerSdkManager.getInstance().saveAccount(data.username, data.password);
                Intent intentTry = new Intent(MasterActivity.this, MasterActivity.class);
                intentTry.setAction("com.xdw.hs.tryplay");
                intentTry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 防止频繁操作
                if (System.currentTimeMillis() - lastTryPlayTime <= 300) {
                    lastTryPlayTime = System.currentTimeMillis();
                    String frequentTips = StringUtils.getString(MasterActivity.this, "yl_frequent_operations_tips");
                    Toast.makeText(MasterActivity.this, frequentTips, Toast.LENGTH_LONG).show();
                    return;
                }
                lastTryPlayTime = System.currentTimeMillis();
                if (getIntent() != null && getIntent().getAction().equals("com.xdw.hs.tryplay")) {
                    return;
                }
                startActivity(intentTry);
                finish();
            }
        });
    }

    @Override
    public void onMQTryPlay() {
        // Same flow as onMLTryPlay for the quick login view, sharing the static timestamp.
        InnerSdkManager.getInstance().tryPlay(new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                Log.d("zenrotor", "======onMQTryPlay===========" + data.username);
                InnerSdkManager.getInstance().saveAccount(data.username, data.password);
                Intent intentTry = new Intent(MasterActivity.this, MasterActivity.class);
                intentTry.setAction("com.xdw.hs.tryplay");
                intentTry.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 防止频繁操作
                if (System.currentTimeMillis() - lastTryPlayTime <= 300) {
                    lastTryPlayTime = System.currentTimeMillis();
                    String frequentTips = StringUtils.getString(MasterActivity.this, "yl_frequent_operations_tips");
                    Toast.makeText(MasterActivity.this, frequentTips, Toast.LENGTH_LONG).show();
                    return;
                }
                lastTryPlayTime = System.currentTimeMillis();
                if (getIntent() != null && getIntent().getAction().equals("com.xdw.hs.tryplay")) {
                    return;
                }
                startActivity(intentTry);
                finish();
            }
        });
    }

    @Override
    public void onHFLogin(final String userName, final String pwd, String token) {
        // Fast login for the cached account, after recording a quick-login event with the current
        // time. A request error clears the fast-login cache, reports the error with true as the
        // first argument and closes. A reply is handled two seconds later: user data completes the
        // login, and a null user clears login state and notifies logout.
        EventManager.getInstance().putEvent(EventManager.EVENT_QUICK_LOGIN, String.valueOf(System.currentTimeMillis()));
        NetworkApi.getInstance().quicklogin(userName, token).enqueue(new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                FastLoginCache.clear();
                InnerSdkManager.getInstance().onLoginError(true, code, msg);
                finish();
            }

            @Override
            public void onSuccess(final User data, String msg) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            InnerSdkManager.getInstance().handleLoginResult(userName, pwd, data.fast_login_token, data, new BaseServerCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    finish();
                                }
                            });
                        } else {
                            InnerSdkManager.getInstance().clearLoginState();
                            InnerSdkManager.getInstance().notifyLogout();
                            finish();
                        }
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onHFLogout(String loginType) {
        // Cancels handler work first, so a delayed fast login from onHFLogin cannot complete after
        // the logout. It then clears the saved uid, login state and fast-login cache, and starts a
        // fresh login instance with the logout extra set.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        InnerSdkManager.getInstance().clearLoginState();
        InnerSdkManager.getInstance().saveUid("");
        FastLoginCache.clear();
        Intent intentLogin = new Intent(this, MasterActivity.class);
        intentLogin.setAction("com.xdw.hs.login");
        intentLogin.putExtra("com.xdw.hs.logout", true);
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentLogin);
        InnerSdkManager.getInstance().notifyLogout();
        finish();
    }

    @Override
    public void onCloseFastLogin(final String loginType) {
        // Waits four seconds on a new Handler instead of the activity's handler, so onHFLogout and
        // detach do not cancel it. It then reads the current third-party session and logs in with
        // it through loginOauth.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("onCloseFastLogin", "onCloseFastLogin" + loginType);
                String login_type = "Facebook";
                String mOpenId;
                String mToken;

                // Only Facebook is matched by name; any other loginType is treated as Google and
                // reads the last signed-in account for the SDK activity. With no live session, the
                // open id, token and type are all empty strings.
                if (loginType.equals("Facebook")) {
                    Log.d("Facebook", "Facebook" + loginType);
                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                    boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                    if (isLoggedIn) {
                        Profile.getCurrentProfile().getName();
                        mOpenId = accessToken.getUserId();
                        mToken = accessToken.getToken();
                    } else {
                        mToken = "";
                        login_type = "";
                        mOpenId = "";
                    }
                } else {
                    login_type = "Google";
                    Log.d("Google", "Google" + loginType);
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(InnerSdkManager.getInstance().getActivity());
                    if (account != null) {
                        account.getDisplayName();
                        account.getGivenName();
                        account.getFamilyName();
                        account.getEmail();
                        mOpenId = account.getId();
                        mToken = account.getIdToken();
                        account.getPhotoUrl();
                    } else {
                        mToken = "";
                        login_type = "";
                        mOpenId = "";
                    }
                }
                // Oauth type 2 carries the session's id and token, and the provider name goes in
                // as the nickname.
                Oauth oauth = new Oauth();
                oauth.setType(2);
                oauth.setOpen_id(mOpenId);
                oauth.setAccess_token(mToken);
                oauth.setNickname(login_type);
                oauth.setHead_img("");

                // Copied into a final local because the anonymous callback can only capture
                // effectively final variables.
                final String finalLogin_type = login_type;

                InnerSdkManager.getInstance().loginOauth(oauth, new BaseServerCallback<User>() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        Toast.makeText(MasterActivity.this, msg, Toast.LENGTH_SHORT).show();
                        InnerSdkManager.getInstance().onLoginError(false, code, msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(User data, String msg) {
                        Log.d("THLogin", "onSuccess message" + msg);
                        Log.d("THLogin", "onSuccess user" + data);

                        // The activity finishes right after calling onRegisterSuccess without
                        // waiting for it. The logging-in flag is cleared only if that callback
                        // reports success.
                        InnerSdkManager.getInstance().onRegisterSuccess(data, finalLogin_type, new BaseServerCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                Log.d("THLogin", "thirdLoginSuccess" + msg);
                                GameSdkState.loggingIn = false;
                            }
                        });
                        finish();
                    }

                });
            }
        }, 4000);
    }

    /** 为界面添加异步更新数据功能*/
    private class MasterHandler extends Handler {
        /**
         * Built with the no-argument constructor in onCreate, so messages run on the main thread's
         * looper, where the view updates below are allowed.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFERSH_SUC:
                    JuanDetails sucMsg = (JuanDetails) msg.obj;

                    // The coupon price is subtracted from the page's real amount; 30 minus 5 gives
                    // 25.
                    masprice = detailsRealPrice - sucMsg.getPrice();
                    Log.d("aaaaaaaaaaaaaaaaaaaaaa",String.valueOf(masprice));
                    break;
                case MSG_PAY_VIEW:
                    float moneys ;
                    // The boxed Float from notifyGoPay is unboxed and rounded to cents. For
                    // example, 8.456 becomes 845.6, Math.round gives 846, and dividing by 100
                    // gives 8.46.
                    moneys = (float) msg.obj;
                    moneys  = Math.round(moneys * 100)/100f;
                    setMasterParamePayView(moneys);
                    masprice = moneys;
                    Log.d("aaaaaaaaaaaaaaaaaaaaaa",String.valueOf(moneys));
                    break;
                case MSG_BACK_PAY_VIEW:
                    setMasterBackPayView();
                    break;
                // Hides the pay panel and shows the list before the coupon request, so the list is
                // visible while the coupons load.
                case MSG_SHUAXIN:
                    setShowMastePayView();
                    ShowListViewDetails();
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * Each notify method wraps its argument in a Message for MasterHandler, so the update runs on
     * the handler's looper whatever thread calls it.
     */
    public void notifyRefershSuccess(JuanDetails ct){
        Message msgs = Message.obtain(handler, MSG_REFERSH_SUC, ct);
        handler.sendMessage(msgs);
    }
    public void notifyRefershfaild(JuanDetails ct){
        Message msgs = Message.obtain(handler, MSG_REFERSH_fail, ct);
        handler.sendMessage(msgs);
    }
    public void notifyGoPay(float money){
        // money is autoboxed into Message.obj as a Float.
        Message msgs = Message.obtain(handler, MSG_PAY_VIEW, money);
        handler.sendMessage(msgs);
    }
    public void notifyBackPay(){
        Message msgs = Message.obtain(handler, MSG_BACK_PAY_VIEW);
        handler.sendMessage(msgs);
    }
    public void notifyShuaxing(){
        Message msgs = Message.obtain(handler, MSG_SHUAXIN);
        handler.sendMessage(msgs);
    }
    //弹出界面
    private void setMasterParamePayView(float PriceParams){

        mast_ll_root.setVisibility(View.VISIBLE);
        newPayListView.setVisibility(View.GONE);

        String yuan = StringUtils.getString(this, "yl_yuan");
        tv_real_price.setText(PriceParams +yuan);
        tv_juan.setText(msaTitle);
        tv_mamoney.setText(PriceParams+yuan);
    }
    //返回的界面
    private void setMasterBackPayView(){
        mast_ll_root.setVisibility(View.VISIBLE);
        newPayListView.setVisibility(View.GONE);
    }
    //隐藏弹出界面
    private  void setShowMastePayView(){
        mast_ll_root.setVisibility(View.GONE);
        newPayListView.setVisibility(View.VISIBLE);
    }


    /**表格*/

    private void ShowListViewDetails(){
        // Shows loading, then fetches coupons and builds a JuanAdapter over them with
        // detailsRealPrice.
        InnerSdkManager.getInstance().showLoading();
        NetworkApi.getInstance().queryJuanDetails().enqueue(new BaseServerCallback<JuanList>() {
            @Override
            public void onSuccess(JuanList data, String msg) {
                // The list is kept in juanDetailsList so that click can tell a coupon list has
                // been loaded.
                juanDetailsList = data.getList();
                JuanAdapter juanAdapter = new JuanAdapter(MasterActivity.this,juanDetailsList,detailsRealPrice);
                newPayListView.setAdapter(juanAdapter);


                newPayListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A coupon applies only when the real amount meets its condition. With a
                        // real amount of 30, a coupon with condition 25 and price 5 sets cp_id and
                        // shows 25; with a real amount of 20, the tap does nothing.
                        if (detailsRealPrice >= juanDetailsList.get(position).getCondition()){
                            cp_id = juanDetailsList.get(position).getId();
                            msaTitle = juanDetailsList.get(position).getTitle();
                            master_real_money = detailsRealPrice -  juanDetailsList.get(position).getPrice();
                            notifyGoPay(master_real_money);
                        }

                    }
                });

            }
        });
    }
}
