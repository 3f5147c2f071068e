// Stand-in for Facebook's Profile under its obfuscated name (not the real library): Profile is the one profile class and extends this.
package com.facebook;

public abstract class v0_2 {
    /** getCurrentProfile */
    public static v0_2 b() {
        return Profile.getCurrentProfile();
    }

    public abstract String getName();
}
