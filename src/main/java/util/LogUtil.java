/*
 * Inherits the log methods of utils.LogUtil without changes.
 */
package util;

public class LogUtil extends utils.LogUtil {
}
