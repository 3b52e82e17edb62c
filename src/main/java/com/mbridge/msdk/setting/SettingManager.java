/*
 * Singleton that turns JSON strings kept in SettingsStore into new AppSetting and UnitSetting
 * objects, and reads stored integers. Every call reads the store again, so nothing is cached here
 * and a later change to the store shows on the next call.
 */
package com.mbridge.msdk.setting;

import com.mbridge.msdk.foundation.same.JsonHelper;
import com.mbridge.msdk.foundation.tools.SettingsStore;

import org.json.JSONObject;

/**
 * Reads the settings the ad service delivered, as stored in SettingsStore: the app setting as JSON
 * under "app_setting_" + app id, a unit setting under "unit_setting_" + app id + "_" + unit id.
 */
public class SettingManager {
    public static final String APP_SETTING_PREFIX = "app_setting_";
    public static final String UNIT_SETTING_PREFIX = "unit_setting_";
    private static final SettingManager instance = new SettingManager();

    public static SettingManager getInstance() {
        return instance;
    }

    /**
     * Null when nothing is stored for the app id.
     */
    public AppSetting getAppSetting(String appId) {
        // Example: app id "7" reads the key "app_setting_7".
        JSONObject json = JsonHelper.toJsonObject(SettingsStore.getInstance().getString(APP_SETTING_PREFIX + appId, null));
        return json == null ? null : new AppSetting(json);
    }

    /**
     * The defaults: no extra, no default event value, no listed events.
     */
    public AppSetting getDefaultAppSetting() {
        return new AppSetting(new JSONObject());
    }

    /**
     * Null when nothing is stored for the unit.
     */
    public UnitSetting getUnitSetting(String appId, String unitId) {
        // Example: app id "7" and unit id "u1" read the key "unit_setting_7_u1".
        JSONObject json = JsonHelper.toJsonObject(SettingsStore.getInstance().getString(UNIT_SETTING_PREFIX + appId + "_" + unitId, null));
        return json == null ? null : new UnitSetting(json);
    }

    /**
     * The stored number under key, or null when none is stored.
     */
    public Integer getValue(String key) {
        SettingsStore store = SettingsStore.getInstance();
        // Checking contains first lets a missing key give null rather than the fallback 0 passed
        // to getInt.
        return store.contains(key) ? Integer.valueOf(store.getInt(key, 0)) : null;
    }
}
