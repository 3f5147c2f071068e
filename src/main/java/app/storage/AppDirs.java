/*
 * Resolves the app's private files directory through the application that Utils holds.
 */
package app.storage;

import com.blankj.utilcode.util.Utils;

public class AppDirs {

    /**
     * The app's private files directory.
     */
    public static String getBasePath() {
        return Utils.getApp().getFilesDir().getAbsolutePath();
    }
}
