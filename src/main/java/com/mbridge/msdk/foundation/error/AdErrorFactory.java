/*
 * Creates an AdError from a code and a message, with no extras and no detail set.
 */
package com.mbridge.msdk.foundation.error;

/**
 * Builds the AdError of a load failure from its code and message.
 */
public class AdErrorFactory {
    public static AdError create(int code, String message) {
        return new AdError(code, message);
    }
}
