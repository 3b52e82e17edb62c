/*
 * Singleton that keeps two flags: b, set from two broadcast actions, and deviceLocked, read from
 * KeyguardManager. Whenever the OR of the two flags changes, it notifies every session returned by
 * c.c().b() with the new OR value. a(Context) must run before a(), because a() reads the stored
 * weak Context reference.
 */
package com.iab.omid.library.applovin.internal;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;

/**
 * 监听系统广播事件及锁屏状态，
 * 并在状态变化时通知所有活动的会话。
 */
public class j {
    /**
     * Created eagerly in the static block, and returned by b().
     */
    private static j d;
    /**
     * A weak reference, so the monitor does not keep the Context reachable; a() does nothing once
     * it has been cleared.
     */
    private WeakReference<Context> a;
    /**
     * True after the first registered action and false after the second; it starts false.
     */
    private boolean b;
    private boolean deviceLocked;
    static {
        d = new j();
    }

    public j() {
        b = false;
        deviceLocked = false;
    }

    public static j b() {
        return d;
    }

    // 刷新锁屏状态
    public void a() {
        // The field is assigned only in a(Context), so that method has to be called first.
        Context context = a.get();
        if (context == null) {
            return;
        }
        boolean isLocked = ((KeyguardManager) context.getSystemService(UnityPlayerActivity.adjustValue("051514061B001501"))).isDeviceLocked();
        // Notification compares against the stored flags, so deviceLocked may be updated only after this
        // call.
        a(b, isLocked);
        deviceLocked = isLocked;
    }

    /**
     * 初始化广播监听（注册系统广播接收器）
     * context - 上下文
     */
    public void a(Context context) {
        if (context == null) {
            return;
        }
        a = new WeakReference<>(context);
        // The receiver listens for exactly these two actions and ignores any others.
        IntentFilter intentFilter = new IntentFilter(UnityPlayerActivity.adjustValue("0F1E09130108034B1B0004080F1A4F060606071F034F3D22352037202F222728"));
        intentFilter.addAction(UnityPlayerActivity.adjustValue("0F1E09130108034B1B0004080F1A4F060606071F034F3D22352037202F222F"));
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean state;
                j monitor;
                boolean locked;
                // The new broadcast state is paired with the current lock flag, and b is updated
                // only after notifying, so the comparison in a(boolean, boolean) still sees the
                // old b.
                if (intent.getAction().equals(UnityPlayerActivity.adjustValue("0F1E09130108034B1B0004080F1A4F060606071F034F3D22352037202F222728"))) {
                    monitor = j.this;
                    locked = monitor.deviceLocked;
                    state = true;
                } else if (intent.getAction().equals(UnityPlayerActivity.adjustValue("0F1E09130108034B1B0004080F1A4F060606071F034F3D22352037202F222F"))) {
                    monitor = j.this;
                    locked = monitor.deviceLocked;
                    state = false;
                } else {
                    return;
                }
                monitor.a(state, locked);
                j.this.b = state;
            }
        }, intentFilter);
    }

    // 状态变化处理
    public void a(boolean state, boolean locked) {
        // Sessions are notified only when the combined flag flips. For example, with stored
        // b=false and deviceLocked=false, a state of true gives true against false, so each
        // session receives true. With stored b=true, a lock change to true leaves true == true,
        // and nothing is sent.
        if (!((locked || state) == (deviceLocked || b))) {
            for (com.iab.omid.library.applovin.adsession.a session : c.c().b()) {
                session.d().b(locked || state);
            }
        }
    }
}
