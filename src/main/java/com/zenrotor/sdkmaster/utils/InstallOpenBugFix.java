/*
 * Registers activity lifecycle callbacks on the application, and only onActivityCreated acts.
 * bugFix has to run before the launcher activity is created for that activity to be checked, and
 * each call registers one more set of callbacks.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * After the first start from the installer, pressing the launcher icon starts the launcher
 * activity again on top of the running task. Such a second launcher activity is finished, so the
 * running game comes back instead.
 */
public class InstallOpenBugFix {

    public static void bugFix(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The task's root activity is always left alone, so a normal first launch runs.
                if (activity.isTaskRoot()) {
                    return;
                }
                Intent intent = activity.getIntent();
                // Only an intent that is both MAIN and LAUNCHER is finished; other activities
                // opened inside the task pass through.
                if (intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
