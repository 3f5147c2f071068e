/*
 * Simple entry holder: name has a getter and setter, url only a getter.
 */
package com.zenrotor.sdkmaster.model;

/**
 * One float menu entry: its title and the page it opens.
 */
public class FloatItem {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }
}
