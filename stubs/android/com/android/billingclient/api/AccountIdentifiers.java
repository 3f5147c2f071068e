// Stand-in for Play Billing's AccountIdentifiers (not the real library), with the library's letter-named getter.
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    /** getObfuscatedAccountId */
    public String a() {
        return obfuscatedAccountId;
    }
}
