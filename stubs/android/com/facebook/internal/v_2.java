// Stand-in for Facebook's internal FetchedAppSettingsManager under its obfuscated name (not the real library): there are settings for any app id given.
package com.facebook.internal;

public final class v_2 {
    /** getAppSettingsWithoutQuery: null when there is no app id */
    public static Object f(String applicationId) {
        return applicationId;
    }
}
