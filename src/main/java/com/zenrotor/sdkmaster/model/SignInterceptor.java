/*
 * Adds language, session-token and device-type headers to every request and, for POST form bodies,
 * rebuilds the body with an added sign field. getSignParamMap joins method, path and the
 * alphabetically sorted form fields with two keys and hashes the result with MD5, using urlencode
 * for the path and field parts. Other bodies and methods go on with the added headers only.
 */
package com.zenrotor.sdkmaster.model;

import app.sdk.data.SessionStore;

import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.SdkNativeConstant;
import com.zenrotor.sdkmaster.utils.MD5;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    private final static String TAG = "SignInterceptor";
    // 头信息

    private Map<String, String> getCommonHeaderMap() {

        Map<String, String> commonMap = new HashMap<>();

        //国际化
        String language = Utils.getApp().getResources().getConfiguration().locale.getLanguage();
        String defaultLanguage = Locale.getDefault().getLanguage();
        String countryCode = Locale.getDefault().getCountry();
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        String displayCountry = Locale.getDefault().getDisplayCountry();
        String displayName = Locale.getDefault().getDisplayName();
        Log.d("language", "language:" + language);
        Log.d("language", "language2:" + defaultLanguage);
        Log.d("language", "country:" + countryCode);
        Log.d("language", "displayLanguage:" + displayLanguage);
        Log.d("language", "displayCountry:" + displayCountry);
        Log.d("language", "displayName:" + displayName);
        String hs_lang = defaultLanguage + "-" + countryCode.toLowerCase();
        Log.d("language", "hs_lang:" + hs_lang);
        commonMap.put("HS-Lang", hs_lang);// 语言版本
        // Read on every request, so a token stored later applies from the next call.
        commonMap.put("HS-Token",SessionStore.token);
        commonMap.put("HS-Device-Type","andsdk");
        return commonMap;
    }

    /**
     * For POST, path /api/x and fields b=2, a=1 the hashed text is POST&api%2Fx&a%3D1%26b%3D2
     * followed by the two keys, each after an ampersand. The TreeMap fixes key order, so field
     * order in the form does not change the hash. The sign is put into the same map, replacing any
     * existing sign field after that field was itself part of the hashed text.
     */
    public static Map<String, String> getSignParamMap(String requestMethod, String urlPath, TreeMap<String, String> map) {


        // Dropping a leading slash makes /api/x and api/x sign alike.
        if (urlPath.startsWith("/"))
            urlPath = urlPath.substring(1);
        StringBuilder needApplySignStringBuilder = new StringBuilder(requestMethod) ;
        needApplySignStringBuilder.append("&");
        needApplySignStringBuilder.append(urlencode(urlPath));

        StringBuilder paramStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Null values sign as empty; values are joined raw and encoded only as part of the
            // whole string.
            paramStringBuilder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue()).append("&");
        }

        String paramString = paramStringBuilder.toString();
        // Removes the final ampersand; an empty form yields an empty parameter part.
        if (paramString.endsWith("&"))
            paramString = paramString.substring(0, paramString.length() - 1);

        needApplySignStringBuilder.append("&");
        needApplySignStringBuilder.append(urlencode(paramString));
        needApplySignStringBuilder.append("&");
        needApplySignStringBuilder.append(PhoneInfoMap.getInstance().getClientKey());
        needApplySignStringBuilder.append("&");
        needApplySignStringBuilder.append(SdkNativeConstant.rsaKey);
        String md5 = MD5.md5(needApplySignStringBuilder.toString());
        map.put("sign", md5);

        return map;
    }


    public static String urlencode(String data) {

        try {
            // URLEncoder writes spaces as + and leaves * as is, so both are rewritten to %20 and
            // %2A; on failure an empty string is returned.
            return URLEncoder.encode(data, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        Request.Builder newRequestBuilder = originalRequest.newBuilder();

        // Headers are added, not set, so a caller's own header with the same name stays alongside.
        Headers.Builder headersBuilder = originalRequest.headers().newBuilder();

        Map<String, String> commonHeaderMap = getCommonHeaderMap();
        if (commonHeaderMap != null && !commonHeaderMap.isEmpty()) {

            for (Map.Entry<String, String> stringStringEntry : commonHeaderMap.entrySet()) {

                headersBuilder.add(stringStringEntry.getKey(), stringStringEntry.getValue() == null ? "" : stringStringEntry.getValue());
            }

            Headers headers = headersBuilder.build();
            newRequestBuilder.headers(headers);

        }


        if ("POST".equals(originalRequest.method())) {
            // 添加签名参数
            RequestBody requestBody = originalRequest.body();
            if (requestBody != null && requestBody instanceof FormBody) {

                FormBody requestBodyFormBody = (FormBody) requestBody;
                // A repeated form name keeps only its last value, and the rebuilt body carries it
                // once.
                TreeMap<String, String> bodyMap = new TreeMap<>();
                int size = requestBodyFormBody.size();
                for (int index = 0; index < size; index++) {
                    bodyMap.put(requestBodyFormBody.name(index), requestBodyFormBody.value(index));
                }

                // getPath gives the decoded path without the query string.
                Map<String, String> signParamMap = getSignParamMap(originalRequest.method(), originalRequest.url().uri().getPath(), bodyMap);
                if (signParamMap != null) {

                    FormBody.Builder formBodyBuilder = new FormBody.Builder();

                    for (Map.Entry<String, String> entry : signParamMap.entrySet()) {

                        formBodyBuilder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());

                    }

                    // The rebuilt body lists fields in key order, with sign among them.
                    newRequestBuilder.method(originalRequest.method(), formBodyBuilder.build());
                }

            } else if (requestBody != null && requestBody instanceof MultipartBody) {


            }


        }

        return chain.proceed(newRequestBuilder.build());
    }
}
