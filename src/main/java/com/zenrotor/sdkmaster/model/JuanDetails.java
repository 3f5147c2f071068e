/*
 * Read-only coupon record exposed through getters only, with no setters and no constructor beyond
 * the default.
 */
package com.zenrotor.sdkmaster.model;

/**
 * A coupon: price is taken off an order of at least condition, between beginTime and endTime
 * (unix seconds).
 */
public class JuanDetails {
    private int id;
    private String title;
    private float price;
    private float condition;
    /**
     * Times are in seconds, so multiply by 1000 before passing them to Java's millisecond time
     * APIs.
     */
    private long beginTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public float getCondition() {
        return condition;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
