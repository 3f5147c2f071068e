/*
 * Reads a string resource by name; an unknown name gives id 0, which getString rejects with
 * Resources.NotFoundException.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

public class StringUtils {

    /**
     * The string resource named resName.
     */
    public static String getString(Context context, String resName) {
        return context.getResources().getString(MResource.getIdByName(context, "string", resName));
    }
}
