/*
 * Only IOException from close is swallowed; a RuntimeException still reaches the caller.
 */
package util;

import java.io.Closeable;
import java.io.IOException;

public class CloseHelper {

    /**
     * Closes if not null, ignoring any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
