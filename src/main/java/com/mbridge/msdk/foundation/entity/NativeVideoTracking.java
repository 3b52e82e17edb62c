/*
 * Holds a campaign's native video click URLs as a serializable array; the getter hands back the
 * stored array itself, so callers share it.
 */
package com.mbridge.msdk.foundation.entity;

import java.io.Serializable;

/**
 * The tracking URLs of a campaign's native video.
 */
public class NativeVideoTracking implements Serializable {
    private String[] clickUrls;

    public String[] getClickUrls() {
        return clickUrls;
    }

    public void setClickUrls(String[] clickUrls) {
        this.clickUrls = clickUrls;
    }
}
