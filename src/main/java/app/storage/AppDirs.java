package app.storage;

import com.blankj.utilcode.util.b_2;

public class AppDirs {

    /**
     * The app's private files directory.
     */
    public static String getBasePath() {
        return b_2.c().getFilesDir().getAbsolutePath();
    }
}
