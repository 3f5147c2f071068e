/*
 * Login failure handed to the game by onLoginError: the server's code and message.
 */
package com.zenrotor.gamesdk.model;

public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
