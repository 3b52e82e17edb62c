/*
 * The single source of wall-clock millisecond timestamps for event and stats JSON.
 */
package com.bytedance.sdk.openadsdk.utils;

public class TimeUtils {

    // 当前时间（毫秒）
    public static long now() {
        return System.currentTimeMillis();
    }
}
