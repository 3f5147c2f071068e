/*
 * Answers questions about the app's private directories and external storage: their paths, whether
 * external storage is mounted and writable, and how much space is free. Every free-space figure
 * comes from availableBytes, which multiplies StatFs available blocks by block size. The MB
 * variants divide that by 1024*1024, and the threshold predicates compare the result against a
 * caller-supplied size using strict comparisons.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class StorageUtils {

    public static final int LEVEL_WARN = 1;

    public static final int LEVEL_CRITICAL = 2;

    /**
     * 获取缓存的目录
     */
    public static String getCachePath() {
        // Cache, files and data paths all come from the Context that Utils.getApp() returns, so they are
        // app-private and need no storage permission.
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }

    /**
     * Strictly greater: exactly 100.0 MB free with sizeMB 100 returns false.
     */
    public static boolean hasFilesSpaceAbove(int sizeMB) {
        return getFilesFreeMb() > sizeMB;
    }

    public static String getDataPath() {
        // Parent of the files directory, i.e. the app's own data directory that contains files/
        // and cache/.
        return Utils.getApp().getFilesDir().getParent();
    }

    public static String getFilesPath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }

    // 返回外存卡存储的绝对路径
    public static String getExternalPath() {
        // Both branches return the external storage root, so the result does not depend on the
        // mount state.
        File sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); //判断SD卡是否存在
        if (sdCardExist) {
            return sdDir.getAbsolutePath();
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * True only when storage is mounted and the root directory reports canWrite().
     */
    public static boolean isExternalWritable() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
            return Environment.getExternalStorageDirectory().canWrite();
        else
            return false;
    }

    public static boolean hasFilesSpaceAboveMb(int sizeMB) {
        return getFilesFreeMbAlt() > sizeMB;
    }

    /**
     * 返回内存卡剩余存储空间(MB)
     */
    public static double getFilesFreeMb() {
        return availableMegabytes(getFilesPath());
    }


    /**
     * Requires mounted, writable storage and free MB strictly above sizeMB; unmounted storage
     * gives false without querying StatFs.
     */
    public static boolean hasExternalSpaceAbove(int sizeMB) {
        File sdDir = Environment.getExternalStorageDirectory();
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return sdDir.canWrite() && sizeMB < getExternalFreeMb();
        } else
            return false;
    }

    /**
     * Returns true when free space exceeds sizeMB. For example, with 500.5 MB free, sizeMB 500
     * gives true and sizeMB 501 gives false; unwritable storage gives false.
     */
    public static boolean hasExternalSpaceBelow(int sizeMB) {
        if (!isExternalWritable())
            return false;
        else {
            double free = getExternalFreeMbAlt();
            if (sizeMB >= free)
                return false;
            return true;
        }
    }

    /**
     * Byte-level version of the same check, avoiding MB rounding; true only when sizeBytes is
     * strictly below the free bytes.
     */
    public static boolean hasExternalSpaceBytes(long sizeBytes) {
        if (!isExternalWritable())
            return false;
        else {
            long free = getExternalFreeBytes();
            return sizeBytes < free;
        }
    }

    /**
     * 获取指定路径剩余存储空间(MB)
     */
    private static double availableMegabytesAt(String path) {
        // Converts bytes to MB: 2,097,152 bytes gives 2.0.
        return ((double) availableBytes(path)) / (1024 * 1024);
    }

    /**
     * 返回剩余存储空间(MB)
     */

    private static double availableMegabytes(String path) {
        return ((double) availableBytes(path)) / (1024 * 1024);
    }

    /**
     * Available space on devices's memory
     *
     * @param path The path to the directory that the file system will be examined.
     */
    @SuppressLint("NewApi")
    private static long availableBytes(String path) {
        // The long-returning StatFs getters keep blocks times block size in long arithmetic, so
        // large volumes are not truncated to int.
        StatFs stat = new StatFs(path);
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }


    /**
     * 返回外存卡剩余存储空间(MB)
     */
    public static double getExternalFreeMb() {
        return availableMegabytes(getExternalPath());
    }

    /**
     * 获取内存卡剩余存储空间(MB)
     */
    public static double getFilesFreeMbAlt() {
        return availableMegabytesAt(getFilesPath());
    }

    /**
     * Raw free bytes at the external storage root, queried whatever its mount state.
     */
    public static long getExternalFreeBytes() {
        return availableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
    }


    /**
     * 获取外存储剩余存储空间(MB)
     */
    public static double getExternalFreeMbAlt() {
        return availableMegabytesAt(Environment.getExternalStorageDirectory().getAbsolutePath());
    }


}
