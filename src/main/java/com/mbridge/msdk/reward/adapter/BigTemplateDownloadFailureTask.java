/*
 * Delivers a template download failure for the adapter reached through its callback. It reports
 * the failure through RewardVideoAdapter.handleLoadError and cancels the pending load timeout.
 * Then, if isLoading is still false and a listener exists, it sets isLoading, replaces the error
 * message, fills the callback's metrics report and calls onVideoLoadFail. All the state it reads
 * and changes lives on callback and callback.adapter and is shared with the other load paths.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Runs on handler when a template download fails in load mode 1 and no ignore rule dropped it.
 */
class BigTemplateDownloadFailureTask implements Runnable {
	final AdError error;
    final TemplateDownloadCallback callback;
    final String campaignId;

    BigTemplateDownloadFailureTask(TemplateDownloadCallback callback, String campaignId, AdError error) {
        this.callback = callback;
        this.campaignId = campaignId;
        this.error = error;
    }

    @Override
    public void run() {
        // The order matters: report, remove the pending timeout message, then deliver once,
        // guarded by isLoading, so a late message cannot fire after the failure.
        RewardVideoAdapter.handleLoadError(this.callback.adapter, this.callback.adapter.unitId, this.callback.adapter.ads, this.callback.adapter.isBid, this.campaignId);

        if(this.callback.adapter.handler != null) {
            this.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
        }

        // isLoading is set before the listener call, so any later failure path that checks it,
        // such as BigTemplatePreloadResultHandler, skips its own delivery.
        if(!this.callback.adapter.isLoading && this.callback.adapter.listener != null) {
            this.callback.adapter.isLoading = true;
            // A null error is passed on unannotated to metrics and the listener.
            if(this.error!=null){
            	this.error.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E524700001C1F1F2C0B121404150B4A4D151E0D47111703004D130B12081000"+
            			"0D154D05011609091D0F144D070F080B0016")); 
            }
            // The report is created only when absent, so a report already on the callback keeps
            // its contents and has the campaigns and error added to it.
            if(this.callback.metricsReport==null){
                this.callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
            }

            this.callback.metricsReport.setResultCampaigns(this.callback.campaignList);
            this.callback.metricsReport.setError(this.error);
            this.callback.adapter.listener.onVideoLoadFail(this.callback.adapter.ads, this.error, this.callback.metricsReport);
            DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "播放模板下载失败，大模板，nscpt 1 onVideoLoadFail");
        }

    }
}
