/*
 * Decodes an image from the app's assets into a drawable that carries the current resources, so it
 * is scaled for the screen density.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ResourceLoader {
    private static final String TAG = "ResourceLoader";

    /**
     * The asset image as a drawable. A missing asset gives an empty drawable (no bitmap), never
     * null.
     */
    public static BitmapDrawable getBitmapDrawableFromAssets(Context context, String file) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(file);
            // decodeStream returns null for data that is not an image, which also ends as a
            // drawable without a bitmap.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(TAG, "asset not found: " + file);
        } finally {
            // The stream is closed whether or not decoding succeeded; a failure while closing is
            // ignored because decoding has already finished.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
