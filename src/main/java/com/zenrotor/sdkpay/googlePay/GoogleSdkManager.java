/*
 * Wraps Google Play Billing in-app purchases for the SDK as one shared instance, along with a
 * Google sign-in launcher. initGoogPay must run first, because it builds billingClient, registers
 * this object as the HttpClientUtils pay listener and connects asynchronously. A payment then runs
 * openPay → getSkuList → googlePay → purchasesUpdatedListener, which acknowledges the purchase and
 * calls googleCheckOrder to verify it with the SDK server. On server success, googleCheckOrder
 * consumes the token and submitPaymentData forwards the order details. The fields customPayParam,
 * orderId and skuDetails are shared state that later async callbacks read, so they always reflect
 * the most recent payment started.
 */
package com.zenrotor.sdkpay.googlePay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.CheckOrder;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpClientUtils.onListenPay so that, once initGoogPay or queryPurchaseHistoryAsync
 * has registered this object, HttpClientUtils can deliver pay results to onPay.
 */
public class GoogleSdkManager implements HttpClientUtils.onListenPay{
    /**
     * Set by initGoogPay. It supplies the context for toasts, string lookups, the billing client
     * and launching the billing flow, so it is null until initGoogPay has run.
     */
    private Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Assigned only in openGoogleLogin and read again in recycle.
     */
    private GoogleSignInClient mGoogleSignInClient;


    /**
     * Written only from the billing connection callbacks: true after a successful setup, false
     * after a failed setup or a disconnect. googlePay reads it as its gate.
     */
    public boolean isGoogleInit = false;
    private PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClient billingClient;
    private String appPackageName;
    /**
     * Set only in googlePay, right after the billing flow is launched. The purchase callback reads
     * it for the product id, and submitPaymentData reads it for the goods title, so both see the
     * last product sent to the flow.
     */
    private SkuDetails skuDetails;
    /**
     * Order id from the latest openPay or setOrderId call. The purchase callback passes it to the
     * server check and then to submitPaymentData.
     */
    private String orderId;


