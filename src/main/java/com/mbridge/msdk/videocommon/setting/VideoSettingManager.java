/*
 * Looks up one unit's stored settings text by a key built from the app id and unit id, and wraps
 * the parsed JSON in a VideoUnitSetting.
 */
package com.mbridge.msdk.videocommon.setting;

import com.mbridge.msdk.foundation.same.JsonHelper;
import com.mbridge.msdk.foundation.tools.SettingsStore;

import org.json.JSONObject;

/**
 * Reads the video unit settings stored in SettingsStore as JSON under
 * "video_unit_setting_" + app id + "_" + unit id.
 */
public class VideoSettingManager {
    public static final String UNIT_SETTING_PREFIX = "video_unit_setting_";
    private static final VideoSettingManager instance = new VideoSettingManager();

    public static VideoSettingManager getInstance() {
        return instance;
    }

    /**
     * Null when nothing is stored for the unit.
     */
    public VideoUnitSetting getUnitSetting(String appId, String unitId) {
        // For app "a1" and unit "u2" the key is "video_unit_setting_a1_u2". The null default is
        // what the store hands back when the key is absent, and whenever JsonHelper yields no
        // object, this method returns null.
        JSONObject json = JsonHelper.toJsonObject(SettingsStore.getInstance().getString(UNIT_SETTING_PREFIX + appId + "_" + unitId, null));
        return json == null ? null : new VideoUnitSetting(json);
    }
}
