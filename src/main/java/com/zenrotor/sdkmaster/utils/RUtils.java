/*
 * Shorthands over MResource for the layout, id and drawable types; a misspelt name yields 0 rather
 * than an exception, so callers must check it.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class RUtils {

    public static int layout(Context context, String name) {
        return MResource.getIdByName(context, "layout", name);
    }

    public static int id(Context context, String name) {
        return MResource.getIdByName(context, "id", name);
    }

    public static int drawable(Context context, String name) {
        return MResource.getIdByName(context, "drawable", name);
    }
}
