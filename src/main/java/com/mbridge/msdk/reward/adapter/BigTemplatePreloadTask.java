/*
 * Hands one big-template preload from CampaignLoadCallback to the handler thread. The task keeps
 * the callback, the ids and the list it was given, and passes them to the loader when it runs.
 */
package com.mbridge.msdk.reward.adapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler, once per load: preloads the big template of the loaded campaigns through
 * the adapter's loader; BigTemplatePreloadResultHandler gets the outcome.
 */
class BigTemplatePreloadTask implements Runnable {
    final CampaignLoadCallback callback;
    final String requestId;
    final String unitId;
    final CopyOnWriteArrayList loadedCampaigns;

    BigTemplatePreloadTask(CampaignLoadCallback callback, String requestId, String unitId, CopyOnWriteArrayList loadedCampaigns) {
        this.callback = callback;
        this.requestId = requestId;
        this.unitId = unitId;
        this.loadedCampaigns = loadedCampaigns;
    }

    @Override
    public void run() {
        RewardVideoAdapter adapter = this.callback.adapter;
        // The placement id comes from the adapter, not from the load callback. preload runs on
        // this thread and calls the result handler before it returns.
        adapter.loader.preload(adapter.placementId, unitId, requestId, loadedCampaigns, new BigTemplatePreloadResultHandler(this));
    }
}
