/*
 * Logs a message and the exception's stack trace at error level under the tag OMID.
 */
package com.iab.omid.library.vungle.utils;

import android.util.Log;

public final class OmidLogger {

    public static void logError(String message, Exception e) {
        Log.e("OMID", message, e);
    }
}
