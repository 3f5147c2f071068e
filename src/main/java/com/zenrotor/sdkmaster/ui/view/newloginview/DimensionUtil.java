/*
 * Converts pixels to sp by dividing by scaledDensity, e.g. 30 px at a scaledDensity of 2.0 gives
 * 15.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;

public class DimensionUtil {

    public static float pxToSp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
