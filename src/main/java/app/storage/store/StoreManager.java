/*
 * Single app-wide facade over a PrefsStore for small settings and a LogFileStore for one log file,
 * both built on the Context from Utils.getApp(). Most methods just delegate. isInitExpired
 * combines the stored last-init timestamp with today's local midnight to decide whether
 * initialization already ran today; updateInitTime records that timestamp.
 */
package app.storage.store;

import app.storage.store.file.LogFileStore;
import app.storage.store.prefs.PrefsStore;

import com.blankj.utilcode.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class StoreManager {

    private final PrefsStore prefsStore;
    private final LogFileStore logStore;
    private final SimpleDateFormat dateFormat;

    private static class StoreManagerHolder {
        private static StoreManager instance = new StoreManager();
    }

    public static StoreManager getInstance() {
        return StoreManagerHolder.instance;
    }

    /**
     * Private with a holder-class instance, so the stores are built lazily on the first
     * getInstance() call; Utils must already hold the app by then.
     */
    private StoreManager() {
        prefsStore = new PrefsStore(Utils.getApp());
        logStore = new LogFileStore(Utils.getApp());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public String readLog() {
        return logStore.readLog();
    }

    public void writeLog(String content) {
        logStore.writeLog(content);
    }

    /**
     * Writing empty content makes LogFileStore open the file in overwrite mode, truncating it
     * instead of appending.
     */
    public void clearLog() {
        logStore.writeLog("");
    }

    public void setDeviceId(String id) {
        prefsStore.setDeviceId(id);
    }

    public String getDeviceId() {
        return prefsStore.getDeviceId();
    }

    public boolean isTurnOffHintShown() {
        return prefsStore.isTurnOffHintShown();
    }

    public boolean getFlag(String key) {
        return prefsStore.getBoolean(key);
    }

    public void setTurnOffHintShown() {
        prefsStore.setTurnOffHintShown();
    }

    public void updateInitTime() {
        prefsStore.updateLastInitTime();
    }

    /**
     * A last init at 23:00 yesterday falls before today's midnight and returns true. If no time
     * was ever stored, PrefsStore returns the current time, so this returns false.
     */
    public boolean isInitExpired() {
        long lastInitTime = prefsStore.getLastInitTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        // This set overload leaves MILLISECOND untouched, so todayZeroTime can lie up to 999 ms
        // after midnight.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), 0, 0, 0);
        long todayZeroTime = cal.getTimeInMillis();
        return lastInitTime < todayZeroTime;
    }

    public void putFlag(String key, boolean value) {
        prefsStore.putBoolean(key, value);
    }

    public void putValue(String key, String value) {
        prefsStore.putString(key, value);
    }

    public String getValue(String key) {
        return prefsStore.getString(key);
    }

    /**
     * Stores and returns the joined string; see PrefsStore.appendString.
     */
    public String appendValue(String key, String value, String separator) {
        return prefsStore.appendString(key, value, separator);
    }
}
