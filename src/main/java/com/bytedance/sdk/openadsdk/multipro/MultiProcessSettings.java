/*
 * Holds the app-wide multi-process switch, which stays false until it is set.
 */
package com.bytedance.sdk.openadsdk.multipro;

// 是否开启多进程模式，由应用设置，默认关闭
public class MultiProcessSettings {

    /**
     * Declared volatile so that a value set on one thread is seen by reads on any other thread.
     */
    private static volatile boolean multiProcessEnabled;

    public static void setMultiProcessEnabled(boolean enabled) {
        multiProcessEnabled = enabled;
    }

    public static boolean isMultiProcessEnabled() {
        return multiProcessEnabled;
    }
}
