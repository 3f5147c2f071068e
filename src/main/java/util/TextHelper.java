/*
 * trim strips characters up to U+0020, so tabs and newlines count as blank.
 */
package util;

public class TextHelper {

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
