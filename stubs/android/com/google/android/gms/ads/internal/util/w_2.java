// Stand-in for an obfuscated Play services helper (not the real library): sets the window's display-cutout mode.
package com.google.android.gms.ads.internal.util;

import android.view.WindowManager;

public final class w_2 {
    public static void a(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
