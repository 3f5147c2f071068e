// Stand-in for Play services' Scope (not the real library).
package com.google.android.gms.common.api;

/**
 * Has no equals or hashCode, so two Scopes with the same uri are not equal, unlike Play services.
 */
public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
