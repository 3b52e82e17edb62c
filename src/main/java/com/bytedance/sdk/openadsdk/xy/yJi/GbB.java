/*
 * Drives a polling loop on the main thread over the registered yJi sessions.
 */
package com.bytedance.sdk.openadsdk.xy.yJi;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 在主线程定时检查存活会话的视图；有会话时运行，最后一个会话移除后由 XM 停止
 */
public class GbB {

    /**
     * Poll period in milliseconds, passed to Handler.postDelayed.
     */
    private static final long INTERVAL = 500;
    /**
     * Copy-on-write, so sessions can be added or removed while CHECK iterates over them.
     */
    private static final Set<yJi> SESSIONS = new CopyOnWriteArraySet<yJi>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable CHECK = new Runnable() {
        @Override
        public void run() {
            for (yJi session : SESSIONS) {
                session.check();
            }
            // The loop ends by itself once the set is empty; e.g. after the last remove, the next
            // run checks nothing and posts no further run.
            if (!SESSIONS.isEmpty()) {
                HANDLER.postDelayed(this, INTERVAL);
            }
        }
    };

    static void add(yJi session) {
        if (SESSIONS.add(session) && SESSIONS.size() == 1) {
            // The loop starts only when the set goes from empty to one session; removing first
            // keeps a still-pending CHECK from creating a second 500 ms chain.
            HANDLER.removeCallbacks(CHECK);
            HANDLER.post(CHECK);
        }
    }

    static void remove(yJi session) {
        SESSIONS.remove(session);
    }

    // 停止检查
    public static void YL() {
        SESSIONS.clear();
        HANDLER.removeCallbacks(CHECK);
    }
}
