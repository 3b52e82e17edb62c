/*
 * Holds report parameters as a string-to-string map. Values are turned into strings when added,
 * and put skips empty keys and null or empty-string values. putAll copies another instance's
 * entries over this one's, and toMap exposes the backing map itself.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class MetricsParams {
    private Map<String, String> params = new HashMap<>();

    /**
     * Returns the backing map, so changes through it change this object.
     */
    public Map<String, String> toMap() {
        return this.params;
    }

    /**
     * On duplicate keys the entries from param overwrite existing ones.
     */
    public void putAll(MetricsParams param) {
        if (param != null) {
            Map<String, String> otherParams = param.params;
            if (otherParams != null && this.params != null) {
                this.params.putAll(otherParams);
            }

        }
    }

    /**
     * Non-string values are stored by string concatenation with a fixed suffix. An empty string
     * adds nothing, so an earlier value under the same key is kept.
     */
    public void put(String key, Object obj) {
        if (!TextUtils.isEmpty(key) && obj != null) {
            try {
                if (obj instanceof String) {
                    if (!TextUtils.isEmpty((String) obj)) {
                        this.params.put(key, (String) obj);
                    }
                } else {
                    this.params.put(key, obj + UnityPlayerActivity.adjustValue(""));
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
    }

    public boolean containsKey(String key) {
        return this.params.containsKey(key);
    }

    public String get(String key) {
        return this.params.get(key);
    }

    public void remove(String key) {
        if (this.params != null && !TextUtils.isEmpty(key)) {
            this.params.remove(key);
        }

    }
}
