/*
 * Reads screen pixel sizes from Resources.getSystem(), so no Context is needed.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, from the system display metrics.
 */
public class DisplayUtil {

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * A dialog is as wide as the shorter side of the screen, so it fits in either orientation.
     */
    public static int getDialogWidth() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, 1080 by 2340 gives 1080 in portrait and landscape alike.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
