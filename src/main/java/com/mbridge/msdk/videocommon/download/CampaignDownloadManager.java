/*
 * Process-wide holder, reached through getInstance, of one flag saying whether downloads are
 * enabled; the flag starts true.
 */
package com.mbridge.msdk.videocommon.download;

/**
 * The shared manager of campaign video downloads; it keeps whether downloads are enabled for
 * every caller.
 */
public class CampaignDownloadManager {
    private static final CampaignDownloadManager instance = new CampaignDownloadManager();
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    private volatile boolean enabled = true;

    public static CampaignDownloadManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
