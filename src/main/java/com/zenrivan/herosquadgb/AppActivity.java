/*
 * Hosts the Cocos game screen and ties it to the platform SDK. onCreate logs the app's signing key
 * hashes and records the activity in the static instance. It then takes a screen-bright wake lock,
 * keeps the window out of the display cutout on Android P and later, and finally calls
 * GameSdkManager.init with itself. Activity results go on to GameSdkManager for the Facebook and
 * Google login flows. The wake lock is held while the activity is in the foreground: onResume
 * takes it again and onPause drops it.
 */
package com.zenrivan.herosquadgb;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.OnDialogListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.LogUtil;

public class AppActivity extends CocosActivity {
    /**
     * Set in onCreate and read by GameSdkManager to post ad work to the UI thread. It stays null
     * until the first onCreate runs.
     */
    public static AppActivity instance ;
    PowerManager.WakeLock wakeLock;
    //打印keyhash
    private void logKeyHash() {
        // Each signature is hashed on its own, so an app signed with several keys logs several
        // lines. Any exception is caught and only logged, and onCreate then carries on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" gives SHA-1 in the standard providers. Its 20-byte digest becomes 28
                // Base64 characters, and the DEFAULT flag adds a trailing newline to the logged
                // string.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                LogUtil.log("keyhash", "keyhash= " + keyHash);
                System.out.println("keyhash= " + keyHash);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            LogUtil.log("name not found", e1.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtil.log("no such an algorithm", e.toString());
        } catch (Exception e) {
            LogUtil.log("exception", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The results reach the Facebook CallbackManager made in GameSdkManager.init, so they rely
        // on init having run in onCreate first.
        GameSdkManager.instance.dispatchActivityResult( requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logKeyHash();
        // Set before GameSdkManager.init below, because init's success path loads ads through
        // AppActivity.instance.
        instance = this;
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // The lock keeps the screen on at full brightness while held, and is tagged with the
            // class name. It is not counted, so the acquires here and in onResume are one hold,
            // which the release in onPause ends.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getClass().getName());
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();

        //刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // NEVER keeps the window's content out of the cutout area, so no part of the game is
            // drawn under a notch.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }

        // Runs last, after the window setup. init casts its context to AppActivity, so it must be
        // given this activity.
        GameSdkManager.instance.init(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the task's root activity releases the lock here.
        if (!this.isTaskRoot()) {
            return;
        }
        wakeLock.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the activity directly. Only confirming the
        // SDK's exit dialog calls finish, and cancelling leaves the game running.
        YLSDK.getInstance().showExitDialog(this,"确定退出？", new OnDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }
            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
