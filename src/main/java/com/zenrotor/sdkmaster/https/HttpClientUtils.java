/*
 * Sends the SDK's HTTP traffic through one lazily created instance that owns a configured OkHttp
 * client. The constructor first checks whether a log-enabling activity is installed. It then
 * builds the client with connectivity, signing and retry interceptors, adding body logging only
 * when that check turned on debugging. The report methods post form-encoded device and account
 * data to paths under SdkNativeConstant.collect, and each resolves a device id from the OAID or
 * from a generated id cached per package. postPayHttp posts a purchase to payUrl and hands the
 * parsed reply to the onListenPay listener. setmContext must be called before any method that
 * reads the package name, the meta-data or the cached id.
 */
package com.zenrotor.sdkmaster.https;

import app.common.device.util.DeviceInfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.game.sdk.SdkNativeConstant;
import com.game.sdk.data.cache.AccountCacheManager;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.model.NotProguard;
import com.google.gson.Gson;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.RetryIntercepter;
import com.zenrotor.sdkmaster.model.SignInterceptor;
import com.zenrotor.sdkpay.googlePay.PayPostData;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.LogConfig;
import util.NetworkUtils;

public class HttpClientUtils {
    /**
     * Target URL of postPayHttp; it stays null until setPayUrl is called.
     */
    private String payUrl;
    /**
     * Set only through setmContext. appid, getPhoneId and postPayHttp dereference it, so it must
     * be set before any of them runs.
     */
    private Context mContext;
    /**
     * Receives postPayHttp results and must be set before a pay request completes, because it is
     * called without a null check.
     */
    private onListenPay onListenPay;
    /**
     * Read once, while the constructor builds httpClient. Changing it later through setNetDebug
     * neither adds nor removes the logging interceptor.
     */
    private boolean netDebug = false;
    /**
     * Built once in the constructor. Every request method except registerData and postPayHttp
     * sends through this client.
     */
    private OkHttpClient httpClient;
    public interface onListenPay {
        /**
         * Receives the pay reply mapped by Gson, with the request's token already set on it.
         */
        void onPay(PayPostData payPostData);

    }

    public interface CustomDataCallback {
        /**
         * success is true when any HTTP response arrives, whatever its status code, and false when
         * the call fails without a response.
         */
        void onCustomDataCopied(boolean success);
    }

    /**
     * Reads APP_ID from the application's manifest meta-data. A numeric value arrives as an
     * Integer, so toString() turns 12345 into "12345". Only NameNotFoundException maps to an empty
     * id. The key must be present, because its value is dereferenced directly.
     */
    private String appid() {
        ApplicationInfo app = null;
        String appId = "";
        try {
            app = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            appId = bundle.get("APP_ID").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appId = "";
        }
        return appId;
    }

    /**
     * Runs in the constructor before the client is built, so netDebug is already decided when the
     * logging interceptor is considered. If the named activity exists on the device, this turns on
     * app logging, network body logging and WebView remote debugging. Otherwise app logging is
     * turned off.
     */
    private void checkLogOpen() {
        boolean isExists = ActivityUtils.isActivityExists("com.zenrotor.openlogapp","com.zenrotor.openlogapp.MainActivity");
        if (isExists) {
            Log.e("zenrotorV8","log is open!");
            LogConfig.getInstance().setLogEnabled(true);
            netDebug = true;
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            LogConfig.getInstance().setLogEnabled(false);
        }

    }

    /**
     * A cached value of "0" means no id exists yet. A new id is the current millisecond time
     * followed by six letters from the 51-character alphabet. Math.random() * 51 lies in [0, 51),
     * so the cast picks indices 0 to 50, all of them valid. For example, time 1000 and letters
     * qWeRtY give "1000qWeRtY". The id is cached under the package name so that later calls reuse
     * it.
     */
    private String getPhoneId() {
        String id = AccountCacheManager.getCachedDeviceId(mContext, mContext.getPackageName());
        if ("0".equals(id)) {

            String str = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBN";
            String retStr = "";
            Date d1 = new Date();
            long time = d1.getTime();//系统时间毫秒数
            for (int i = 0; i < 6; i++) {
                retStr = retStr + str.charAt((int) (Math.random() * 51));
            }

            retStr = time + retStr;

            AccountCacheManager.cacheDeviceId(mContext, mContext.getPackageName(), retStr);

            id = retStr;

        }
        return id;
    }

