/*
 * Static flags shared by the SDK screens; a login is required until something clears
 * loginRequired.
 */
package com.zenrotor.gamesdk;

/**
 * Login state shared by the SDK screens: a login is running, the game must log in, the session
 * is valid.
 */
public class GameSdkState {
    public static boolean loggingIn;
    public static boolean loginRequired = true;
    public static boolean sessionValid;
}
