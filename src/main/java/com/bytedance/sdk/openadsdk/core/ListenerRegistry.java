/*
 * Singleton that maps keys to dislike-closed listeners for this process. A ConcurrentHashMap backs
 * it, so any thread may register, look up or remove a listener.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 本进程内按 key 保存的监听
public class ListenerRegistry {

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final Map<String, DislikeClosedListener> dislikeClosedListeners = new ConcurrentHashMap<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void putDislikeClosedListener(String key, DislikeClosedListener listener) {
        // ConcurrentHashMap rejects null keys and values, so both must be non-null. Putting an
        // existing key replaces the old listener.
        dislikeClosedListeners.put(key, listener);
    }

    public DislikeClosedListener getDislikeClosedListener(String key) {
        // Returns null for a key that is unknown or already removed.
        return dislikeClosedListeners.get(key);
    }

    public void removeDislikeClosedListener(String key) {
        dislikeClosedListeners.remove(key);
    }
}
