/*
 * Builds the parameter maps sent with SDK requests: every call makes a fresh map of the common
 * fields, then layers the oaid or an event's fields on top, so callers may change the result
 * freely.
 */
package com.zenrotor.sdkmaster.utils;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.SdkNativeConstant;
import com.zenrotor.sdkmaster.model.Event;

import java.util.HashMap;
import java.util.Map;

import app.storage.store.StoreManager;

/**
 * The common request fields: app id, client id (the app's package), the install's device id and
 * the time.
 */
public class PhoneInfoMap {

    private static final PhoneInfoMap instance = new PhoneInfoMap();

    public static PhoneInfoMap getInstance() {
        return instance;
    }

    public Map<String, String> getPhoneInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", getAppId());
        map.put("client_id", getClientId());
        map.put("device_id", StoreManager.getInstance().getDeviceId());
        // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    public Map<String, String> getPhoneInfo(String oaid) {
        Map<String, String> map = getPhoneInfo();
        // A null oaid is stored as a null value, since HashMap accepts it.
        map.put("oaid", oaid);
        return map;
    }

    public Map<String, String> getEventInfo(Event event) {
        Map<String, String> map = getPhoneInfo();
        // putAll overwrites on a clash, so an Event field named timestamp or device_id replaces
        // the common value; null event fields are absent and leave the common ones in place.
        map.putAll(MapUtil.format(event));
        return map;
    }

    public String getClientKey() {
        return SdkNativeConstant.clientKey;
    }

    public String getAppId() {
        return SdkNativeConstant.appId;
    }

    public String getClientId() {
        return getPackageName();
    }

    public String getPackageName() {
        return Utils.getApp().getPackageName();
    }
}
