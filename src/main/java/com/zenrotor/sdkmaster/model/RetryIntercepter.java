/*
 * Repeats an OkHttp call while responses are unsuccessful, up to maxRetry extra attempts, and
 * returns the last response.
 */
package com.zenrotor.sdkmaster.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import log.Logger;

public class RetryIntercepter implements Interceptor {

    public int maxRetry;//最大重试次数

    public RetryIntercepter(int maxRetry) {

        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

        Logger.debug("retryNum", retryNum);

        Response response = chain.proceed(request);

        // With maxRetry 3 and steady failures the request goes out 4 times; each failed response
        // is closed before the retry.
        while (!response.isSuccessful() && retryNum < maxRetry) {

            retryNum++;
            response.close();
            // retry the request
            response = chain.proceed(request);
        }
        return response;
    }
}
