/*
 * Renders a laid-out view into a bitmap and writes it as a PNG named after the account. It falls
 * back to the internal files directory when external storage is unavailable.
 */
package com.zenrotor.sdkmaster.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewUtil {
    private static final String TAG = "ViewUtil";

    /**
     * Saves a picture of the view as <account>.png in the app's external pictures directory.
     * That directory belongs to the app, so no storage permission is needed for it.
     */
    public static void applyStoragePermissionAndSavePic(View view, String account) {
        // A view that has not been laid out has zero size, and createBitmap rejects zero
        // dimensions, so nothing is saved.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getExternalFilesDir returns null when shared storage is not mounted, hence the fallback
        // to internal storage.
        File dir = view.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = view.getContext().getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // An existing picture for the same account is overwritten.
        File file = new File(dir, account + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.d(TAG, "saved " + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled once written or after a write failure, freeing its pixel
            // memory.
            bitmap.recycle();
        }
    }
}
