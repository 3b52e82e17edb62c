/*
 * Hands out manager binders by code. Only code 6 yields one: the single dislike listener manager
 * created with the pool, so every such query returns the same stub.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl;

import android.os.IBinder;

import com.bytedance.sdk.openadsdk.multipro.aidl.stub.DislikeListenerManagerStub;

// 按编号给出各管理器的 binder；6 为不感兴趣监听管理器。同一进程内直接给出本地 binder
public class BinderPool {

    public static final int BINDER_DISLIKE_LISTENER = 6;

    private static final BinderPool INSTANCE = new BinderPool();

    private final DislikeListenerManagerStub dislikeListenerManager = new DislikeListenerManagerStub();

    public static BinderPool getInstance() {
        return INSTANCE;
    }

    public IBinder queryBinder(int binderCode) {
        if (binderCode == BINDER_DISLIKE_LISTENER) {
            return dislikeListenerManager;
        }
        // Any other code gives null, so callers must check the result.
        return null;
    }
}
