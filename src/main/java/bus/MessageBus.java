/*
 * Delivers posted events to registered objects by reflection, always on the main thread. post
 * re-posts itself to the main looper when called from another thread. It then takes a copy of the
 * subscriber list under the lock and calls every public @Subscribe method whose single parameter
 * type accepts the event.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * In-process event bus: registered objects get each posted event in their {@link Subscribe}
 * methods whose argument type matches, on the main thread.
 */
public class MessageBus {

    private static final MessageBus defaultBus = new MessageBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static MessageBus getDefault() {
        return defaultBus;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object twice keeps one entry, so it receives each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    post(event);
                }
            });
            return;
        }
        List<Object> targets;
        synchronized (this) {
            // The copy lets subscribers register or unregister during delivery without disturbing
            // the loop.
            targets = new ArrayList<>(subscribers);
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                // getMethods lists public methods, inherited ones included; a subscriber with
                // methods for both a class and its superclass gets the event in both.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        // The wrapped exception propagates out of post, so the remaining
                        // subscribers are not reached.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
