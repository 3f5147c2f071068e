/*
 * Event holder: the two-argument constructor sets code and start time, while status and context
 * are filled later through their setters.
 */
package com.zenrotor.sdkmaster.model;

/**
 * A reported SDK event: its code, start time, status ("2" success, "1" failure) and context.
 */
public class Event {
    /**
     * Only context can be read back; code, tm and status have no getters.
     */
    private String code;
    private String tm;
    private String status;
    private String context;

    public Event() {
    }

    public Event(String code, String tm) {
        this.code = code;
        this.tm = tm;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
