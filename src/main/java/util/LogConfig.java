/*
 * A process-wide switch read on every log call; volatile makes a change by one thread visible to
 * loggers on other threads.
 */
package util;

/**
 * Whether the SDK's loggers write anything. Off until someone turns it on.
 */
public class LogConfig {

    private static final LogConfig instance = new LogConfig();

    private volatile boolean logEnabled;

    public static LogConfig getInstance() {
        return instance;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
