/*
 * Plain account holder whose fields are all public.
 */
package com.zenrotor.sdkmaster.model;

/**
 * The account the server answers a login or registration with. user_token is the session token
 * sent back in the HS-Token header.
 */
public class User {
    public String mem_id;
    public String username;
    public String password;
    public String fast_login_token;
    public String user_token;

    /**
     * Only mem_id and username are printed, keeping password and both tokens out of the string.
     */
    @Override
    public String toString() {
        return "User{mem_id='" + mem_id + "', username='" + username + "'}";
    }
}
