/*
 * Mutable record of an ad. All fields are public and set directly, the getters only read them, and
 * the static checks treat a null ad as false.
 */
package com.bytedance.sdk.openadsdk.core.model;

/**
 * An ad as the SDK received it: its ids, types, flags and video play info. The visibility
 * tracker (xy.yJi.XM) reads it through its short-named members.
 */
public class AdInfo {

    public String adId;
    public String requestId;
    // The ad's label, one of the tags its views are built with
    public String label;
    public int creativeType;
    public int templateType;
    public int imageMode;
    public boolean adFlag;
    public boolean creativeFlag;
    public boolean interactive;
    // Rendered by a dynamic template (see Og)
    public boolean dynamicRender;
    // The ad asks for its visibility to be checked
    public boolean visibilityCheck;
    // A preview ad, never tracked
    public boolean preview;
    /**
     * oL returns the same field; null when the ad has no video.
     */
    public PlayInfo playInfo;

    /**
     * Where the ad's video starts and how long it plays.
     */
    public static class PlayInfo {
        public long startPosition;
        public long duration;

        public long getStartPosition() {
            return startPosition;
        }

        public long getDuration() {
            return duration;
        }
    }

    /**
     * A null ad has no creative flag.
     */
    public static boolean hasCreativeFlag(AdInfo ad) {
        return ad != null && ad.creativeFlag;
    }

    public boolean hasAdFlag() {
        return adFlag;
    }

    /**
     * Same field as oL.
     */
    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getCreativeType() {
        return creativeType;
    }

    // 广告 id
    public String bAR() {
        return adId;
    }

    // 请求 id
    public String Oq() {
        return requestId;
    }

    public int JcE() {
        return imageMode;
    }

    // 视频信息，无视频时为 null
    public PlayInfo oL() {
        return playInfo;
    }

    public boolean rgC() {
        return preview;
    }

    public static boolean XM(AdInfo ad) {
        // Null-safe like hasCreativeFlag: a null ad reads as not asking for a visibility check.
        return ad != null && ad.visibilityCheck;
    }
}
