/*
 * An IOException, so Retrofit routes it to onFailure, and BaseServerCallback reports it as
 * onError(-1, "no network").
 */
package com.zenrotor.sdkmaster.https;

import java.io.IOException;

/**
 * Thrown by the client's first interceptor when the device has no connection.
 */
public class NoNetworkException extends IOException {

    public NoNetworkException() {
        super("no network");
    }
}
