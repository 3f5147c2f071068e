/*
 * Startup data holder whose one field stays null until assigned.
 */
package com.zenrotor.sdkmaster.model;

public class ZenroTorStartUp {
    /** The float menu's pages. */
    public FloatInfo float_info;
}
