/*
 * Holds float menu entries; the list starts empty, not null.
 */
package com.zenrotor.sdkmaster.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The float menu's web pages.
 */
public class FloatInfo {
    public List<FloatItem> list = new ArrayList<>();
}
