// Stand-in for Facebook's AccessToken under its obfuscated name (not the real library): AccessToken is the one token class and extends this.
package com.facebook;

public abstract class a_2 {
    /** getCurrentAccessToken */
    public static a_2 c() {
        return AccessToken.getCurrentAccessToken();
    }

    /** isExpired */
    public abstract boolean n();

    /** getUserId */
    public abstract String m();

    /** getToken */
    public abstract String l();
}
