/*
 * Reads and writes SharedPreferences through the context held by SDKController, looking the file
 * up again on every call. The global methods use one fixed file name, while getInt with a scope
 * reads from the file named by that scope.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.mbridge.msdk.foundation.controller.SDKController;

/**
 * Settings kept in the app's SharedPreferences: a global store, and scoped stores named by their
 * scope. Before the SDK has a context, reads give their defaults and writes are dropped.
 */
public class SettingsStore {
    private static final String GLOBAL = "msdk_settings";
    private static final SettingsStore instance = new SettingsStore();

    public static SettingsStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs(String name) {
        Context context = SDKController.getInstance().getContext();
        // Returns null when no context is set, and every caller checks for that before touching
        // preferences.
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return getInt(GLOBAL, key, defaultValue);
    }

    public int getInt(String scope, String key, int defaultValue) {
        SharedPreferences sp = prefs(scope);
        // A value of another type stored under the key makes SharedPreferences.getInt throw
        // ClassCastException.
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences sp = prefs(GLOBAL);
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public boolean contains(String key) {
        SharedPreferences sp = prefs(GLOBAL);
        // Without a context this gives false, the same answer as for a missing key.
        return sp != null && sp.contains(key);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = prefs(GLOBAL);
        if (sp != null) {
            // apply updates memory at once and writes to disk in the background, so a later read
            // in this process sees the value right away.
            sp.edit().putInt(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = prefs(GLOBAL);
        return sp == null ? defaultValue : sp.getBoolean(key, defaultValue);
    }
}
