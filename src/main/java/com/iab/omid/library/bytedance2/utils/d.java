/*
 * Writes a message to Logcat at info level under the tag OMID.
 */
package com.iab.omid.library.bytedance2.utils;

import android.util.Log;

/**
 * 日志输出
 */
public final class d {

    public static void a(String message) {
        Log.i("OMID", message);
    }
}
