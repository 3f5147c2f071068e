/*
 * Retrofit interface for the SDK server's endpoints; Retrofit builds the implementation. Each
 * method takes the request fields as a string map sent form-encoded and returns a Call that
 * callers enqueue with a BaseServerCallback of the matching data type. Result's type argument
 * tells the converter how to decode data, so changing one here changes what the callback receives.
 * A null key or value in a @FieldMap map makes Retrofit throw when the request is built.
 */
package com.zenrotor.sdkmaster.https;

import com.zenrotor.sdkmaster.model.AccountInfo;
import com.zenrotor.sdkmaster.model.CheckOrder;
import com.zenrotor.sdkmaster.model.FinalPayPageResultBean;
import com.zenrotor.sdkmaster.model.JuanList;
import com.zenrotor.sdkmaster.model.Notice;
import com.zenrotor.sdkmaster.model.OrderInfo;
import com.zenrotor.sdkmaster.model.PayPageResultBean;
import com.zenrotor.sdkmaster.model.QueryOrder;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.model.ZenroTorStartUp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The SDK server's API. Every call is a form POST to a path named after the method, relative to
 * the base URL.
 */
public interface ServerService {

    /**
     * A raw Result leaves data untyped, so these endpoints are paired with a raw
     * BaseServerCallback, as sendSms, bindEmail and uploadRole do.
     */
    @FormUrlEncoded
    @POST("adReward")
    Call<Result> adReward(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("aliyunLogin")
    Call<Result<User>> aliyunLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("bindMobile")
    Call<Result<User>> bindMobile(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("bindWS")
    Call<Result> bindWS(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("bingEmail")
    Call<Result> bingEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("bingEmailByPwd")
    Call<Result> bingEmailByPwd(@FieldMap Map<String, String> map);

    /**
     * Its CheckOrder is the type that onPaymentSuccessCheck accepts.
     */
    @FormUrlEncoded
    @POST("checkOrder")
    Call<Result<CheckOrder>> checkOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("emailSend")
    Call<Result> emailSend(@FieldMap Map<String, String> map);

    /**
     * event, onlineLog and uploadErrorLog answer Result<Object>, exactly the type
     * LogServerCallback handles, so their replies can simply be logged.
     */
    @FormUrlEncoded
    @POST("event")
    Call<Result<Object>> event(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("forgetPwdWithAct")
    Call<Result<AccountInfo>> forgetPwdWithAct(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("forgetPwdWithCode")
    Call<Result> forgetPwdWithCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("getMsgWS")
    Call<Result> getMsgWS(@FieldMap Map<String, String> map);

    /**
     * data arrives as a String; any structure inside it is left to the caller to parse.
     */
    @FormUrlEncoded
    @POST("getPluginList")
    Call<Result<String>> getPluginList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("get_uncoupon")
    Call<Result> get_uncoupon(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("get_unread")
    Call<Result> get_unread(@FieldMap Map<String, String> map);

    /**
     * Answers with the same ZenroTorStartUp type as startup.
     */
    @FormUrlEncoded
    @POST("getoaid")
    Call<Result<ZenroTorStartUp>> getoaid(@FieldMap Map<String, String> map);

    /**
     * This and the other Result<User> endpoints return a User that handleLoginResult can turn into
     * the session.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Result<User>> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("loginNew")
    Call<Result<User>> loginNew(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("loginOauth")
    Call<Result<User>> loginOauth(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("loginm")
    Call<Result<User>> loginm(@FieldMap Map<String, String> map);

    /**
     * InnerSdkManager.logout acts on success or error alone, without reading the Notice.
     */
    @FormUrlEncoded
    @POST("logout")
    Call<Result<Notice>> logout(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("onlineLog")
    Call<Result<Object>> onlineLog(@FieldMap Map<String, String> map);

    /**
     * openPay fetches a PayPageResultBean and hands it to the pay screen as the "data" extra.
     */
    @FormUrlEncoded
    @POST("getPayPageData")
    Call<Result<PayPageResultBean>> getPayPageData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("payPageResult")
    Call<Result<FinalPayPageResultBean>> payPageResult(@FieldMap Map<String, String> map);

    /**
     * Answers an OrderInfo whose order_id and pay_token openPay passes on to the pay-page request.
     */
    @FormUrlEncoded
    @POST("preorder")
    Call<Result<OrderInfo>> preorder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("queryJuanDetails")
    Call<Result<JuanList>> queryJuanDetails(@FieldMap Map<String, String> map);

    /**
     * Its QueryOrder is where checkPayResult reads the payment status from.
     */
    @FormUrlEncoded
    @POST("queryOrder")
    Call<Result<QueryOrder>> queryOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("queryUser")
    Call<Result<User>> queryUser(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("quicklogin")
    Call<Result<User>> quicklogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("reGone")
    Call<Result<User>> reGone(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("reg")
    Call<Result<User>> reg(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("regm")
    Call<Result<User>> regm(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("resetPassword")
    Call<Result> resetPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("send")
    Call<Result> send(@FieldMap Map<String, String> map);

    /**
     * flag goes as one more form field besides the map's entries; InnerSdkManager.init passes 1 or
     * 0.
     */
    @FormUrlEncoded
    @POST("startup")
    Call<Result<ZenroTorStartUp>> startup(@FieldMap Map<String, String> map, @Field("flag") int flag);

    @FormUrlEncoded
    @POST("ttReport")
    Call<Result> ttReport(@FieldMap Map<String, String> map);

    /**
     * Untyped; uploadRole uses only whether it succeeded or failed.
     */
    @FormUrlEncoded
    @POST("upRole")
    Call<Result> upRole(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("uploadErrorLog")
    Call<Result<Object>> uploadErrorLog(@FieldMap Map<String, String> map);
}
