/*
 * Connects a web page's file input to Android's image pickers. The chrome client keeps the page's
 * callback. It then opens the chooser at once if the camera permission is held, or asks for the
 * permission first. The hosting activity must forward onActivityResult and
 * onRequestPermissionsResult here. The result, a file Uri or null, is delivered once, and then the
 * callback is cleared.
 */
package com.zenrotor.gamesdk.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenrotor.sdkweb.view.HuoWebView;

import java.io.File;

/**
 * Lets a page of the bound web view upload an image: its file chooser opens the gallery (and the
 * camera once that permission is granted), and the picked image goes back to the page.
 */
public class KuaiFuPay {
    private static final int REQUEST_CODE_IMAGE = 0x1101;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 0x1102;

    private Activity activity;
    /**
     * Holds at most one pending page callback; it must be answered, even with null, before the
     * page can open the chooser again.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Kept so the result step can tell ImageUtil which camera intent was offered; null when the
     * chooser had no camera.
     */
    private Intent cameraIntent;

    public KuaiFuPay(Activity activity) {
        this.activity = activity;
    }

    public void bindWebView(HuoWebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (filePathCallback != null) {
                    // A still-pending earlier request is cancelled with null before the new
                    // callback replaces it.
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openChooser(true);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
                }
                // Returning true tells the WebView that this client handles the chooser and will
                // call the callback.
                return true;
            }
        });
    }

    private void openChooser(boolean withCamera) {
        Intent chooser = ImageUtil.createGalleryIntent();
        cameraIntent = null;
        if (withCamera) {
            cameraIntent = ImageUtil.createCameraIntent();
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        activity.startActivityForResult(chooser, REQUEST_CODE_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_IMAGE || filePathCallback == null) return;
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            String path = ImageUtil.getResultImagePath(activity, cameraIntent, data);
            // Only an existing regular file is returned; anything else answers the page with null,
            // just as a cancel does.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                result = new Uri[]{Uri.fromFile(new File(path))};
            }
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_CAMERA_PERMISSION || filePathCallback == null) return;
        // A denied camera permission still opens the chooser, with the gallery only.
        openChooser(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    public void release() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        activity = null;
    }
}
