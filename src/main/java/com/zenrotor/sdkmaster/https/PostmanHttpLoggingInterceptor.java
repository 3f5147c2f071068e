package com.zenrotor.sdkmaster.https;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request and its response: the first lines for BASIC, plus the headers for HEADERS,
 * plus the bodies for BODY.
 */
public class PostmanHttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (logHeaders) {
            Log.d(TAG, request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }

        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;

        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            Log.d(TAG, response.headers().toString());
        }
        if (logBody && response.body() != null) {
            Log.d(TAG, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
