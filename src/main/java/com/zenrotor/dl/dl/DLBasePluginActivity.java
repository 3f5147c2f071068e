/*
 * Base activity for the SDK screens; it stores itself in that during onCreate.
 */
package com.zenrotor.dl.dl;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's own screens: a plain Activity that offers itself as {@code that} and lets a
 * subclass decide whether back closes it.
 */
public class DLBasePluginActivity extends Activity {

    protected Activity that;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        that = this;
    }

    /**
     * Called from onBackPressed: true closes the screen, false keeps it open.
     */
    public void setBackFinish(boolean backFinish) {
        // False does nothing, so the screen stays open; true finishes it at once.
        if (backFinish) {
            finish();
        }
    }
}
