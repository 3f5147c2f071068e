/*
 * Screen helpers for SDK windows: dp to pixels, sizing an activity's window as a centred box, a
 * transparent window background, and epoch seconds to date text.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MetricUtil {

    /**
     * dp to whole pixels, rounded.
     */
    public static int getDip(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up for positive values: 3dp at density 2.625
        // is 7.875, plus 0.5 is 8.375, giving 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sizes the activity's window as a centred dialog: widthDp wide (kept within screenRatio of
     * the screen's width) and heightRatio of the screen's height tall (at most the screen).
     * yOffset moves it down from the centre (pixels).
     */
    public static void setWindowDisplayMode(Activity activity, int widthDp, float heightRatio, float screenRatio, int yOffset) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Example: 360dp at density 3 is 1080px, but on a 1080px-wide screen with screenRatio 0.9
        // the cap is 972, so the width is 972.
        int width = Math.min(getDip(activity, widthDp), (int) (metrics.widthPixels * screenRatio));
        // A heightRatio above 1 is clamped, so the height never exceeds the screen's pixel height.
        int height = (int) (metrics.heightPixels * Math.min(heightRatio, 1f));
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        lp.y = yOffset;
        window.setAttributes(lp);
    }

    /**
     * Clears the window background so only the content view's own background shows.
     */
    public static void translucentActivity(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Unix seconds to a yyyy-MM-dd date text.
     */
    public static String timeStamp2Date(String seconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The seconds become milliseconds as a long, so large values do not overflow; non-numeric
        // text throws NumberFormatException. The default locale and time zone decide the day: 0
        // reads as 1970-01-01 in UTC but 1969-12-31 west of Greenwich.
        return sdf.format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
