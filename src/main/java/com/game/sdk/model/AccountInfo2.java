/*
 * Plain holder that Gson writes into and reads from the cached account list. The no-argument
 * constructor leaves every field null, and getLastAccount returns such an object when no account
 * is marked.
 */
package com.game.sdk.model;

/**
 * A cached account. account and username hold the same value (the list shows account, the login
 * view reads username); token is the fast-login token the server gave at the last login.
 */
public class AccountInfo2 {
    public String account;
    public String username;
    public String password;
    public String token;

    public AccountInfo2() {
    }

    public AccountInfo2(String account, String password, String token) {
        this.account = account;
        this.username = account;
        this.password = password;
        this.token = token;
    }
}
