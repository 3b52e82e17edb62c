/*
 * Binder interface for storing dislike-closed listeners under string keys and triggering them by
 * key. Any call may fail with RemoteException when it crosses processes.
 */
package com.bytedance.sdk.openadsdk;

import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener;

// 跨进程的监听管理器接口，按 key 保存不感兴趣关闭监听
public interface IListenerManager extends IInterface {

    void registerDisLikeClosedListener(String key, DislikeClosedListener listener) throws RemoteException;

    void unregisterDisLikeClosedListener(String key) throws RemoteException;

    /**
     * Asks the side holding the listener for key to run the named callback method.
     */
    void executeDisLikeClosedCallback(String key, String method) throws RemoteException;
}
