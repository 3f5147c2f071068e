/*
 * Makes sure a regular file exists at a path, creating missing parent directories first.
 */
package util;

import java.io.File;
import java.io.IOException;

public class FileHelper {

    /**
     * True if the file exists afterwards: an existing file, or a new one created together with its
     * parent directories. A directory of that name gives false.
     */
    public static boolean createOrExistsFile(File file) {
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in between, and this method then
            // reports failure.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
