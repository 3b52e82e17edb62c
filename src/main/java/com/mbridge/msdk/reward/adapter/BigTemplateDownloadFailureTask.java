package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Runs on handler when a template download fails in load mode 1 and no ignore rule dropped it. val$a
 * holds the campaign id.
 */
class BigTemplateDownloadFailureTask implements Runnable {
	final AdError val$b;
    final TemplateDownloadCallback this$1;
    final String val$a;

    BigTemplateDownloadFailureTask(TemplateDownloadCallback templateCallback, String message, AdError error) {
        this.this$1 = templateCallback;
        this.val$a = message;
        this.val$b = error;
    }

    @Override
    public void run() {
        // The order matters: report, remove the pending message 5, then deliver once, guarded by
        // isLoading, so a late message cannot fire after the failure.
        RewardVideoAdapter.handleLoadError(this.this$1.this$0, this.this$1.this$0.unitId, this.this$1.this$0.ads, this.this$1.this$0.isBid, this.val$a);

        if(this.this$1.this$0.handler != null) {
            this.this$1.this$0.handler.removeMessages(5);
        }

        if(!this.this$1.this$0.isLoading && this.this$1.this$0.listener != null) {
            this.this$1.this$0.isLoading = true;
            // A null error is passed on unannotated to metrics and the listener.
            if(this.val$b!=null){
            	this.val$b.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E524700001C1F1F2C0B121404150B4A4D151E0D47111703004D130B12081000"+
            			"0D154D05011609091D0F144D070F080B0016")); 
            }
            if(this.this$1.a==null){
                this.this$1.a = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
            }

            this.this$1.a.setResultCampaigns(this.this$1.val$d);
            this.this$1.a.setError(this.val$b);
            this.this$1.this$0.listener.onVideoLoadFail(this.this$1.this$0.ads, this.val$b, this.this$1.a);
            DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "播放模板下载失败，大模板，nscpt 1 onVideoLoadFail");
        }

    }
}
