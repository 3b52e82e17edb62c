/*
 * Static wrappers that send message, error and exception logs to Log.i, Log.e and Log.w.
 */
package com.bytedance.sdk.component.utils;

import android.util.Log;

// 日志输出到 android.util.Log
public class Logger {

    public static void logMessage(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void logException(String tag, String message, Throwable e) {
        Log.w(tag, message, e);
    }
}
