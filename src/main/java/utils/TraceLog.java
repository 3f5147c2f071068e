/*
 * record logs at info level with the key as the tag, subject to the LogConfig switch.
 */
package utils;

import com.zenrotor.sdkmaster.utils.Logger;

/**
 * Records a named value in the log.
 */
public class TraceLog extends Logger {

    public static void record(String key, Object value) {
        info(key, value);
    }
}
