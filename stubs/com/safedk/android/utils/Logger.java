// Stand-in for the log of an ad-quality (brand-safety) service: writes to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
