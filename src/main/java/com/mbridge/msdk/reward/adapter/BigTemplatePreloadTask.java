package com.mbridge.msdk.reward.adapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler, once per load: preloads the big template of the loaded campaigns through
 * the adapter's loader; BigTemplatePreloadResultHandler gets the outcome.
 */
class BigTemplatePreloadTask implements Runnable {
    final CampaignLoadCallback this$1;
    final String val$a;
    final String val$b;
    final CopyOnWriteArrayList val$c;

    BigTemplatePreloadTask(CampaignLoadCallback loadCallback, String requestId, String unitId, CopyOnWriteArrayList list) {
        this.this$1 = loadCallback;
        this.val$a = requestId;
        this.val$b = unitId;
        this.val$c = list;
    }

    @Override
    public void run() {
        RewardVideoAdapter adapter = this.this$1.this$0;
        adapter.loader.preload(adapter.placementId, val$b, val$a, val$c, new BigTemplatePreloadResultHandler(this));
    }
}
