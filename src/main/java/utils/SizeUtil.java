/*
 * Uses the system resources' density, so no context is needed; the result is unrounded float
 * pixels.
 */
package utils;

import android.content.res.Resources;

public class SizeUtil {

    /**
     * dp to pixels on this screen.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
