/*
 * A single shared instance delivers each posted event to every registered subscriber
 * synchronously, in registration order, on the caller's thread. Subscribers may register or
 * unregister during a post, because the copy-on-write list keeps the running post on the snapshot
 * it started with. A subscriber's exception leaves post and skips the subscribers after it.
 */
package com.mbridge.msdk.dycreator.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide bus: post hands the event to every registered subscriber on the posting thread.
 */
public final class EventBus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final EventBus DEFAULT = new EventBus();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }
}
