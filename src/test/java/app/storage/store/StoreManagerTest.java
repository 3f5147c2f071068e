/*
 * Exercises StoreManager under Robolectric: the daily init expiry, read and written through its
 * private preferences, and the log file that writeLog appends to and clearLog empties.
 */
package app.storage.store;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

import app.storage.AppDirs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void initExpiresAtMidnight() throws Exception {
        StoreManager store = StoreManager.getInstance();
        // Reaches prefsStore and then its preferences field by reflection, so the test can write
        // the stored init time directly.
        SharedPreferences prefs = (SharedPreferences) field(field(store, "prefsStore"), "preferences");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        // The expiry rule pinned here: no stored time is not expired, a time before today's local
        // midnight is, and a time after it is not. For example, 23:59 yesterday expires and 00:01
        // today does not.
        prefs.edit().remove("pref_last_init_time").commit();
        assertFalse(store.isInitExpired());
        prefs.edit().putLong("pref_last_init_time", midnight.getTimeInMillis() - 60000).commit();
        assertTrue(store.isInitExpired());
        prefs.edit().putLong("pref_last_init_time", midnight.getTimeInMillis() + 60000).commit();
        assertFalse(store.isInitExpired());
        // After updateInitTime, the init must count as current for the day.
        store.updateInitTime();
        assertFalse(store.isInitExpired());
    }

    @Test
    public void logAppendsAndClearTruncates() {
        StoreManager store = StoreManager.getInstance();
        store.clearLog();
        store.writeLog("first\n");
        store.writeLog("second");
        // A plain newline in a written entry reads back as CR LF.
        assertEquals("first\r\nsecond", store.readLog());

        store.clearLog();
        // clearLog leaves the file in place at zero bytes instead of deleting it.
        File log = new File(AppDirs.getBasePath() + "/log/main.huouniongame");
        assertTrue(log.isFile());
        assertEquals(0, log.length());
    }
}
