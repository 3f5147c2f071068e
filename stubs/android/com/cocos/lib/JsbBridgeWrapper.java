// Stand-in for the Cocos engine's JsbBridgeWrapper (not the real library): keeps the script listeners and records what Java dispatches to the script.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();

    private final Map<String, List<OnScriptEventListener>> listeners = new HashMap<>();

    /** Every event handed to the script side, as {event, arg}, oldest first. */
    public final List<String[]> dispatchedToScript = new ArrayList<>();

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public void addScriptEventListener(String eventName, OnScriptEventListener listener) {
        listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void dispatchEventToScript(String eventName, String arg) {
        dispatchedToScript.add(new String[]{eventName, arg});
    }

    /** What the game script does when it fires an event to Java: calls the listeners added for it. */
    public void dispatchEventToNative(String eventName, String arg) {
        List<OnScriptEventListener> list = listeners.get(eventName);
        if (list != null) {
            for (OnScriptEventListener listener : new ArrayList<>(list)) {
                listener.onScriptEvent(arg);
            }
        }
    }
}
