/*
 * Read-only order state; both statuses are strings, so compare them as text, e.g.
 * "2".equals(getStatus()).
 */
package com.zenrotor.sdkmaster.model;

/**
 * Order state: status "2" is paid, cpStatus "2" is delivered to the game.
 */
public class QueryOrder {
    private String status;
    private String cpStatus;

    public String getStatus() {
        return status;
    }

    public String getCpStatus() {
        return cpStatus;
    }

    /**
     * Shows both statuses; a null one prints as null.
     */
    @Override
    public String toString() {
        return "QueryOrder{status='" + status + "', cpStatus='" + cpStatus + "'}";
    }
}
