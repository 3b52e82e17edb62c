/*
 * Static logging helper that writes under the tag "insight". Throwables passed to log go out as
 * warnings with their stack, and any other object goes out as debug text.
 */
package com.ralnevan.insight;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public final class ApmLogger {
    private static final String TAG = "insight";

    private ApmLogger() {
    }

    public static void log(Object message) {
        if (message instanceof Throwable) {
            Log.w(TAG, String.valueOf(message), (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
