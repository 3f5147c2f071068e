/*
 * Checks RetryIntercepter by putting an interceptor behind it that answers locally and counts each
 * attempt, so no network is used. The tests show that the retry budget is spent per call and that
 * retrying stops at the first successful answer.
 */
package com.zenrotor.sdkmaster.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetryIntercepterTest {

    /**
     * Builds a local answer for the request in which only the status code varies; the empty
     * plain-text body is there so the builder has a body to return.
     */
    private Response answer(Request request, int code) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("x")
                .body(ResponseBody.create(MediaType.get("text/plain"), "")).build();
    }

    @Test
    public void everyRequestGetsItsOwnRetries() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryIntercepter(3))
                .addInterceptor(chain -> { calls.incrementAndGet(); return answer(chain.request(), 500); })
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1/sdk/login").build();

        assertEquals(500, client.newCall(request).execute().code());
        // RetryIntercepter(3) gives one attempt plus three retries, so 4 calls; the count reaching
        // 8 on the second call, not staying at 4, shows that no budget is shared between requests.
        assertEquals(4, calls.get());
        assertEquals(500, client.newCall(request).execute().code());
        assertEquals(8, calls.get());
    }

    @Test
    public void stopsRetryingOnceTheServerAnswers() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RetryIntercepter(3))
                .addInterceptor(chain -> answer(chain.request(), calls.incrementAndGet() < 2 ? 503 : 200))
                .build();

        assertEquals(200, client.newCall(new Request.Builder().url("http://127.0.0.1/sdk/login").build()).execute().code());
        // The first attempt gets 503 and the second gets 200, so it stops after two attempts with
        // one retry left unused.
        assertEquals(2, calls.get());
    }
}
