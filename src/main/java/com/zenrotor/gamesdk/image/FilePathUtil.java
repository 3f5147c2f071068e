/*
 * Resolves a picked image Uri into a local file path. A file Uri gives its path directly. A
 * content Uri first tries the MediaStore data column, and when that is missing or empty the stream
 * is copied into the app cache directory. Any other scheme, and any failure, gives null.
 */
package com.zenrotor.gamesdk.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's Uri into a file path: file: Uris directly, content: Uris through their
 * _data column, or else by copying the content into the cache directory.
 */
public class FilePathUtil {

    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri);
            if (!TextUtils.isEmpty(path)) {
                return path;
            }
            return copyToCache(context, uri);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // A provider that rejects the column throws; the catch turns that into null, so the
            // caller falls back to copying.
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the column is absent.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the content into the cache directory under its display name (or the current time).
     */
    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            // Without a display name, the file is named from the current time in milliseconds plus
            // ".jpg".
            name = System.currentTimeMillis() + ".jpg";
        }
        // Wrapping the name in File and keeping only getName drops any directory part, so a name
        // like "a/b.jpg" is written as b.jpg in the cache.
        File file = new File(context.getCacheDir(), new File(name).getName());
        // A file of the same name already in the cache is overwritten.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1, writing only the bytes each read
            // delivered.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
