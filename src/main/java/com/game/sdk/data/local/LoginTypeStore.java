/*
 * Stores the source of the last login as a string in its own SharedPreferences. It returns the
 * account type when nothing has been stored yet.
 */
package com.game.sdk.data.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the last login came from: "youlong" (an SDK account, the default), "Facebook" or "Google".
 */
public class LoginTypeStore {
    public static final String TYPE_ACCOUNT = "youlong";
    private static final String PREFS = "huo_login_type";
    private static final String KEY_TYPE = "login_type";

    private final SharedPreferences prefs;

    private LoginTypeStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LoginTypeStore getInstance(Context context) {
        return new LoginTypeStore(context);
    }

    public String getLoginType() {
        return prefs.getString(KEY_TYPE, TYPE_ACCOUNT);
    }

    public void setLoginType(String type) {
        // Any string is stored as given; nothing here checks it against the known types.
        prefs.edit().putString(KEY_TYPE, type).apply();
    }
}
