/*
 * Tells whether a string is an http or https URL, ignoring letter case and surrounding whitespace.
 */
package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;

import java.util.Locale;

public class UrlUtils {
    /**
     * True for an http or https URL.
     */
    public static boolean isNetworkUrl(String url) {
        // Null or empty input is never a network URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
