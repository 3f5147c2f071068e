/*
 * Builds the request parameters for each SDK server endpoint and returns an unexecuted Retrofit
 * Call from one shared ServerService proxy. Most methods start from a TreeMap of device fields
 * from PhoneInfoMap and then add their own keys, so the map is key-sorted and a later put replaces
 * an earlier value with the same key. A few socket and message methods send only app_id plus their
 * own keys. Object arguments are flattened into key/value pairs through mergeParam. The
 * singleton's constructor fixes the Retrofit base URL once and records it in shared preferences,
 * while the page-address helpers at the end recompute it on each call; callers must enqueue or
 * execute each returned Call themselves.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.game.sdk.SdkNativeConstant;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.zenrotor.sdkmaster.model.AccountInfo;
import com.zenrotor.sdkmaster.model.CheckOrder;
import com.zenrotor.sdkmaster.model.EmailSms;
import com.zenrotor.sdkmaster.model.Event;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.Order;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.JsonHolder;
import com.zenrotor.sdkmaster.utils.MapUtil;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络API，封装统一统一API
 */
public class NetworkApi {

    /**
     * Shared-preferences file name and key under which the constructor records the base URL it
     * built Retrofit with.
     */
    private static final String KEY_PLUGIN_UPDATE_API = "KEY_PLUGIN_UPDATE_API";
    private static final String SP_PLUGIN_UPDATE_API = "SP_PLUGIN_UPDATE_API";

    /**
     * Retrofit-generated implementation of ServerService, created once in the constructor and used
     * by every request method, so all requests share one base URL, HTTP client and Gson parser.
     */
    private final ServerService serverService;

    /**
     * Starts with the device fields, then copies each argument's fields as flattened by
     * MapUtil.format, in argument order. On a duplicate key the later argument wins, and any
     * argument field also replaces a device field of the same name; for example preorder(order,
     * roleInfo) keeps roleInfo's value where both define a key. A null varargs array yields just
     * the device fields.
     */
    private Map<String, String> mergeParam(Object... args) {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        if (args != null) {
            for (Object arg : args) {
                m.putAll(MapUtil.format(arg));
            }
        }
        return m;
    }

    public Call<Result> adReward(String extra) {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // The explicit put comes after putAll, so a device field that happened to be named extra
        // would be replaced by the caller's value; the same ordering holds in every method built
        // this way.
        m.put("extra", extra);
        return serverService.adReward(m);
    }

    public Call<Result<User>> aliyunLogin(String aliToken) {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("aliToken", aliToken);
        return serverService.aliyunLogin(m);
    }

    public Call<Result<User>> bindMobile(String mem_id, String mobile, String code) {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // The member id is sent under the key token, not mem_id.
        m.put("token", mem_id);
        m.put("mobile", mobile);
        m.put("code", code);
        return serverService.bindMobile(m);
    }

    public Call<Result> bindWS(String mem_id, String client_id) {
        Log.d("onResponse", "bindWS");
        Map<String, String> m = new TreeMap<>();
        // Sends no device fields: only the app id from SdkNativeConstant, the member and client
        // ids, and a fixed type of member.
        m.put("app_id", SdkNativeConstant.appId);
        m.put("mem_id", mem_id);
        m.put("client_id", client_id);
        m.put("type", "member");
        return serverService.bindWS(m);
    }

    public Call<Result> bingEmail(String email, String code) {
        Log.d("onResponse", "resetPassword");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("email", email);
        m.put("code", code);
        return serverService.bingEmail(m);
    }

    public Call<Result> bingEmailByPwd(String username, String password) {
        Log.d("onResponse", "resetPassword");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("username", username);
        m.put("password", password);
        return serverService.bingEmailByPwd(m);
    }

    public Call<Result<CheckOrder>> checkOrder(String productId, String packageName, String token, String orderId) {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Order keys carry an order- prefix, matching payPage, payPageResult and queryOrder.
        m.put("order-product_id", productId);
        m.put("order-package_name", packageName);
        m.put("order-order_id", orderId);
        // The token argument travels under the key "order-token".
        m.put("order-token", token);
        Log.d("checkOrder?", "checkOrder :" + orderId);
        return serverService.checkOrder(m);
    }

    public Call<Result> emailSend(EmailSms emailSms) {
        Log.d("onResponse", "emailSend");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("type", String.valueOf(emailSms.type));
        m.put("username", emailSms.username);
        m.put("email", emailSms.email);
        return serverService.emailSend(m);
    }

    public Call<Result<Object>> event(Event event) {
        Log.d("onResponse", "event");
        Map<String, String> m = new TreeMap<>();
        // Parameters come from getEventInfo(event) rather than getPhoneInfo, so this request's
        // fields depend entirely on what PhoneInfoMap builds for the event.
        m.putAll(PhoneInfoMap.getInstance().getEventInfo(event));
        return serverService.event(m);
    }

