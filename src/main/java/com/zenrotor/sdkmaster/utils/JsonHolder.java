/*
 * Holds one Gson instance, created with the class, that every caller reaches through
 * getInstance().getJsonParser().
 */
package com.zenrotor.sdkmaster.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the SDK.
 */
public class JsonHolder {

    private static final JsonHolder instance = new JsonHolder();

    private final Gson gson = new Gson();

    public static JsonHolder getInstance() {
        return instance;
    }

    public Gson getJsonParser() {
        return gson;
    }
}
