/*
 * Clears only the last-account mark in AccountCacheManager. The manager is built from the
 * application held by Utils, so callers need no Context.
 */
package com.game.sdk.data;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.data.cache.AccountCacheManager;

/**
 * The fast-login entry point: the last account whose token the returning player logs in with.
 */
public class FastLoginCache {

    /**
     * Forgets the last account, so the next login shows the full login view instead of retrying
     * a token the server refused. The account stays in the saved-accounts list.
     */
    public static void clear() {
        AccountCacheManager.getInstance(Utils.getApp()).clearLastAccount();
    }
}
