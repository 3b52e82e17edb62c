package com.mbridge.msdk.foundation.entity;

/**
 * The tracking URLs of a campaign's native video.
 */
public class NativeVideoTracking {
    private String[] clickUrls;

    public String[] getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(String[] clickUrls) {
        this.clickUrls = clickUrls;
    }
}
