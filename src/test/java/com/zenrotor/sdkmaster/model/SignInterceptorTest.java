/*
 * Checks SignInterceptor. The sign is an MD5 of the method, the path without its leading slash and
 * the name-sorted form, each URL-encoded and joined with "&", followed by the client key and
 * rsaKey. For a POST, the interceptor rebuilds the form sorted by name with "sign" added among the
 * fields. It also adds the session token and device-type headers.
 */
package com.zenrotor.sdkmaster.model;

import com.game.sdk.SdkNativeConstant;
import com.zenrotor.sdkmaster.utils.MD5;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.sdk.data.SessionStore;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    @Test
    public void signsTheSortedFormWithMethodPathAndKeys() {
        TreeMap<String, String> form = new TreeMap<>();
        form.put("b", "x y*");
        form.put("a", "1");
        // Worked trace: "/sdk/login" becomes "sdk%2Flogin"; the TreeMap puts a before b, giving
        // "a=1&b=x y*", which encodes '=' as %3D, '&' as %26, the space as %20 and '*' as %2A.
        String expected = MD5.md5("POST&sdk%2Flogin&a%3D1%26b%3Dx%20y%2A&"
                + PhoneInfoMap.getInstance().getClientKey() + "&" + SdkNativeConstant.rsaKey);

        assertEquals(expected, SignInterceptor.getSignParamMap("POST", "/sdk/login", form).get("sign"));
    }

    @Test
    public void postFormIsRebuiltSortedWithSignAndSessionHeaders() throws Exception {
        // The token is static, so it is set before the call and cleared at the end of the test.
        SessionStore.token = "session-1";
        List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
                })
                .build();
        FormBody body = new FormBody.Builder().add("z", "2").add("a", "1").build();
        client.newCall(new Request.Builder().url("http://127.0.0.1/sdk/reg").post(body).build()).execute().close();

        // "sign" sorts between "a" and "z", so finding it at index 1 shows the rebuilt form is
        // sorted by name with the sign placed among the fields.
        FormBody signed = (FormBody) sent.get(0).body();
        assertEquals("a", signed.name(0));
        assertEquals("sign", signed.name(1));
        assertEquals("z", signed.name(2));
        TreeMap<String, String> form = new TreeMap<>();
        form.put("a", "1");
        form.put("z", "2");
        // The sign is computed over the fields without "sign" itself, in sorted order.
        assertEquals(SignInterceptor.getSignParamMap("POST", "/sdk/reg", form).get("sign"), signed.value(1));
        assertEquals("session-1", sent.get(0).header("HS-Token"));
        assertEquals("andsdk", sent.get(0).header("HS-Device-Type"));
        SessionStore.token = null;
    }
}
