/*
 * A null-safe accessor for the label field of an AdInfo.
 */
package com.bytedance.sdk.openadsdk.utils;

import com.bytedance.sdk.openadsdk.core.model.AdInfo;

public class KOG {

    // 广告的标签，ad 为 null 时为 null
    public static String YL(AdInfo ad) {
        return ad == null ? null : ad.label;
    }
}
