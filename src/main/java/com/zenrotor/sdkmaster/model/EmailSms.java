/*
 * Plain request body whose three public fields are set directly.
 */
package com.zenrotor.sdkmaster.model;

/**
 * A request for a code sent to an email address.
 */
public class EmailSms {
    public int type;
    public String username;
    public String email;
}
