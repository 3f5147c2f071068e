/*
 * Base of every request callback here. Retrofit calls onResponse or onFailure, and each hands the
 * work to a new Handler on the main looper, so subclasses may update views and game listeners
 * directly. Subclasses implement onSuccess and usually override onError, calling super to keep the
 * log line.
 */
package com.zenrotor.sdkmaster.https;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the SDK server. Results are delivered on the main thread: onSuccess for
 * code 200, onError with the server's code (or the HTTP code) otherwise, and -1 on a network failure.
 */
public abstract class BaseServerCallback<T> implements Callback<Result<T>> {

    private static final String TAG = "BaseServerCallback";

    public abstract void onSuccess(T data, String msg);

    protected void onError(int code, String msg) {
        Log.e(TAG, "onError code:" + code + " msg:" + msg);
    }

    @Override
    public void onResponse(Call<Result<T>> call, final Response<Result<T>> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Result<T> result = response.body();
                // Retrofit gives a null body for a non-2xx reply, so HTTP 404 takes the last
                // branch as onError(404, reason phrase). HTTP 200 with a body whose code is 500
                // takes the middle branch as onError(500, msg). onSuccess's data may itself be
                // null.
                if (response.isSuccessful() && result != null && result.code == 200) {
                    onSuccess(result.data, result.msg);
                } else if (result != null) {
                    onError(result.code, result.msg);
                } else {
                    onError(response.code(), response.message());
                }
            }
        });
    }

    @Override
    public void onFailure(Call<Result<T>> call, final Throwable t) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // getMessage can return null, so msg may be null here.
                onError(-1, t.getMessage());
            }
        });
    }
}
