/*
 * Filled by handleLoginResult, which puts the user's mem_id in all three id fields.
 */
package com.zenrotor.gamesdk.model;

/**
 * What the game gets on login: the user's id and session token.
 */
public class LogincallBack {
    public String uuid;
    public String user_token;
    public String mem_id;
    public String uid;
}
