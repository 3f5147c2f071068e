/*
 * Keeps a map of events keyed by code and reports them to the server through NetworkApi. putEvent
 * registers an event for a code. sendEvent and sendEventWithCallback look that event up, set its
 * status, append extra context and enqueue the network request. The stored Event object is
 * modified in place, so a later send for the same code sees the context left by the previous one.
 */
package app.event;

import android.text.TextUtils;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 事件管理类
 */
public class EventManager {

    public static String initEvent = "init";
    public static String loginEvent = "login";
    public static String switchLoginEvent = "switchLogin";
    public static String logoutEvent = "logout";
    public static String submitRoleEvent = "submitRoleEvent";
    public static String payEvent = "pay";
    public static String EVENT_QUICK_LOGIN = "quickLogin";

    /**
     * Keyed by event code; putEvent with a code already present replaces the earlier Event.
     */
    private Map<String, Event> eventMap;

    private static class EventManagerHolder {
        private static EventManager instance = new EventManager();
    }

    public static EventManager getInstance() {
        return EventManagerHolder.instance;
    }

    public EventManager() {
        eventMap = new HashMap<String, Event>();
    }

    public void putEvent(String code, String tm) {
        Event e = new Event(code, tm);
        eventMap.put(code, e);
    }

    /**
     * A code that was never registered falls back to a fresh Event that is sent but not stored in
     * the map. Status is "2" for a true result and "1" for false.
     */
    public void sendEvent(String code, boolean result, String othInfo) {
        Event e = eventMap.get(code);
        if (e == null) {
            e = new Event();
        }
        e.setStatus(result ? "2" : "1");
        // Joins old and new context with "|": context "a" and othInfo "b" give "a|b", while an
        // empty context gives just "b".
        String preCon = (TextUtils.isEmpty(e.getContext())) ? "" : e.getContext() + "|";
        e.setContext(preCon + othInfo);

        NetworkApi.getInstance().event(e).enqueue(new LogServerCallback());
    }

    /**
     * Same steps as sendEvent, except that the caller's callback receives the server response
     * instead of a LogServerCallback.
     */
    public void sendEventWithCallback(String code, boolean result, String othInfo, BaseServerCallback callback) {
        Event e = eventMap.get(code);
        if (e == null) {
            e = new Event();
        }
        e.setStatus(result ? "2" : "1");
        String preCon = (TextUtils.isEmpty(e.getContext())) ? "" : e.getContext() + "|";
        e.setContext(preCon + othInfo);
        NetworkApi.getInstance().event(e).enqueue(callback);
    }
}
