// Stand-in for an obfuscated utilcodex Utils (not the real library): hands on to the real utilcodex Utils.getApp().
package com.blankj.utilcode.util;

import android.app.Application;

public final class b_2 {
    public static Application c() {
        return Utils.getApp();
    }
}
