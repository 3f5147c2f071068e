// Stand-in for Facebook's internal FetchedAppSettingsManager (not the real library): there are settings for any app id given.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    /** null when there is no app id */
    public static Object getAppSettingsWithoutQuery(String applicationId) {
        // Returns the id string itself, not a FetchedAppSettings.
        return applicationId;
    }
}
