/*
 * Keeps dislike-closed listeners by key in a concurrent map and fires each one at most once,
 * because executeDisLikeClosedCallback removes the entry before calling it.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.stub;

import com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 不感兴趣关闭监听的管理器：按 key 保存，回调一次后移除
public class DislikeListenerManagerStub extends ListenerManagerStub {

    private final Map<String, DislikeClosedListener> listeners = new ConcurrentHashMap<>();

    @Override
    public void registerDisLikeClosedListener(String key, DislikeClosedListener listener) {
        // A second registration under the same key replaces the first; ConcurrentHashMap rejects a
        // null key or a null listener with NullPointerException.
        listeners.put(key, listener);
    }

    @Override
    public void unregisterDisLikeClosedListener(String key) {
        listeners.remove(key);
    }

    @Override
    public void executeDisLikeClosedCallback(String key, String method) {
        // Because the entry is removed before the call, a repeat call for the same key or a call
        // for an unknown key does nothing.
        DislikeClosedListener listener = listeners.remove(key);
        if (listener != null) {
            listener.onDislikeClosed();
        }
    }
}
