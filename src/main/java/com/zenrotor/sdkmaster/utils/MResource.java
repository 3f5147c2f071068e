/*
 * Resolves resource ids by name at run time through Resources.getIdentifier, so callers name
 * resources as text instead of using generated R fields.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;

/**
 * Looks a resource id up by type and name in the context's package; 0 when there is none.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
