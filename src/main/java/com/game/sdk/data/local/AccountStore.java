/*
 * Creates and keeps a random account name and password for one-tap registration in their own
 * SharedPreferences. getAccount replaces the stored pair once AccountCacheManager holds a password
 * for that name, that is, once it has logged in here. getPassword calls getAccount first, so the
 * password always belongs to the account returned.
 */
package com.game.sdk.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.game.sdk.data.cache.AccountCacheManager;

import java.security.SecureRandom;

/**
 * The random account offered for one-tap registration: made on first request and kept, so the
 * form shows the same pair each time it opens, until that account has logged in on this device.
 */
public class AccountStore {
    private static final String PREFS = "huo_account_store";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    /**
     * The letters leave out l and o, and the digits leave out 0 and 1.
     */
    private static final String LETTERS = "abcdefghijkmnpqrstuvwxyz";
    private static final String DIGITS = "23456789";

    private final Context context;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private AccountStore(Context context) {
        this.context = context;
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccountStore getInstance(Context context) {
        return new AccountStore(context);
    }

    /**
     * 6 to 20 of [A-Za-z0-9_], as the account rule asks: two letters and eight digits.
     */
    public String getAccount() {
        String account = prefs.getString(KEY_ACCOUNT, "");
        if (account.isEmpty() || !AccountCacheManager.getInstance(context).getPassword(account).isEmpty()) {
            // Names come out as two letters and then eight digits, for example "ab23456789"; the
            // password is eight characters drawn from both sets.
            prefs.edit().putString(KEY_ACCOUNT, pick(LETTERS, 2) + pick(DIGITS, 8))
                    .putString(KEY_PASSWORD, pick(LETTERS + DIGITS, 8)).apply();
        }
        return prefs.getString(KEY_ACCOUNT, "");
    }

    public String getPassword() {
        getAccount();
        return prefs.getString(KEY_PASSWORD, "");
    }

    private String pick(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        // Each character is drawn on its own with SecureRandom, so repeats are possible.
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
