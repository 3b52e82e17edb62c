package com.bytedance.sdk.openadsdk.core.model;

/**
 * Checks on how an ad is rendered.
 */
public class Og {

    // 是否由动态模板渲染
    public static boolean yJi(AdInfo ad) {
        return ad != null && ad.dynamicRender;
    }
}
