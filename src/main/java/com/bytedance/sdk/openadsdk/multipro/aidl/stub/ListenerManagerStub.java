/*
 * Base binder for IListenerManager. It registers itself under the interface descriptor so that
 * asInterface can hand back this same object within one process.
 */
package com.bytedance.sdk.openadsdk.multipro.aidl.stub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.bytedance.sdk.openadsdk.IListenerManager;

// IListenerManager 的 binder 端；asInterface 取出同一进程内的本地实现
public abstract class ListenerManagerStub extends Binder implements IListenerManager {

    private static final String DESCRIPTOR = "com.bytedance.sdk.openadsdk.IListenerManager";

    public ListenerManagerStub() {
        // Without this, queryLocalInterface would find nothing, and asInterface would return null
        // even within the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static IListenerManager asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A binder from another process has no local interface here, so the result is null rather
        // than a proxy.
        return local instanceof IListenerManager ? (IListenerManager) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
