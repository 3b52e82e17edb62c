/*
 * Pairs a campaign with the local file path its video is downloaded to. It also carries a finished
 * flag, which starts false and is set by setDownloadFinished.
 */
package com.mbridge.msdk.videocommon.download;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/**
 * The download of one campaign's video to a local file.
 */
public class CampaignDownloadTask {
    private final CampaignEx campaign;
    private final String filePath;
    private boolean downloadFinished;

    public CampaignDownloadTask(CampaignEx campaign, String filePath) {
        this.campaign = campaign;
        this.filePath = filePath;
    }

    public CampaignEx getCampaign() {
        return campaign;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setDownloadFinished(boolean downloadFinished) {
        this.downloadFinished = downloadFinished;
    }
}
