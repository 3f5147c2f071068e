/*
 * Hands out view ids from View.generateViewId, which do not collide with resource ids.
 */
package com.zenrotor.sdkmaster.utils;

import android.view.View;

/**
 * Unique ids for code-built views; safe to call from static initialisers.
 */
public class ID {

    public static int next() {
        return View.generateViewId();
    }
}
