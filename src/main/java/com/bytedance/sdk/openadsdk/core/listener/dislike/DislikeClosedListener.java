/*
 * Single callback that ListenerRegistry and IListenerManager store under a key.
 */
package com.bytedance.sdk.openadsdk.core.listener.dislike;

public interface DislikeClosedListener {

    void onDislikeClosed();
}
