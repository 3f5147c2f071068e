/*
 * Plain request body; the two-argument constructor sets type and mobile and leaves code null until
 * assigned.
 */
package com.zenrotor.sdkmaster.model;

/**
 * A phone number with the code the server sent to it. type 2 is the login code.
 */
public class Sms {
    public int type;
    public String mobile;
    public String code;

    public Sms() {
    }

    public Sms(int type, String mobile) {
        this.type = type;
        this.mobile = mobile;
    }
}
