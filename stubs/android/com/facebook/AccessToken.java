// Stand-in for Facebook's AccessToken (not the real library): the token the stand-in login made, kept as the current one.
package com.facebook;

public class AccessToken {
    /**
     * Every token expires 60 days after it is built, whereas real tokens carry the expiry the
     * server issued.
     */
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final long expires;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.expires = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
