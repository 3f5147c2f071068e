/*
 * Holds the coupon list, which stays null until filled.
 */
package com.zenrotor.sdkmaster.model;

import java.util.List;

/**
 * The member's coupons.
 */
public class JuanList {
    private List<JuanDetails> list;

    public List<JuanDetails> getList() {
        return list;
    }
}
