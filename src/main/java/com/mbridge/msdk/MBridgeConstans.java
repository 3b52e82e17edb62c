package com.mbridge.msdk;

/**
 * SDK 常量
 */
public class MBridgeConstans {
    /**
     * When true, caught exceptions print their stack traces.
     */
    public static boolean DEBUG = false;
}
