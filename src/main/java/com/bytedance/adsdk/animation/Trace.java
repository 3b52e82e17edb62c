/*
 * Wraps Android system tracing: each begin opens a named section, and each end closes the most
 * recent section open on the same thread, so calls must pair up.
 */
package com.bytedance.adsdk.animation;

public final class Trace {

    // 标记一段命名的耗时区间
    public static void begin(String section) {
        android.os.Trace.beginSection(section);
    }

    public static void end(String section) {
        android.os.Trace.endSection();
    }
}
