/*
 * Immutable holder for the two result lists of a template preload. The fields are public and
 * final, but the lists are kept exactly as passed in.
 */
package com.mbridge.msdk.videocommon.loader;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.io.File;
import java.util.List;

/**
 * What a template preload loaded: its campaigns and the play template files found for them.
 */
public class LoadedVideo {
    public final List<CampaignEx> campaigns;
    public final List<File> templateFiles;

    public LoadedVideo(List<CampaignEx> campaigns, List<File> templateFiles) {
        this.campaigns = campaigns;
        this.templateFiles = templateFiles;
    }
}
