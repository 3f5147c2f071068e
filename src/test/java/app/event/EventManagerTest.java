/*
 * Checks, against the events the test server recorded, that starting the game reports the init
 * event and that events carry their status, accumulated context and stored time.
 */
package app.event;

import com.zenrivan.herosquadgb.PlayHost;
import com.zenrotor.sdkmaster.https.BaseServerCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class EventManagerTest extends PlayHost {

    private List<Map<String, String>> reported(String code) {
        List<Map<String, String>> out = new ArrayList<>();
        // Covers every event recorded so far, across tests, and keeps only those with this code.
        for (Map<String, String> e : server.events) {
            if (code.equals(e.get("code"))) {
                out.add(e);
            }
        }
        return out;
    }

    @Test
    public void startReportsTheInit() {
        // Counts before starting, because the shared server still holds earlier tests' events.
        int before = reported(EventManager.initEvent).size();
        start();
        List<Map<String, String>> init = reported(EventManager.initEvent);
        assertEquals(before + 1, init.size());
        assertEquals("2", init.get(before).get("status"));
    }

    @Test
    public void reportsJoinTheContextAndCarryTheStatus() {
        // A code unique to each run keeps events from other runs against the same server out of
        // the count.
        String code = "test" + System.nanoTime();
        EventManager events = EventManager.getInstance();
        events.putEvent(code, "1700000000000");
        events.sendEvent(code, true, "a");
        settle();
        final String[] answer = new String[1];
        events.sendEventWithCallback(code, false, "b", new BaseServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String msg) {
                answer[0] = msg;
            }
        });
        settle();

        List<Map<String, String>> sent = reported(code);
        assertEquals(2, sent.size());
        assertEquals("2", sent.get(0).get("status"));
        assertEquals("a", sent.get(0).get("context"));
        assertEquals("1", sent.get(1).get("status"));
        // The assertions pin sendEvent's true to status 2 and false to 1, show that contexts for
        // one code accumulate as a|b, and show that the time given to putEvent is sent as tm.
        assertEquals("a|b", sent.get(1).get("context"));
        assertEquals("1700000000000", sent.get(1).get("tm"));
        assertEquals("ok", answer[0]);
    }
}
