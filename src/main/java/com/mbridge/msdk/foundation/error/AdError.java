/*
 * Extends ErrorInfo with a replaceable message and a string map of extras. getErrorMessage is
 * overridden to return the local message, so setMessage changes what every caller reads while the
 * base class keeps the message given at construction.
 */
package com.mbridge.msdk.foundation.error;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad load error: an ErrorInfo whose message the load callbacks may replace with a more precise
 * one, and which carries extra detail under a key.
 */
public class AdError extends ErrorInfo {
    private String message;
    private final Map<String, String> extras = new HashMap<>();

    public AdError(int code, String message) {
        super(code, message);
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String getExtra(String key) {
        return extras.get(key);
    }
}
