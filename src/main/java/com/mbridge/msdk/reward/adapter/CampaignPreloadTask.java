package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler: preloads one campaign's play template (non-big template) through the
 * adapter's loader; CampaignPreloadResultHandler gets the outcome.
 */
class CampaignPreloadTask implements Runnable {
    final CampaignLoadCallback this$1;
    final CampaignEx val$a;
    final String val$b;
    final String val$c;
    final String val$d;
    final CopyOnWriteArrayList val$e;

    CampaignPreloadTask(CampaignLoadCallback loadCallback, CampaignEx campaign, String placementId, String unitId, String requestId, CopyOnWriteArrayList list) {
        this.this$1 = loadCallback;
        this.val$a = campaign;
        this.val$b = placementId;
        this.val$c = unitId;
        this.val$d = requestId;
        this.val$e = list;
    }

    @Override
    public void run() {
        this.this$1.this$0.loader.preload(val$b, val$c, val$d, Collections.singletonList(val$a), new CampaignPreloadResultHandler(this));
    }
}
