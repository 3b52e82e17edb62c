/*
 * Hands one preload of a whole campaign list to the handler thread. The task keeps the ids and the
 * callback whose adapter and list it uses.
 */
package com.mbridge.msdk.reward.adapter;

/**
 * Runs on the handler, once per load: preloads the play templates of the callback's campaign list
 * through the adapter's loader; LoadResultHandler gets the outcome.
 */
class PreloadTask implements Runnable {
    final PreloadCallback callback;
    final String requestId;
    final String placementId;
    final String unitId;

    PreloadTask(PreloadCallback callback, String requestId, String placementId, String unitId) {
        this.callback = callback;
        this.requestId = requestId;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        // Because the whole list goes to preload, the first missing template fails the preload for
        // every campaign of it.
        callback.adapter.loader.preload(placementId, unitId, requestId, callback.campaignList, new LoadResultHandler(this));
    }
}
