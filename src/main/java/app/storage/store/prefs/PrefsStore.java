/*
 * Wraps one private SharedPreferences file with typed getters and setters for the device id, a
 * hint flag and the last init time, plus generic string and boolean access. Missing keys fall back
 * to defaults ("" or false, and the current time for the last init time). Every write goes through
 * commit(), so it is persisted synchronously before returning.
 */
package app.storage.store.prefs;

import app.storage.Marker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

@Marker
public class PrefsStore {

    private static final String KEY_DEVICE_ID = "pref_device_id";
    private static final String KEY_TURN_OFF_HINT = "pref_turn_off_action_hint";
    private static final String KEY_LAST_INIT_TIME = "pref_last_init_time";

    private final String prefsName;
    private SharedPreferences preferences;

    public PrefsStore(Context context) {
        prefsName = "com.zenrotor.huounion.sdk.pref";
        // Uses the application context so the store does not keep a caller's Activity alive.
        preferences = context.getApplicationContext()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean isTurnOffHintShown() {
        return preferences.getBoolean(KEY_TURN_OFF_HINT, false);
    }

    public void setTurnOffHintShown() {
        // commit() writes to disk synchronously and blocks the calling thread until it finishes.
        preferences.edit().putBoolean(KEY_TURN_OFF_HINT, true).commit();
    }

    public String getDeviceId() {
        return preferences.getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String id) {
        preferences.edit().putString(KEY_DEVICE_ID, id).commit();
    }

    public void updateLastInitTime() {
        preferences.edit().putLong(KEY_LAST_INIT_TIME, new Date().getTime()).commit();
    }

    public long getLastInitTime() {
        // Defaults to the current time when the key is absent, so a first run looks freshly
        // initialized.
        return preferences.getLong(KEY_LAST_INIT_TIME, new Date().getTime());
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * Stored "a" with value "b" and separator "," gives "a,b"; an empty or missing stored value
     * gives just "b". The result is both persisted and returned.
     */
    public String appendString(String key, String value, String splitStr) {
        String originStr = getString(key);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(originStr)) {
            sb.append(originStr).append(splitStr);
        }
        sb.append(value);
        putString(key, sb.toString());
        return sb.toString();
    }

}
