/*
 * Callback the game passes to uploadRole: submitSuccess runs once the server accepts the role, and
 * submitFail runs with the server's or network error message.
 */
package com.zenrotor.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
