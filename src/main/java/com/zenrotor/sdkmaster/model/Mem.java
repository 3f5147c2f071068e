/*
 * Credential holder with public fields; the one-argument constructor leaves password null until
 * set directly.
 */
package com.zenrotor.sdkmaster.model;

/**
 * Account credentials sent to login and reg.
 */
public class Mem {
    public String username;
    public String password;

    public Mem(String username) {
        this.username = username;
    }

    public Mem(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
