/*
 * Keeps every account that logged in on this device as one JSON list in SharedPreferences, with
 * the last one's name under a separate key. Each read parses the whole list and each write
 * rewrites it. saveAccount, deleteAccount and clearLastAccount keep the last-account key naming
 * either a listed account or nothing. Per-package device ids share the same preferences file.
 */
package com.game.sdk.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.game.sdk.model.AccountInfo2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The accounts that logged in on this device, newest first, with the last one marked. Kept in
 * SharedPreferences as JSON.
 */
public class AccountCacheManager {
    private static final String PREFS = "huo_account_cache";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_LAST = "last_account";
    private static final String KEY_DEVICE_ID = "device_id_";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AccountCacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A new instance on each call; all state lives in the preferences file, so separate instances
     * never disagree.
     */
    public static AccountCacheManager getInstance(Context context) {
        return new AccountCacheManager(context);
    }

    public static String getCachedDeviceId(Context context, String packageName) {
        // The key is the prefix plus the package name, so "com.a" reads "device_id_com.a"; with
        // nothing cached the result is "0".
        return getInstance(context).prefs.getString(KEY_DEVICE_ID + packageName, "0");
    }

    public static void cacheDeviceId(Context context, String packageName, String deviceId) {
        getInstance(context).prefs.edit().putString(KEY_DEVICE_ID + packageName, deviceId).apply();
    }

    public List<AccountInfo2> getAccountList() {
        // An absent key parses as "[]", an empty list; each call returns a new list that callers
        // may edit before writing it back.
        return gson.fromJson(prefs.getString(KEY_ACCOUNTS, "[]"), new TypeToken<List<AccountInfo2>>() {
        }.getType());
    }

    /**
     * Puts the account first in the list (replacing an older entry of the same name) and marks it
     * as the last account.
     */
    public void saveAccount(String account, String password, String token) {
        List<AccountInfo2> list = getAccountList();
        // Removing first keeps names unique: saving "ab" over [cd, ab] gives [ab, cd].
        removeFrom(list, account);
        list.add(0, new AccountInfo2(account, password, token));
        // Both keys go in one edit, so the list and the last-account mark are applied together.
        prefs.edit().putString(KEY_ACCOUNTS, gson.toJson(list)).putString(KEY_LAST, account).apply();
    }

    /**
     * Never null: with no last account every field of the result is null.
     */
    public AccountInfo2 getLastAccount() {
        AccountInfo2 info = find(prefs.getString(KEY_LAST, ""));
        return info == null ? new AccountInfo2() : info;
    }

    public AccountInfo2 getAccountInfo() {
        return getLastAccount();
    }

    public void clearLastAccount() {
        prefs.edit().remove(KEY_LAST).apply();
    }

    public String getPassword(String account) {
        AccountInfo2 info = find(account);
        // An unknown or empty name gives an empty string rather than null.
        return info == null ? "" : info.password;
    }

    /**
     * The fast-login token saved for the account, which stands for the password of a phone login.
     */
    public String getPhoneCredential(String account) {
        AccountInfo2 info = find(account);
        return info == null ? "" : info.token;
    }

    public void deleteAccount(String account) {
        List<AccountInfo2> list = getAccountList();
        removeFrom(list, account);
        SharedPreferences.Editor editor = prefs.edit().putString(KEY_ACCOUNTS, gson.toJson(list));
        // The last-account mark is cleared only when the deleted name is the marked one.
        if (TextUtils.equals(account, prefs.getString(KEY_LAST, ""))) {
            editor.remove(KEY_LAST);
        }
        editor.apply();
    }

    private AccountInfo2 find(String account) {
        // A null or empty name matches nothing, so an absent last-account key makes find return
        // null.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        for (AccountInfo2 info : getAccountList()) {
            if (account.equals(info.account)) {
                return info;
            }
        }
        return null;
    }

    private static void removeFrom(List<AccountInfo2> list, String account) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(account, list.get(i).account)) {
                list.remove(i);
            }
        }
    }
}