    private HttpClientUtils() {

        checkLogOpen();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 设置网络请求解拦截器
        builder.addInterceptor((new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                if (!NetworkUtils.isConnected()) {
                    throw new NoNetworkException();
                }
                Request request = chain.request();
                return chain.proceed(request);
            }
        }));
        // 验签拦截器
        builder.addInterceptor(new SignInterceptor());
        // 重试拦截器
        int maxRetry = 3;//最大重试次数
        // Application interceptors run in the order they are added: connectivity check, signing,
        // retry, then logging. Anything the retry interceptor sends passes below signing and
        // through the logger.
        builder.addInterceptor(new RetryIntercepter(maxRetry));

        if (netDebug) {
            PostmanHttpLoggingInterceptor loggingInterceptor = new PostmanHttpLoggingInterceptor();
            loggingInterceptor.setLevel(PostmanHttpLoggingInterceptor.Level.BODY);
            // Added last, so the logger prints the request as the earlier interceptors left it.
            builder.addInterceptor(loggingInterceptor);
        }

        int connectTimeout = 30;
        int readTimeout = 30;
        int writeTimeout = 30;
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static HttpClientUtils getInstance() {
        // The holder class is loaded on first use, so the constructor runs lazily and only once,
        // under class-initialization locking.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static HttpClientUtils instance = new HttpClientUtils();
    }

    public boolean isNetDebug() {
        return netDebug;
    }

    public void setNetDebug(boolean netDebug) {
        this.netDebug = netDebug;
    }

    public void setOnListenPay(HttpClientUtils.onListenPay onListenPay) {
        this.onListenPay = onListenPay;
    }

    @NotProguard
    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }




    @NotProguard
    public void registerData() {

        String mOAID = HuoApplication.getOaid();
        // The generated cached id is used only when the OAID is null; an empty OAID is sent as it
        // is. The report methods below resolve the device id the same way.
        if (mOAID == null) {
            mOAID = getPhoneId();
        }
        Log.i("registerData", "mOAID:"+ mOAID);

        RequestBody requestBody = new FormBody.Builder()
                .add("deviceId", mOAID)
                .add("osName", "android")
                .add("platform", "1")
                .add("imei", "")
                .add("imsi", "")
                .add("androidId", "")
                .add("productId", appid())
                .add("channelCode", "123")
                .add("activeIp", "")
                .build();
        Log.i("registerData",requestBody.toString());

        Request request = new Request.Builder()
                .url(SdkNativeConstant.collect + "copyFbData/copyDeviceData")
                .post(requestBody)
                .build();
        // A fresh default OkHttpClient sends this request, so the interceptors and 30-second
        // timeouts built in the constructor do not apply to it.
        OkHttpClient client = new OkHttpClient();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("registerData", request.toString());
                Message message = Message.obtain();
                message.what = 1;
                // string() reads the whole body into memory and closes the response.
                message.obj = response.body().string();

            }
        });
    }

    @NotProguard
    public void copyCustomData(String userName, String userId, String type, String value, CustomDataCallback callback) {

        String channelId = InnerSdkManager.getInstance().getChannelCode();

        String OAID = HuoApplication.getOaid();

        String imei = DeviceInfo.getImei();

        String ip =  DeviceInfo.getIp();

        String idfa = DeviceInfo.getIdfa();

        String nowMOAID ="";
        if (OAID !=null){
            nowMOAID = OAID;
        }else{
            nowMOAID = getPhoneId();
        }

        // FormBody.Builder.add rejects null values, so a null argument throws here. Null device
        // values go in as "", as in copyOrderData.
        FormBody requestBody = new FormBody.Builder()
                .add("deviceId", nowMOAID)
                .add("username",userName)
                .add("productId",appid())
                .add("channelCode","1")
                .add("uid",userId)
                .add("ip",ip == null ? "" : ip)
                .add("imei",imei == null ? "" : imei)
                .add("idfa",idfa == null ? "" : idfa)
                .add("type",type)
                .add("value",value)
                .add("appsflyer_id",channelId)
                .add("platform","1")
                .build();
        Log.i("copyLoginData", requestBody.toString());
        Request request = new Request.Builder()
                .url(SdkNativeConstant.collect + "copyFbData/copyCustomData")
                .post(requestBody)
                .build();

        // The callback runs on OkHttp's background thread. It null-checks the caller's callback,
        // so passing null just skips notification.
        httpClient.newCall(request).enqueue(new Callback() {
            private void handleCallback(boolean success, CustomDataCallback dataCallback) {
                if (dataCallback != null) {
                    dataCallback.onCustomDataCopied(success);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                handleCallback(false, callback);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("copyLoginData", request.toString());
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response.body().string();
                Log.i("copyLoginData", message.obj.toString());
                // Reports success on any response, including non-2xx codes, because the status is
                // not checked.
                handleCallback(true, callback);
            }
        });
    }

    @NotProguard
    public void copyRegData(String userName, String userId) {
        Log.i("copyRegData","kaishihuoqushuju");

        String channelId = InnerSdkManager.getInstance().getChannelCode();

        String OAID = HuoApplication.getOaid();

        String nowMOAID ="";
         if (OAID !=null){
            nowMOAID = OAID;
         }else{
             nowMOAID = getPhoneId();
         }


        String imei = DeviceInfo.getImei();

        String ip =  DeviceInfo.getIp();

        String idfa = DeviceInfo.getIdfa();



        // The form matches copyLoginData and copyCustomData except for the endpoint and the key
        // holding the IP: regIp here, loginIp and ip in those two methods.
        FormBody requestBody = new FormBody.Builder()
                .add("deviceId", nowMOAID)
                .add("username",userName)
                .add("productId",appid())
                .add("channelCode","1")
                .add("uid",userId)
                .add("regIp",ip == null ? "" : ip)
                .add("imei",imei == null ? "" : imei)
                .add("idfa",idfa == null ? "" : idfa)
                .add("appsflyer_id",channelId)
                .add("platform","1")
                .build();
        Log.i("copyRegData", requestBody.toString());
        Request request = new Request.Builder()

                .url(SdkNativeConstant.collect + "copyFbData/copyRegData")
                .post(requestBody)
                .build();

        // The outcome only reaches the log; nothing is reported back to the caller.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("copyRegData", request.toString());
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response.body().string();
                Log.i("copyRegData", message.obj.toString());

            }
        });
   }
    @NotProguard
    public void copyLoginData(String userName, String userId) {

        String channelId = InnerSdkManager.getInstance().getChannelCode();

        String OAID = HuoApplication.getOaid();


        String nowMOAID ="";
        if (OAID !=null){
            nowMOAID = OAID;
        }else{
            nowMOAID = getPhoneId();
        }

         String imei = DeviceInfo.getImei();

        String loginIp =  DeviceInfo.getIp();

        String idfa = DeviceInfo.getIdfa();

         FormBody requestBody = new FormBody.Builder()
                .add("deviceId", nowMOAID)
                .add("username",userName)
                .add("productId",appid())
                .add("channelCode","1")
                .add("uid",userId)
                .add("loginIp",loginIp == null ? "" : loginIp)
                 .add("imei",imei == null ? "" : imei)
                 .add("idfa",idfa == null ? "" : idfa)
                .add("appsflyer_id",channelId)
                .add("platform","1")
                .build();
         Log.i("copyLoginData", requestBody.toString());
        Request request = new Request.Builder()

                .url(SdkNativeConstant.collect + "copyFbData/copyLoginData")
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("copyLoginData", request.toString());
                Message message = Message.obtain();
                message.what = 1;
                message.obj = response.body().string();
                Log.i("copyLoginData", message.obj.toString());

            }
        });
    }

    @NotProguard
    public void copyOrderData(String userName, String userId, String orderId,String money_type,String amount,String orderName,String serverName,String roleName) {

        // The OAID is used when present, otherwise the cached generated id. ip, the channel code
        // and the IMEI fall back to "", so FormBody never receives a null from these lookups.
        String nowMOAID = HuoApplication.getOaid();
        if (nowMOAID == null) nowMOAID = getPhoneId();

        String ip = DeviceInfo.getIp();
        if (ip == null) ip = "";

        String channelId = InnerSdkManager.getInstance().getChannelCode();
        if (channelId == null) channelId = "";

        String imei = DeviceInfo.getImei();
        if (imei == null) imei = "";

        // 空参数以空字符串提交
        FormBody.Builder builder = new FormBody.Builder()
                .add("deviceId", nowMOAID)
                .add("username", userName == null ? "" : userName)
                .add("productId", appid())
                .add("channelCode", "1")
                .add("uid", userId == null ? "" : userId)
                .add("orderNo", orderId == null ? "" : orderId)
                .add("money_type", money_type == null ? "" : money_type)
                .add("amount", amount == null ? "" : amount)
                .add("productOrderNo", "")
                .add("channelOrderNo", "")
                .add("orderSubject", orderName == null ? "" : orderName)
                .add("serverName", serverName == null ? "" : serverName)
                .add("roleName", roleName == null ? "" : roleName)
                .add("imei", imei)
                .add("idfa", "")
                .add("appsflyer_id", channelId)
                .add("platform", "1")
                .add("ip", ip);

        // productOrderNo, channelOrderNo and idfa are always sent empty, whatever the caller
        // passes.
        FormBody requestBody = builder.build();

        Log.i("copyOrderData", "Request Body: " + requestBody.toString());

        Request request = new Request.Builder()
                .url(SdkNativeConstant.collect + "copyFbData/copyOrderData")
                .post(requestBody)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("copyOrderData", "Request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are only logged and closed; their body is not read.
                if (!response.isSuccessful()) {
                    Log.e("copyOrderData", "Unexpected response code: " + response.code());
                    response.close();
                    return;
                }
                // Reached only for 2xx codes. string() reads the body fully and closes the
                // response.
                String responseBody = response.body().string();
                Log.i("copyOrderData", "Response: " + responseBody);

                Message message = Message.obtain();
                message.what = 1;
                message.obj = responseBody;
            }
        });
    }

    public void postPayHttp(String token, String product_id, String server_id, String name, String itemname, String quantity,String money,String pritype) {

      final String url = payUrl;
      String package_name = mContext.getPackageName();

      RequestBody requestBody = new FormBody.Builder()
              .add("token",token)
              .add("package_name",package_name)
              .add("product_id",product_id)
              .add("server_id",server_id)
              .add("name",name)
              .add("itemname",itemname)
              .add("quantity",quantity)
              .add("money",money)
              .add("pritype",pritype)
              .build();
      Log.i("postPayHttp3",
              "token:" + (token != null ? "***" : null)
                      + "  package_name:" + package_name
                      + "  product_id:" + product_id
                      + "  server_id:" + server_id
                      + "  name:" + name
                      + "  itemname:" + itemname
                      + "  quantity:" + quantity
                      + "  money:" + money
                      + "  pritype:" + pritype

      );

      Request request = new Request.Builder()
              .url(url)
              .header("Content-Type", "application/json")
              .post(requestBody)
              .build();

      // Like registerData, this request uses a fresh default client, so it skips the constructor's
      // connectivity, signing and retry interceptors and its timeouts.
      OkHttpClient client = new OkHttpClient();
      client.newCall(request).enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
              //请求失败
              Log.i("postPayFailed", e.toString());
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {

              Log.i("postPayHttp", request.toString());

              Message message = Message.obtain();
              message.what = 1;
              message.obj = response.body().string();
              Log.i("postPayHttp1", message.obj.toString());

              Gson gson = new Gson();
              try {
                  // The JSONObject is built only so that a malformed reply throws JSONException
                  // and is caught below, before Gson maps the same text into PayPostData.
                  JSONObject json = new JSONObject(message.obj.toString());
                  PayPostData payPostData = gson.fromJson(message.obj.toString(), PayPostData.class);
                  // The request's token is copied onto the parsed result, so the listener receives
                  // it together with the server's fields.
                  payPostData.setToken(token);
                  Log.i("postPayHttp2 ", payPostData.getPay_status() + "");
                  Log.i("postPayHttp2", payPostData.getStatus());
                  Log.i("postPayHttp2", payPostData.getToken() != null ? "token:***" : "token:null");

                  // Called on OkHttp's background thread, so any UI work in the listener has to be
                  // moved to the main thread.
                  onListenPay.onPay(payPostData);

              } catch (JSONException e) {
                  e.printStackTrace();
              }

          }
      });
    }

}
