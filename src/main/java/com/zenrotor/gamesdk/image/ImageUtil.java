/*
 * Builds a gallery picker intent and a camera intent for choosing an image, and turns the returned
 * intents back into a local file path. The camera intent carries its own output file URI, so that
 * same intent object has to be passed back to getResultImagePath. getResultImagePath tries the
 * gallery result first and then falls back to the camera's output path.
 */
package com.zenrotor.gamesdk.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();

    public static Intent createGalleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        // A null chooser title lets the system show its default chooser heading.
        return Intent.createChooser(galleryIntent, null);
    }

    public static String getImageDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/WebViewUploadImage";
    }

    /**
     * Each call makes a new timestamped target file, and its path is kept only in the intent's
     * EXTRA_OUTPUT extra.
     */
    public static Intent createCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, toFileUri(newImageFilePath()));
        return intent;
    }

    private static Uri toFileUri(String file) {
        return Uri.fromFile(new File(file));
    }

    public static String getResultImagePath(Context context, Intent cameraIntent, Intent galleryIntent) {
        String path = null;
        if (galleryIntent != null) {
            if (galleryIntent.getData() != null) {
                Uri uri = galleryIntent.getData();
                path = FilePathUtil.getPathFromUri(context, uri);
            }
            // The gallery result wins only when it names an existing file. Otherwise a file-scheme
            // camera output URI replaces path, and if there is none the earlier value, possibly
            // null, is returned.
            if (isValidImageFile(path)) return path;
        }
        if (cameraIntent != null) {
            Uri uri = cameraIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (uri != null) {
                String scheme = uri.getScheme();
                // Only file URIs carry a direct filesystem path here; content URIs are not
                // resolved in this branch.
                if (scheme != null && scheme.startsWith("file")) {
                    path = uri.getPath();
                }
            }
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    if (file.isFile()) {
                    } else {
                    }
                }
            }
        }
        return path;
    }

    private static boolean isValidImageFile(String path) {
        if (TextUtils.isEmpty(path)) return false;

        File file = new File(path);
        if (!file.exists()) return false;

        return true;
    }

    private static String newImageFilePath() {
        // For example, a clock reading of 1500 gives "<image dir>/1500.jpg", so two calls in the
        // same millisecond produce the same name.
        return getImageDir() + "/" + System.currentTimeMillis() + ".jpg";
    }
}
