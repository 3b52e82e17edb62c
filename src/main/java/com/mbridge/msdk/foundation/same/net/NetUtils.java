/*
 * URL-encodes a value as UTF-8 for a query string, so a space becomes "+" and "&" becomes "%26";
 * null gives "", and an encoding failure returns the value unchanged.
 */
package com.mbridge.msdk.foundation.same.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetUtils {
    /**
     * URL-encodes the value as UTF-8; null gives an empty string.
     */
    public static String convert(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
