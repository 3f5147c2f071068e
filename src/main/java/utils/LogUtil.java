/*
 * log forwards to Logger.debug, so it prints only while LogConfig has logging on.
 */
package utils;

import com.zenrotor.sdkmaster.utils.Logger;

public class LogUtil extends Logger {

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }
}