    public Call<Result<AccountInfo>> forgetPwdWithAct(String act) {
        Log.d("onResponse", "forgetPwdWithAct");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("username", act);
        return serverService.forgetPwdWithAct(m);
    }

    public Call<Result> forgetPwdWithCode(String email, String code) {
        Log.d("onResponse", "forgetPwdWithCode");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("email", email);
        m.put("code", code);
        return serverService.forgetPwdWithCode(m);
    }

    public Call<Result> getMsgWS(String mem_id) {
        Log.d("onResponse", "getMsgWS");
        Map<String, String> m = new TreeMap<>();
        // Like bindWS, sends only app_id and mem_id, without device fields.
        m.put("app_id", SdkNativeConstant.appId);
        m.put("mem_id", mem_id);
        return serverService.getMsgWS(m);
    }

    public Call<Result<String>> getPluginList() {
        Log.d("onResponse", "getPluginList");
        // Passes PhoneInfoMap's map straight to the service without copying it into a TreeMap, so
        // key order is whatever that map provides; logout, onlineLog and reGone do the same.
        return serverService.getPluginList(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result> get_uncoupon(String mem_id) {
        Log.d("onResponse", "get_uncoupon");
        Map<String, String> m = new TreeMap<>();
        // The member id goes under the key uuid here and in get_unread, again with no device
        // fields.
        m.put("uuid", mem_id);
        m.put("app_id", SdkNativeConstant.appId);
        return serverService.get_uncoupon(m);
    }

    public Call<Result> get_unread(String mem_id) {
        Log.d("onResponse", "get_unread");
        Map<String, String> m = new TreeMap<>();
        m.put("uuid", mem_id);
        m.put("app_id", SdkNativeConstant.appId);
        return serverService.get_unread(m);
    }

    public Call<Result<ZenroTorStartUp>> getoaid(String oaid) {
        Log.d("onResponse", "getoaid");
        // The oaid is handed to PhoneInfoMap's getPhoneInfo overload so it is built into the
        // device map instead of being added here.
        return serverService.getoaid(PhoneInfoMap.getInstance().getPhoneInfo(oaid));
    }

    public Call<Result<User>> login(Mem mem) {
        Log.d("onResponse", "login");
        return serverService.login(mergeParam(mem));
    }

    public Call<Result<User>> loginNew(Mem mem) {
        Log.d("onResponse", "loginNew");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Only username and password are taken from mem, unlike login, which sends every field
        // MapUtil.format extracts from mem.
        m.put("username", mem.username);
        m.put("password", mem.password);
        return serverService.loginNew(m);
    }

    public Call<Result<User>> loginOauth(Oauth oauth) {
        Log.d("onResponse", "loginOauth");
        return serverService.loginOauth(mergeParam(oauth));
    }

    public Call<Result<User>> loginm(Sms sms) {
        Log.d("onResponse", "loginm");
        return serverService.loginm(mergeParam(sms));
    }

    public Call<Result<Notice>> logout() {
        Log.d("onResponse", "logout");
        return serverService.logout(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<Object>> onlineLog() {
        Log.d("onResponse", "onlineLog");
        return serverService.onlineLog(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<PayPageResultBean>> payPage(String order_id, String pay_token){
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("order-order_id", order_id);
        // pay_token has no order- prefix, unlike the order id beside it.
        m.put("pay_token", pay_token);
        return serverService.getPayPageData(m);
    }

    public Call<Result<FinalPayPageResultBean>> payPageResult(String order_id, String pay_token, String payway, boolean has_ptb, String cp_id){
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("order-order_id", order_id);
        m.put("pay_token", pay_token);
        m.put("payway", payway);
        // has_ptb is encoded as "2" for true and "1" for false rather than as a boolean string.
        m.put("has_ptb", has_ptb ? "2" : "1");
        m.put("cp_id", cp_id);
        return serverService.payPageResult(m);
    }

    public Call<Result<OrderInfo>> preorder(Order order, RoleInfo roleInfo) {
        Log.d("onResponse", "preorder");
        // Order fields are merged first and role fields second, so a key present in both is sent
        // with the role's value.
        return serverService.preorder(mergeParam(order, roleInfo));
    }

    public Call<Result<JuanList>> queryJuanDetails() {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        return serverService.queryJuanDetails(m);
    }

    public Call<Result<QueryOrder>> queryOrder(String order_id) {
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("order-order_id", order_id);
        return serverService.queryOrder(m);
    }

    public Call<Result<User>> queryUser(String mem_id) {
        Log.d("onResponse", "queryUser");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // The member id travels under the key uid.
        m.put("uid", mem_id);
        return serverService.queryUser(m);
    }

    public Call<Result<User>> quicklogin(String act, String token) {
        Log.d("onResponse", "quicklogin");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Quick-login fields use a fast- key prefix.
        m.put("fast-username", act);
        m.put("fast-fast_login_token", token);
        return serverService.quicklogin(m);
    }

    public Call<Result<User>> reGone() {
        Log.d("onResponse", "reGone");
        return serverService.reGone(PhoneInfoMap.getInstance().getPhoneInfo());
    }

    public Call<Result<User>> reg(Mem mem) {
        Log.d("onResponse", "reg");
        return serverService.reg(mergeParam(mem));
    }

    public Call<Result<User>> regm(Sms sms, Mem mem) {
        Log.d("onResponse", "regm");
        // Sms fields are merged before mem fields, so a key present in both is sent with mem's
        // value.
        return serverService.regm(mergeParam(sms, mem));
    }

    public Call<Result> resetPassword(String newPassword, String confirmPassword) {
        Log.d("onResponse", "resetPassword");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("new_password", newPassword);
        m.put("re_new_password", confirmPassword);
        return serverService.resetPassword(m);
    }

    public Call<Result> send(Sms sms) {
        Log.d("onResponse", "send");
        return serverService.send(mergeParam(sms));
    }

    public Call<Result<ZenroTorStartUp>> startUp(int startUpFlag) {
        Log.d("onResponse", "startUp");
        // The flag goes to the service as a separate argument beside the device map rather than
        // inside it.
        return serverService.startup(PhoneInfoMap.getInstance().getPhoneInfo(), startUpFlag);
    }

    public Call<Result> ttReport(String mem, String type, String orderId, float money) {
        Log.d("onResponse", "ttReport");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        m.put("app_id", SdkNativeConstant.appId);
        m.put("mem_id", mem);
        m.put("type", type);
        m.put("order_id", orderId);
        // String concatenation uses Float.toString, so 6f is sent as "6.0" and 0.1f as "0.1".
        m.put("money", money + "");
        m.put("extra", "aaa");
        // Logs the full parameter map, device fields and member id included.
        Log.d("ttReport", String.valueOf(m));
        return serverService.ttReport(m);
    }

    public Call<Result> upRole(RoleInfo roleInfo) {
        Log.d("onResponse", "upRole");
        return serverService.upRole(mergeParam(roleInfo));
    }

    public Call<Result<Object>> uploadErrorLog(String errorMessage) {
        Log.d("onResponse", "uploadErrorLog");
        Map<String, String> m = new TreeMap<>();
        m.putAll(PhoneInfoMap.getInstance().getPhoneInfo());
        // Crash reports use a crash- key prefix, with crash-active always set to the literal
        // activity.
        m.put("crash-active", "activity");
        m.put("crash-msg", errorMessage);
        return serverService.uploadErrorLog(m);
    }

    /**
     * 静态内部类实现单例
     */
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched, which only happens on the first
         * getInstance call; JVM class initialization runs once, so concurrent first calls all
         * receive the same instance.
         */
        private static NetworkApi instance = new NetworkApi();
    }

    private NetworkApi() {
        // The base URL is read once here, so later changes to SdkNativeConstant's host or path
        // affect getServerUrl and the page helpers but not requests sent through serverService.
        // Retrofit rejects a base URL that does not end in a slash, so the combined host and path
        // must end with one.
        String url = getServerUrl();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(HttpClientUtils.getInstance().getHttpClient())
                .addConverterFactory(GsonConverterFactory.create(JsonHolder.getInstance().getJsonParser()))
                .build();
        serverService = retrofit.create(ServerService.class);
        // The true argument makes SPUtils commit synchronously, so the URL is stored before the
        // constructor returns.
        SPUtils.getInstance(SP_PLUGIN_UPDATE_API).put(KEY_PLUGIN_UPDATE_API, url, true);
    }

    public static NetworkApi getInstance() {
        return SingletonHolder.instance;
    }

    public String getServerUrl() {
        // Concatenates host and path on every call with no separator added, so the two constants
        // must supply any slashes themselves; the helpers below append relative paths directly to
        // this result.
        return SdkNativeConstant.serverHost + SdkNativeConstant.serverPath;
    }

    /**
     * Built from the current server URL, like getFloatApi and getForgetPwdApi, whereas
     * userAgreementApi and userPrivacyApi return fixed addresses that do not follow the server
     * host.
     */
    public String getAgreementApi() {
        return getServerUrl() + "app/reg/agreement";
    }

    public String userAgreementApi(){
        return "https://sdk-docs.example/g1/yh4";
    }

    public String userPrivacyApi(){
        return "https://sdk-docs.example/g1/ys4";
    }

    public String getFloatApi() {
        return getServerUrl() + "cfloat/index.html";
    }

    public String getForgetPwdApi() {
        return getServerUrl() + "wap/forgetpwd/index";
    }
}
