/*
 * Hands one campaign's template preload to the handler thread. The task keeps its callback, the
 * campaign, the ids and the list the campaign came in, so the result handler can reach all of
 * them.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler: preloads one campaign's play template (non-big template) through the
 * adapter's loader; CampaignPreloadResultHandler gets the outcome.
 */
class CampaignPreloadTask implements Runnable {
    final CampaignLoadCallback callback;
    final CampaignEx campaign;
    final String placementId;
    final String unitId;
    final String requestId;
    final CopyOnWriteArrayList loadedCampaigns;

    CampaignPreloadTask(CampaignLoadCallback callback, CampaignEx campaign, String placementId, String unitId, String requestId, CopyOnWriteArrayList loadedCampaigns) {
        this.callback = callback;
        this.campaign = campaign;
        this.placementId = placementId;
        this.unitId = unitId;
        this.requestId = requestId;
        this.loadedCampaigns = loadedCampaigns;
    }

    @Override
    public void run() {
        // Wrapping the campaign in a singleton list makes preload check only this campaign's
        // template. loadedCampaigns is kept only for handleLoadSuccess.
        this.callback.adapter.loader.preload(placementId, unitId, requestId, Collections.singletonList(campaign), new CampaignPreloadResultHandler(this));
    }
}
