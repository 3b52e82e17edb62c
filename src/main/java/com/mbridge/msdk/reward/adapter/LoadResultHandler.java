/*
 * Turns the outcome of a video preload into a load success or failure on the owning
 * RewardVideoAdapter, which it reaches through the PreloadTask's PreloadCallback. Both paths first
 * update the adapter through its static handleLoadSuccess or handleLoadError. They then cancel the
 * queued MSG_LOAD_TIMEOUT message, and only then notify the adapter's listener. Failure delivery
 * is gated by the adapter's isLoading field and success by successNotified; each is set before the
 * listener call, so later results of the same kind are dropped. On failure the callback's
 * ReportMetrics is created if absent and filled with the campaign list and error.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.error.AdErrorFactory;
import com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.videocommon.loader.LoadedVideo;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Keeps only the task; the task's callback supplies the adapter, campaign list, big-template flag,
 * load mode and metrics report used by both methods.
 */
class LoadResultHandler implements ResourceLoader.VideoLoadListener {
    final PreloadTask task;

    LoadResultHandler(PreloadTask task) {
        this.task = task;
    }

    @Override
    public void onPreloadFailed(String unitId, String errorMsg, String requestId, LoadedVideo video, AdError error) {
        DebugLog.d("RewardMVVideoAdapter", 
                UnityPlayerActivity.adjustValue("8BD4CA87C6C081F8CD8AC8F784E4C088D9FE8BD4CA87C6C081F8CD87D2E984E4C18FD8CF8BD4DC89DAC4"));
                
        // The loader's error text is appended to a fixed prefix for the error log only; it reaches
        // the adapter unchanged through handleLoadError below.
        StringBuilder sb = new StringBuilder(UnityPlayerActivity.adjustValue("88D8CC87F3DE82EFD286CDD084CAD08FD1D74E0208101B0414113B0A50"));
        sb.append(errorMsg);
        DebugLog.e(UnityPlayerActivity.adjustValue("263222313A282A2C282B"), sb.toString());

        PreloadCallback callback = task.callback;
        RewardVideoAdapter adapter = callback.adapter;
        
        RewardVideoAdapter.handleLoadError(adapter, task.unitId, 
                adapter.ads, adapter.isBid, errorMsg);

        // Removing the queued timeout message keeps that handler message from running after
        // this result.
        if (adapter.handler != null) {
            adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
        }
        // isLoading serves as a once-only failure guard shared with PreloadCallback.onError: it is
        // set before the listener call, so a second failure finds it true and reports nothing.
        // With no listener the flag is left unchanged.
        if (adapter.listener != null && !adapter.isLoading) {
            adapter.isLoading = true;
            // The report is null when no record was cached under the campaign's local request id
            // at construction, so a fresh one is made and the listener is never handed null here.
            if (callback.metricsReport == null) {
                callback.metricsReport = new ReportMetrics();
            }
            callback.metricsReport.setResultCampaigns(callback.campaignList);
            callback.metricsReport.setError(error);
            adapter.listener.onVideoLoadFail(adapter.ads, error, callback.metricsReport);
            DebugLog.d("RewardMVVideoAdapter",
                    UnityPlayerActivity.adjustValue("8BD4CA87C6C081F8CD8AC8F784E4C088D9FE8BD4CA87C6C081F8CD87D2E984E4C18FD8CF8BD4DC89DAC4470A1C38190904012D0804162811040D"));
        }
    }

    /**
     * Called when the preload finished. If checkAdAvailable finds an ad ready for this list,
     * big-template flag and mode, the load is reported as a success, otherwise as a failure.
     */
    @Override
    public void onPreloadFinished(String placementId, 
            String unitId, String requestId, String failedMessage, String failedCampaignIdList, LoadedVideo result) {
        StringBuilder sb = new StringBuilder(UnityPlayerActivity.adjustValue("88D8CC87F3DE82EFD286CDD087E6F182EFED4E0208101B0414113B0A50"));
        sb.append(failedMessage);
        DebugLog.d(UnityPlayerActivity.adjustValue("263222313A282A2C282B"), sb.toString());

        PreloadCallback callback = task.callback;
        // Readiness is judged from the campaign list, flag and mode saved in the callback when the
        // download was set up, not from the finished video passed in.
        if (callback.adapter.checkAdAvailable(callback.campaignList, callback.bigTemplate, callback.loadMode)) {
            RewardVideoAdapter adapter = callback.adapter;
            RewardVideoAdapter.handleLoadSuccess(adapter, adapter.unitId, 
                    adapter.ads, adapter.pendingAds, adapter.isBid);
            
            if (adapter.handler != null) {
                adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }
            
            // successNotified stops a second finished callback from reporting success again;
            // unlike the failure paths, no report is created here, so the listener may receive a
            // null metrics report.
            if (adapter.listener != null && !adapter.successNotified) {
                adapter.successNotified = true;
                if (callback.metricsReport != null) {
                    callback.metricsReport.setResultCampaigns(callback.campaignList);
                }
                callback.adapter.listener.onVideoLoadSuccess(callback.campaignList, callback.metricsReport);
            }
        } else {
            RewardVideoAdapter adapter = callback.adapter;
            RewardVideoAdapter.handleLoadError(adapter, requestId, 
                    adapter.ads, adapter.isBid, task.unitId);
            
            if (adapter.handler != null) {
                adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }
            
            // Same once-only failure guard as onPreloadFailed, but no AdError arrives with a
            // finished preload, so one is built here with code 880008.
            if (adapter.listener != null && !adapter.isLoading) {
                adapter.isLoading = true;
                AdError error = AdErrorFactory.create(880008, 
                        UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E544700001C1F1F2C0B121404150B4A4D151E0D47111703004D111C040B0A130A501E140D020216014E1218154E081437170F14144108000B1617"));
                
                if (callback.metricsReport == null) {
                    callback.metricsReport = new ReportMetrics();
                }
                callback.metricsReport.setResultCampaigns(callback.campaignList);
                callback.metricsReport.setError(error);
                adapter.listener.onVideoLoadFail(adapter.ads, error, callback.metricsReport);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"),
                        "\u5927\u6a21\u677f\u4e1a\u52a1\uff0c\u5927\u6a21\u677f\u9884\u52a0\u8f7d\u6210\u529f isReady false  onVideoLoadFail");
            }
        }
    }
}
