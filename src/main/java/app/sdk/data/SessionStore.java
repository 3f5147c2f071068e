/*
 * Holds login session values in static fields shared by all callers; they stay unset until
 * something assigns them.
 */
package app.sdk.data;

/**
 * The logged-in session: the server token and the last uploaded role info (JSON).
 */
public class SessionStore {
    public static String token;
    public static String roleInfo;
}
