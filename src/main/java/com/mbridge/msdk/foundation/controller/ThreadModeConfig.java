/*
 * Reads the setting on every call instead of caching it, so a change stored later applies to the
 * next query.
 */
package com.mbridge.msdk.foundation.controller;

import com.mbridge.msdk.foundation.tools.SettingsStore;

/**
 * Whether the SDK's work runs on its pool or inline on the caller's thread, as the stored setting
 * says; the pool when the setting is absent.
 */
public class ThreadModeConfig {
    /**
     * The exact key the setting is read under; whatever writes it must use this string.
     */
    public static final String KEY_BACKGROUND_THREAD = "thread_mode_background";
    private static final ThreadModeConfig instance = new ThreadModeConfig();

    public static ThreadModeConfig getInstance() {
        return instance;
    }

    public boolean useBackgroundThread() {
        return SettingsStore.getInstance().getBoolean(KEY_BACKGROUND_THREAD, true);
    }
}
