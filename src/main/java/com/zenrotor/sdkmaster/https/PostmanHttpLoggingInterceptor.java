/*
 * Sits in the OkHttp chain. At level BODY it logs the outgoing request, times chain.proceed, and
 * logs the answer without consuming it, so Retrofit can still read the body.
 */
package com.zenrotor.sdkmaster.https;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response once a level is set: first lines, headers and bodies (BODY,
 * the only level the client asks for).
 */
public class PostmanHttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    public enum Level {BODY}

    private Level level;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // level starts null, so requests pass through unlogged until setLevel(BODY) is called.
        if (level != Level.BODY) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Log.d(TAG, request.headers().toString());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate buffer that is then read as UTF-8; the request
            // sent on is the unchanged original.
            requestBody.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds become milliseconds by integer division: 2,750,000 ns is logged as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;

        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        Log.d(TAG, response.headers().toString());
        if (response.body() != null) {
            // peekBody returns a copy and leaves the real body unread for Retrofit; Long.MAX_VALUE
            // sets no size limit, so the whole body is held in memory.
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
