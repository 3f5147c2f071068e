/*
 * Receives logout results, each as a code plus two message strings.
 */
package com.zenrotor.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int code, String message, String msg);

    void logoutError(int code, String message, String msg);
}
