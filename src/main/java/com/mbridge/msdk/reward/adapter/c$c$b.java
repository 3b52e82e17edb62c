package com.mbridge.msdk.reward.adapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler, once per load: preloads the big template of the loaded campaigns through
 * the adapter's loader; c$c$b$a gets the outcome.
 */
class c$c$b implements Runnable {
    final c$c this$1;
    final String val$a;
    final String val$b;
    final CopyOnWriteArrayList val$c;

    c$c$b(c$c loadCallback, String requestId, String unitId, CopyOnWriteArrayList list) {
        this.this$1 = loadCallback;
        this.val$a = requestId;
        this.val$b = unitId;
        this.val$c = list;
    }

    @Override
    public void run() {
        RewardVideoAdapter adapter = this.this$1.this$0;
        adapter.loader.preload(adapter.placementId, val$b, val$a, val$c, new c$c$b$a(this));
    }
}
