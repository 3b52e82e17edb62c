/*
 * Notification copies the observers under the lock and calls them outside it, so an observer may
 * add or clear observers without blocking; such changes apply from the next notification. Order is
 * first insertion, and replacing an id keeps its slot. An observer's exception stops the rest.
 */
package com.mbridge.msdk.dycreator.viewobserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps observers by view id, one per id (a later one replaces it), and hands them the data it is
 * notified with.
 */
public class BaseSubject<T extends BaseCallback> {
    private final Map<Integer, T> observers = new LinkedHashMap<>();

    public synchronized void addObserver(T observer, int id) {
        observers.put(id, observer);
    }

    public synchronized void clear() {
        observers.clear();
    }

    public void notifyObservers(Object bindData) {
        List<T> current;
        synchronized (this) {
            current = new ArrayList<>(observers.values());
        }
        for (T observer : current) {
            observer.onEvent(bindData);
        }
    }
}
