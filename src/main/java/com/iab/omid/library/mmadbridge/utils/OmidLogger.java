/*
 * Writes a message to Logcat at info level under the tag OMID.
 */
package com.iab.omid.library.mmadbridge.utils;

import android.util.Log;

public final class OmidLogger {

    public static void log(String message) {
        Log.i("OMID", message);
    }
}
