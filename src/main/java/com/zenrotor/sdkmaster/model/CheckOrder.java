/*
 * Read-only holder: token has a getter and no setter.
 */
package com.zenrotor.sdkmaster.model;

/**
 * The server's check of a Google Play purchase: token is the purchase token to consume.
 */
public class CheckOrder {
    private String token;

    public String getToken() {
        return token;
    }
}
