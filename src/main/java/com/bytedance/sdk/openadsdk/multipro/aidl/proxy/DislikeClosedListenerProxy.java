/*
 * Wraps a dislike-closed listener together with the key it was registered under; each callback
 * logs that key and then forwards to the wrapped listener.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.proxy;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener;

// 交给监听管理器的包装：在 key 下转调原监听
public class DislikeClosedListenerProxy implements DislikeClosedListener {

    private final String key;
    private final DislikeClosedListener listener;

    public DislikeClosedListenerProxy(String key, DislikeClosedListener listener) {
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onDislikeClosed() {
        Logger.logMessage("DislikeClosedListenerProxy", "onDislikeClosed: " + key);
        // The forward comes after the log line, so the key is logged even if the listener throws.
        listener.onDislikeClosed();
    }
}