    /**
     * Must run before any other billing method, since billingClient is null until this line
     * assigns it. Each call builds a new client and listener and re-registers this object with
     * HttpClientUtils.
     */
    public void initGoogPay(final Activity mActivity) {
        HttpClientUtils.getInstance().setOnListenPay(this);
        this.mActivity = mActivity;

        // Sent with every server order check as the package identifier.
        appPackageName = PhoneInfoMap.getInstance().getPackageName();

        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // 用户取消时列表为空,仍需回调取消结果
                if(purchases == null && billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED){
                    // Returns when the list is null, except on USER_CANCELED. That branch never
                    // reads the list, so it can still report the cancel when no purchases come back.
                    return;
                }
                // On OK, each purchase that is PURCHASED and not yet acknowledged is acknowledged
                // and then checked with the server. Purchases already acknowledged are skipped,
                // so a repeated callback does not check them twice.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    for (Purchase purchase : purchases) {
                        //确认收货
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            if (!purchase.isAcknowledged()){
                                acknowledgePurchase(purchase);
                                // The product id is only used for the Firebase event. It stays ""
                                // when googlePay has not stored a SkuDetails yet.
                                String productId = "";
                                if (skuDetails != null){
                                    productId = skuDetails.getSku();
                                }
                                // The purchase has already been acknowledged above. When no
                                // CustomPayParam is stored, no server check or reporting happens
                                // and the user only sees the delivery-failed toast.
                                if (customPayParam != null){
                                    //Facebook 支付上报
                                    FacebookSdkManager.getInstance().purchaseEvent(String.valueOf(customPayParam.getProduct_price()), customPayParam.getCurrency());
                                    //firebase上报支付成功事件
                                    FirebaseManger.getInstance().addPaymentInfo(customPayParam.getProduct_price(), productId);
                                    // The server check uses the product id from customPayParam and
                                    // the stored orderId, not ids read from the purchase itself.
                                    // Its outcome arrives later in the googleCheckOrder callbacks.
                                    googleCheckOrder(customPayParam.getProduct_id(), appPackageName, purchase.getPurchaseToken(), orderId);
                                    boolean isLogin = false;
                                    // isLogin is true only when a current Facebook access token
                                    // exists and has not expired.
                                    AccessToken token = AccessToken.getCurrentAccessToken();
                                    if (token != null && !token.isExpired()){
                                        isLogin = true;
                                    }
                                    final String adId = InnerSdkManager.getInstance().getAdvertisingId();
                                    if (isLogin){
                                        String fbId = Profile.getCurrentProfile().getName();
                                    }
                                    final String couponCode = InnerSdkManager.getInstance().getRoleInfoJson();
                                    if (!TextUtils.isEmpty(couponCode)) {

                                    }
                                }else {
                                    String str = StringUtils.getString(mActivity,"yl_delivery_failed_tips");
                                    Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
                    Log.i("onPurchasesUpdated","用户取消购买");
                    String str = StringUtils.getString(mActivity,"yl_user_cancelled_purchase");
                    // A cancel reaches the game as onPaymentError with code 0 and amount 0.0f, the
                    // same shape the other failures here use.
                    InnerSdkManager.getInstance().onPaymentError(0, str, 0.0f);

                } else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    // The early return at the top guarantees purchases is non-null here. Each
                    // owned purchase is consumed so the product can be bought again, but only
                    // while a CustomPayParam is stored.
                    Log.i("onPurchasesUpdated1111","onPurchasesUpdated111");
                    for (Purchase purchase : purchases) {
                        String productId = "";
                        if (skuDetails != null){
                            productId = skuDetails.getSku();
                        }
                        if (customPayParam != null){
                            consumePurchase(purchase.getPurchaseToken());
                        }
                    }
                    Log.i("onPurchasesUpdated","购买失败，因为该物品已被拥有，该商品需要被消耗");
                }
                else {
                    // Any other response code is only logged, so the game gets neither a success
                    // nor an error callback for it.
                    Log.i("onPurchasesUpdated",billingResult.getResponseCode()+"");
                }

            }
        };
        // The purchase listener has to be set on the builder before build() makes the client. Every
        // purchase result arrives through it.
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        // Setup finishes asynchronously, so isGoogleInit stays false until the callback sees OK.
        // googlePay refuses to start until then. A disconnect sets the flag back to false,
        // and nothing here reconnects, so purchases stay blocked until initGoogPay runs again.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK opens the gate for googlePay. Any other setup code leaves isGoogleInit
                // false and is just logged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isGoogleInit = true;
                    Log.i("PayDiamondActivity","谷歌支付链接成功");
                }else {
                    Log.i("PayDiamondActivity",billingResult.getResponseCode()+"");
                    isGoogleInit = false;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isGoogleInit = false;
            }
        });
    }


    //确认购买
    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledges by purchase token. The result is only logged, so a failed acknowledge is
        // neither reported to the game nor retried.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                    Log.i("acknowledgePurchase","确认购买成功");
                }else {
                    Log.i("acknowledgePurchase","确认购买失败,code="+billingResult.getResponseCode()+",\n errorMsg="+billingResult.getDebugMessage());
                }

            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams,listener);
    }



    /**
     * Consumes the given purchase token. It only runs while billingClient.isReady() is true;
     * otherwise the user sees a toast and nothing is retried. A failed consume is retried every
     * 5000 ms, with no limit, until the response code is OK.
     */
    private void consumePurchase(final String token) {
        if(billingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, @NonNull String purchaseToken) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i("onConsumeResponse", "交易核销成功");
                    } else {
                        //核销失败,在当前线程 5 秒后重试
                        if (Looper.myLooper() == null) {
                            // Handler() with no arguments needs a Looper on the current thread, so
                            // one is prepared if the callback thread has none. Looper.loop() then
                            // blocks this thread, running its message queue so the delayed retry
                            // can fire.
                            Looper.prepare();
                        }
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                consumePurchase(token);
                            }
                        }, 5000L);
                        Looper.loop();
                    }
                }
            });

        }else{
            String str = StringUtils.getString(mActivity,"yl_game_disconnected_from_google_server");
            // No consume is attempted while the client is not ready. The user only sees this long
            // toast.
            Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
        }
    }





    /**
     * HttpClientUtils calls this with a pay result. pay_status 1 consumes the model's token and
     * reports success. Any other status reports an error with code 0 and amount 0.0f.
     */
    @Override
    public void onPay(PayPostData model) {
        // A fresh, empty QueryOrder is what gets passed to onPaymentSuccess, and nothing fills it
        // first.
        QueryOrder order = new QueryOrder();
        if (model.getPay_status() == 1) {
            consumePurchase(model.getToken());
            String str = StringUtils.getString(mActivity, "yl_payment_successful");
            InnerSdkManager.getInstance().onPaymentSuccess(str, 0.0f, order, "");
        } else {
            Log.i("onPay", "失败");
            String str = StringUtils.getString(mActivity, "yl_failed");
            InnerSdkManager.getInstance().onPaymentError(0, str, 0.0f);
        }

    }

    /**
     * Stores the param and order id, because the purchase callback reads both later. The ext
     * string is JSON with "o" set to the CP order id and "p" set to the price, for example
     * {"o":"A1","p":6.99}. It becomes the billing flow's obfuscated account id. If building the JSON
     * fails, getExt() is used instead.
     */
    public void openPay(CustomPayParam customPayParam, String orderId) {
        // Both values are stored before the async product query starts, so the purchase callback
        // can read them later.
        this.customPayParam = customPayParam;
        this.orderId = orderId;

        //构建 JSONObject 对象
        JSONObject jsonObject = new JSONObject();

        try {
            // 添加键值对
            jsonObject.put("o", customPayParam.getCp_order_id());
            jsonObject.put("p", customPayParam.getProduct_price());
            String ext = jsonObject.toString();
            Log.d("ext", "ext : " + ext);

            getSkuList(this.customPayParam.getProduct_id(), ext, this.orderId);
        } catch (JSONException e) {
            // After the fallback query has started, the JSONException is rethrown wrapped in a
            // RuntimeException, so the caller sees an exception even though the query still runs.
            getSkuList(this.customPayParam.getProduct_id(), this.customPayParam.getExt(), this.orderId);
            throw new RuntimeException(e);

        }
    }

    @NotProguard
    public void recycle(){
        // Ending the connection makes billingClient unusable for later calls until initGoogPay
        // builds a new one.
        billingClient.endConnection();
        mGoogleSignInClient.revokeAccess();
    }

    /**
     * Restarts the flow from the stored customPayParam and orderId, so setCustomPayParam and
     * setOrderId, or an earlier openPay, must have supplied them. Unlike openPay(param, id), it
     * passes getExt() as the account id rather than the built JSON.
     */
    public void openPay() {
        getSkuList(this.customPayParam.getProduct_id(), this.customPayParam.getExt(), this.orderId);
    }


    /**
     * Builds a new sign-in client on each call and starts the sign-in screen. The result goes to
     * the activity's onActivityResult with request code 1000, and nothing in this class handles
     * it.
     */
    public void openGoogleLogin() {
        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
// Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mActivity.startActivityForResult(signInIntent,1000);
    }

    /**
     * Set by openPay, setCustomPayParam, or by queryPurchaseHistoryAsync when it is still null.
     * The purchase callbacks and submitPaymentData read it.
     */
    private CustomPayParam customPayParam;

    /**
     * Looks up one product as type "inapp" and only logs what it finds. It returns nothing and
     * changes no state.
     */
    public void queryPriceCode(final String productId) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType("inapp")
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<ProductDetails> productDetailsList) {
                if (productDetailsList != null && !productDetailsList.isEmpty()) {
                    ProductDetails productDetails = productDetailsList.get(0);
                    // Process the product details here
                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
                    if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                        // Reads index 0 at every level: the first product, its first subscription
                        // offer and that offer's first pricing phase.
                        ProductDetails.PricingPhase pricingPhase = subscriptionOfferDetails.get(0).getPricingPhases().getPricingPhaseList().get(0);
                        // Process the pricingPhase details
                        Log.d("PricingPhase", "getPriceCurrencyCode:" + pricingPhase.getPriceCurrencyCode());
                        Log.d("PricingPhase", "getPriceAmountMicros:" + pricingPhase.getPriceAmountMicros());
                        Log.d("PricingPhase", "getFormattedPrice:" + pricingPhase.getFormattedPrice());
                        Log.d("PricingPhase", "getBillingPeriod:" + pricingPhase.getBillingPeriod());
                        Log.d("PricingPhase", "getBillingCycleCount:" + pricingPhase.getBillingCycleCount());
                        Log.d("PricingPhase", "getRecurrenceMode:" + pricingPhase.getRecurrenceMode());
                    } else {
                        Log.d("queryPriceCode", "No subscription offer details found for productId: " + productId);
                    }
                } else {
                    Log.d("queryPriceCode", "No product details found for productId: " + productId);
                }
            }
        });
    }


    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            purchase.getDeveloperPayload();
            purchase.getOrderId();
            purchase.getOriginalJson();
            purchase.getPackageName();
            purchase.getPurchaseState();
            purchase.getPurchaseTime();
            purchase.getPurchaseToken();
            purchase.getQuantity();
            String productId = purchase.getSkus().get(0);
        }
    }


    /**
     * Asks the SDK server to verify a purchase token. On error, the game gets onPaymentError with
     * the failure text followed by the server message. On success, the token the server returns is
     * consumed, success is reported with the CheckOrder, and the order data is submitted.
     */
    private void googleCheckOrder(final String productId, final String packageStr, final String token, final String mOrderId) {
        Log.d("googleCheckOrder", "token"+ token);
        //请求sdk服务器校验订单
        NetworkApi.getInstance().checkOrder(productId, packageStr, token, mOrderId).enqueue(new BaseServerCallback<CheckOrder>() {
            @Override
            public void onError(int code, String msg) {
                String str = StringUtils.getString(mActivity,"yl_failed");
                InnerSdkManager.getInstance().onPaymentError(0,str + msg,0.0f);
                Log.d("Google order","Google onError order:" + code);
                Log.d("Google order","Google onError msg:" + msg);
            }

            @Override
            public void onSuccess(CheckOrder result, String msg) {
                final String couponCode = InnerSdkManager.getInstance().getRoleInfoJson();
                if (!TextUtils.isEmpty(couponCode)) {
                    
                }
                // The token consumed here is the one in the server response, not the one that was
                // sent, so consumption depends on the server echoing it back.
                consumePurchase(result.getToken());
                String str = StringUtils.getString(mActivity,"yl_payment_successful");
                InnerSdkManager.getInstance().onPaymentSuccessCheck(str, 0.0f, result, "");
                // Runs only after the server has accepted the order, and reads the CustomPayParam
                // and SkuDetails stored at that moment.
                submitPaymentData(mOrderId);

                Log.d("googleCheckOrder", "result.token"+ result.getToken());
            }

        });
    }

    /**
     * 提交支付信息给服务器
     */
    public void submitPaymentData(String orderId) {
        // Both guards return without calling HttpClientUtils, so nothing is submitted when no
        // CustomPayParam or role is stored.
        if (customPayParam == null) {
            Log.e("submitPaymentData", "customPayParam is null");
            return;
        }
        if (customPayParam.getRole() == null) {
            Log.e("submitPaymentData", "customPayParam.getRole() is null");
            return;
        }
        // The title comes from the last SkuDetails stored by googlePay, or "" if none is stored.
        String goodsName = skuDetails == null ? "" : skuDetails.getTitle();

        // lang takes the role name, the same value as roleName below, and roleId takes the role
        // info JSON from InnerSdkManager.
        String lang = getNonNullValue(customPayParam.getRole().getRole_name(), "");
        String roleId = getNonNullValue(InnerSdkManager.getInstance().getRoleInfoJson(), "");
        String orderID = getNonNullValue(orderId, "");
        String currency = getNonNullValue(customPayParam.getCurrency(), "");
        // String.valueOf turns the price into text. For a price of 6.99 the amount sent is "6.99".
        String monetaryAmount = String.valueOf(customPayParam.getProduct_price());
        String goodsNameNonNull = getNonNullValue(goodsName, "");
        String serverId = getNonNullValue(customPayParam.getRole().getServer_name(), "");
        String roleName = getNonNullValue(customPayParam.getRole().getRole_name(), "");

        // copyOrderData takes its values by position, so this argument order must match its
        // parameter order.
        HttpClientUtils.getInstance().copyOrderData(
                lang, roleId, orderID, currency, monetaryAmount, goodsNameNonNull, serverId, roleName);
    }

    /**
     * Returns defaultValue only when value is null. An empty string passes through unchanged.
     */
    private <T> T getNonNullValue(T value, T defaultValue) {
        if (value == null) {
            return defaultValue;
        } else {
            return value;
        }
    }



    /**
     * Public counterpart of googleCheckOrder with the same server request and the same error and
     * success handling, plus a log of the result on success.
     */
    public void googleCheckOrderTest(final String productId, final String packageStr, final String token, final String mOrderId) {
        Log.d("googleCheckOrder", "token"+ token);
        //请求sdk服务器校验订单
        NetworkApi.getInstance().checkOrder(productId, packageStr, token, mOrderId).enqueue(new BaseServerCallback<CheckOrder>() {
            @Override
            public void onError(int code, String msg) {
                String str = StringUtils.getString(mActivity,"yl_failed");
                InnerSdkManager.getInstance().onPaymentError(0,str + msg,0.0f);
                Log.d("Google order","Google onError order:" + code);
                Log.d("Google order","Google onError msg:" + msg);
            }

            @Override
            public void onSuccess(CheckOrder result, String msg) {
                Log.d("Google order","Google onSuccess order:" + result);
                final String couponCode = InnerSdkManager.getInstance().getRoleInfoJson();
                if (!TextUtils.isEmpty(couponCode)) {

                }
                consumePurchase(result.getToken());
                String str = StringUtils.getString(mActivity,"yl_payment_successful");
                InnerSdkManager.getInstance().onPaymentSuccessCheck(str, 0.0f, result, "");
                submitPaymentData(mOrderId);
                Log.d("googleCheckOrder", "result.token"+ result.getToken());
            }

        });
    }


    /**
     * 通过商品Id 查询商品详情
     *
     * @param acid 扩展ID
     * @param orderId 订单号
     */
    public void getSkuList(final String productId, final String acid, final String orderId) {

        // Queries a single product id as type "inapp". On OK with a non-empty list, the first
        // SkuDetails goes to googlePay. An empty list shows a toast and reports an error. A failed
        // query reports the query-failed text to the game but toasts the server-disconnected text.
        final List<String> skuList = new ArrayList<>();
        //传入要查询的商品Id
        skuList.add(productId);

        SkuDetailsParams.Builder params =
                SkuDetailsParams
                        .newBuilder()
                        .setSkusList(skuList)
                        .setType("inapp");
        final String externalAId = acid;
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null){
                        if (skuDetailsList.size() > 0){
                            // This local shadows the skuDetails field. The field is only updated
                            // inside googlePay.
                            SkuDetails skuDetails = skuDetailsList.get(0);

            googlePay(skuDetails,externalAId, orderId);
                             Log.i("商品id成功",skuDetails.getDescription()+"   "+skuDetails.getTitle());

                        }else {


                            String str = StringUtils.getString(mActivity,"yl_query_product_details_fail_productid");
                            Toast.makeText(mActivity,str, Toast.LENGTH_SHORT).show();
                            // The game gets code 0 and amount 0.0f with the localized not-found
                            // message.
                            InnerSdkManager.getInstance().onPaymentError(0,str,0.0f);
                            Log.i("商品id查询商品详情失败没有该商品id",productId);
                        }


                    }else {


                        String str = StringUtils.getString(mActivity,"yl_product_id_query_failed");
                        String getString = StringUtils.getString(mActivity,"yl_google_play_server_disconnected");
                        InnerSdkManager.getInstance().onPaymentError(0,str,0.0f);
                        Log.i("商品id查询失败",productId+"  billingResult.getResponseCode():"+billingResult.getResponseCode());
                        Toast.makeText(mActivity,getString, Toast.LENGTH_SHORT).show();
                    }


            }
        });
    }



    /**
     * Keeps an already stored CustomPayParam and only fills it when none is set. It then
     * re-registers this object with HttpClientUtils so server pay results come back here.
     */
    public void queryPurchaseHistoryAsync(CustomPayParam customPayParam) {
        if(this.customPayParam ==null){
            this.customPayParam = customPayParam;

        }

        HttpClientUtils.getInstance().setOnListenPay(this);
        // Walks the owned "inapp" purchases. PURCHASED ones go to server checking, using the first
        // of getProducts() as the product id and the obfuscated account id as the order id. Every
        // other purchase only shows a toast.
        billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    for(int i=0; i< purchaseList.size(); i++) {
                        // Access the purchase data for each item in the list
                        Purchase purchase = purchaseList.get(i);
                        // Access the purchase properties here
                        String orderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                        String productId = "";
                        String productName = "";
                        if (skuDetails != null){
                            productId = skuDetails.getSku();
                            productName = skuDetails.getPrice();
                        }
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            //购买成功,跳转到服务器
                                googleCheckOrder(purchase.getProducts().get(0), appPackageName, purchase.getPurchaseToken(), orderId);

                        }else {
                            //未支付成功
                            String str = StringUtils.getString(mActivity,"yl_order_not_paid");
                            Toast.makeText(mActivity, str, Toast.LENGTH_SHORT).show();
                        }

                    }


                } else {
                    // A non-OK query is only logged, and no purchases are checked.
                    Log.i("PayDiamondActivity",billingResult.getResponseCode()+"");
                }
            }
    });
    }



    public void googlePay(SkuDetails skuDetails, String externalAId, String orderId){
        if (isGoogleInit){
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(externalAId)
                    .setObfuscatedProfileId(orderId)
                    .build();
            int responseCode = billingClient.launchBillingFlow(mActivity,params).getResponseCode();
            // Stored whatever the launch response code is, so the later purchase callback and
            // submitPaymentData read this product.
            this.skuDetails = skuDetails;
            if (responseCode == BillingClient.BillingResponseCode.OK){
                Log.i("googlePay","调起谷歌支付界面成功");
            }else {
                Log.i("googlePay","调起谷歌支付界面失败,清查明原因:"+responseCode);
            }
        }else {
            Log.i("googlePay","GooglePay SDK初始化失败");
        }



    }


    /**
     * Together with setOrderId, supplies the state that the no-argument openPay and
     * submitPaymentData read.
     */
    public void setCustomPayParam(CustomPayParam customPayParam) {
        this.customPayParam = customPayParam;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



    //-----------------------Google单例-----------------

    private static class SingletonHolder{
        /**
         * Created once, when getInstance first loads the holder class. The JVM runs that class
         * initialisation only once, so every caller shares this instance.
         */
        private static GoogleSdkManager instance = new GoogleSdkManager();
    }
    public static GoogleSdkManager getInstance(){
        return SingletonHolder.instance;
    }
}
