/*
 * Delivers events to subscribers on the main thread. post wraps sign, action and value in an
 * EventBean; when called off the main thread, it queues the delivery on a Handler bound to the
 * main looper, so subscribers run only there. Delivery snapshots the registered list under the
 * lock and reflectively calls each subscriber's public onEventMainThread(EventBean). Subscribers
 * without that method are skipped, and isEvent lets a subscriber filter events by action and sign.
 */
package com.zenbefen.android.factory.util.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: a posted event reaches every registered subscriber's
 * onEventMainThread(EventBean) on the main thread (at once when posted there).
 */
public class EventUtil {
    /**
     * The single shared bus; every caller registers and posts through this instance.
     */
    private static final EventUtil INSTANCE = new EventUtil();
    private final List<Object> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    public static boolean isEvent(EventBean event, String sign, String action) {
        // action must be non-null because it is the receiver of equals; a null sign matches only
        // events posted with a null sign.
        return event != null && action.equals(event.action) && (sign == null ? event.sign == null : sign.equals(event.sign));
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object twice keeps one entry, so it gets each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String sign, String action, Object object) {
        final EventBean event = new EventBean(sign, action, object);
        // A post from the main thread is delivered before post returns; a post from any other
        // thread runs later on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(EventBean event) {
        List<Object> targets;
        synchronized (this) {
            // Copying under the lock lets subscribers register or unregister during delivery
            // without changing the list being walked.
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            try {
                Method method = target.getClass().getMethod("onEventMainThread", EventBean.class);
                method.invoke(target, event);
            } catch (NoSuchMethodException e) {
                // this subscriber takes no events
            } catch (Exception e) {
                // An exception thrown inside a handler arrives wrapped in
                // InvocationTargetException, so its cause is unwrapped and rethrown; this also
                // ends delivery to the subscribers after it.
                throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
