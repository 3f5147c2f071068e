// Stand-in for Facebook's FacebookSdk (not the real library): the real SDK initialises itself at app start; so does this one.
package com.facebook;

public final class FacebookSdk {
    public static boolean isInitialized() {
        return true;
    }
}
