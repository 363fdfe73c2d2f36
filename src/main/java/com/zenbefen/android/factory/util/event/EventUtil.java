package com.zenbefen.android.factory.util.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The factory's event bus: the screens that take events register while they live.
 */
public class EventUtil {
    private static final EventUtil instance = new EventUtil();
    private final List<Object> subscribers = new ArrayList<Object>();

    public static EventUtil getInstance() {
        return instance;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /** Whether the event is the action of the module sign. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && TextUtils.equals(event.sign, sign) && TextUtils.equals(event.action, action);
    }
}
