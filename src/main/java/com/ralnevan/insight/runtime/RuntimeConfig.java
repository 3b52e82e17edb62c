/*
 * Static, volatile settings the app writes: whether ANR uploads carry other processes' files, and
 * the base upload address.
 */
package com.ralnevan.insight.runtime;

/**
 * Settings the app hands in. No upload address is set by default, so nothing is sent until the
 * app sets one.
 */
public final class RuntimeConfig {
    private static volatile boolean multiProcessEnabled;
    /**
     * UploadApi reads this on every address lookup, so a change applies from the next upload on.
     */
    private static volatile String uploadUrl;

    private RuntimeConfig() {
    }

    /**
     * When enabled, ANR uploads carry the files of the app's other processes.
     */
    public static boolean isMultiProcessEnabled() {
        return multiProcessEnabled;
    }

    public static void setMultiProcessEnabled(boolean enabled) {
        multiProcessEnabled = enabled;
    }

    /**
     * Base address of the report service, for example http://host:port; null when unset.
     */
    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }
}
