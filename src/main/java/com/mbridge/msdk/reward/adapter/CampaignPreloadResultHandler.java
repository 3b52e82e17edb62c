/*
 * Receives the outcome of one campaign's template preload on the handler thread and turns it into
 * the load's result. A failure is reported and delivered once as onVideoLoadFail, unless the
 * campaign's ignore rules contain 1. A finished preload is followed by checkAdAvailable over the
 * whole load list. If that passes, the result is reported, the task's campaigns are queued in
 * pendingAds and onVideoLoadSuccess is delivered once. If it fails, the result is reported and a
 * failure is delivered. Every reporting path removes the timeout message, and metricsReport is
 * shared with the CampaignLoadCallback.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

//非大模板预加载回调
class CampaignPreloadResultHandler implements ResourceLoader.VideoLoadListener {
    /**
     * Gives access to the load callback, the unit id and the campaigns the task preloaded.
     */
    final CampaignPreloadTask task;

    CampaignPreloadResultHandler(CampaignPreloadTask task) {
        this.task = task;
    }

    /**
     * Called when the template preload fails. The error is annotated before the rule check, so it
     * carries the extra detail even when the failure is then ignored.
     */
    @Override
    public void onPreloadFailed(String unitId, String errorMsg, String requestId, com.mbridge.msdk.videocommon.loader.LoadedVideo result, final com.mbridge.msdk.foundation.error.AdError error) {
        if(error != null) {
            // The extra value ends with the callback's bigTemplate flag. Here that flag is false,
            // because only the non-big branch of CampaignLoadCallback posts CampaignPreloadTask.
            error.putExtra(UnityPlayerActivity.adjustValue("06191E3E1C0406161D00"), UnityPlayerActivity.adjustValue("1E02080D01000345060B1D1D0D0F150245140F1901040A410E16521A00014154") + task.callback.bigTemplate);
        }
        // Rule 1 in the campaign's ignore list drops this failure entirely. Nothing is reported,
        // the timeout message stays queued and the listener is not called.
        boolean rsCheckResuit = true;
        // The null and size checks come first, so a campaign without rules counts as not ignored.
        if(task.callback.campaign.getRsIgnoreCheckRule() != null && task.callback.campaign.getRsIgnoreCheckRule().size() > 0
                && task.callback.campaign.getRsIgnoreCheckRule().contains(1)) {
            rsCheckResuit = false;
            DebugLog.i(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), UnityPlayerActivity.adjustValue("1A15001102001300520A1F1A0F020E0601520811040D4E03121152061919410706090A000B3305040D0A35101E0B"));
        }
        if(rsCheckResuit) {
            final RewardVideoAdapter adapter = task.callback.adapter;
            // The report goes out first. Then the pending timeout message is removed so its handler
            // cannot fire after this failure has been delivered.
            RewardVideoAdapter.handleLoadError(adapter, task.unitId, adapter.ads, adapter.isBid, errorMsg);
            if(task.callback.adapter.handler != null) {
                task.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }

            // isLoading guards the failure delivery to the listener. If listener is null there is no listener,
            // so only the report and the message removal happen.
            if(task.callback.adapter.listener != null && !task.callback.adapter.isLoading) {
                task.callback.adapter.isLoading = true;
                final CampaignLoadCallback callback = task.callback;
                // Metrics are created here because the constructor lookup by local request id can
                // leave metricsReport null.
                if(callback.metricsReport == null) {
                    callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                }
                task.callback.metricsReport.setResultCampaigns(task.callback.campaignList);
                task.callback.metricsReport.setError(error);
                // The listener gets adapter.ads, the list of the latest load() call, while the
                // metrics carry the callback's campaignList.
                task.callback.adapter.listener.onVideoLoadFail(task.callback.adapter.ads, error, task.callback.metricsReport);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), UnityPlayerActivity.adjustValue("2D1100110F08000B528AC8E689D3DC82C1C386C4C88ED2FB478CEFF095C9C688C9C683EFD19FD1ED88F3CA83E6D096C5C088FCD88CD0EA95E7C186DCDA80D6DF98D9C44E0E09331B0A15022D0100032313071C"));
            }
        }
    }

    /**
     * Called when the template preload succeeds. The adapter's checkAdAvailable(...) decides readiness from the
     * campaign list, the big-template flag and the load mode.
     */
    @Override
    public void onPreloadFinished(String placementId, String unitId, String requestId, String failedMessage, String failedCampaignIdList, com.mbridge.msdk.videocommon.loader.LoadedVideo result) {
        // Readiness is checked over the whole campaignList, not only this campaign. A finished
        // preload can still give not ready when another campaign's video file is missing.
        if(task.callback.adapter.checkAdAvailable(task.callback.campaignList, task.callback.bigTemplate, task.callback.loadMode)) {
            final RewardVideoAdapter adapter = task.callback.adapter;
            // The ready path reports, removes the timeout message, then notifies the listener.
            // Setting successNotified keeps later ready results from being delivered again.
            RewardVideoAdapter.handleLoadSuccess(adapter, adapter.unitId, task.loadedCampaigns, adapter.pendingAds, adapter.isBid);
            if(task.callback.adapter.handler != null) {
                task.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }

            if(task.callback.adapter.listener != null  && !task.callback.adapter.successNotified) {
                task.callback.adapter.successNotified = true;
                // On this path metricsReport may still be null and is passed to the listener as is.
                // It is never created here.
                if(task.callback.metricsReport != null){
                    task.callback.metricsReport.setResultCampaigns(task.callback.campaignList);
                }
                task.callback.adapter.listener.onVideoLoadSuccess(task.callback.campaignList, task.callback.metricsReport);
            }
        }
        else {
            // The preload succeeded but the ready check did not pass, so this is delivered as a
            // load failure with code 880015.
            final RewardVideoAdapter adapter = task.callback.adapter;
            RewardVideoAdapter.handleLoadError(adapter, requestId, adapter.ads, adapter.isBid, failedMessage);
            if(task.callback.adapter.handler != null) {
                task.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }

            if(task.callback.adapter.listener != null && !task.callback.adapter.isLoading) {
                task.callback.adapter.isLoading = true;
                // A new error object is made for this delivery, so nothing from the successful
                // preload reaches the listener.
                com.mbridge.msdk.foundation.error.AdError error = com.mbridge.msdk.foundation.error.AdErrorFactory.create(880015, UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E534700001C1F1F2C0B121404150B4A4D150B0C1745021C15010E0F054716070D1308121D410510064E191E330B00031C52081101120B"));
                if(task.callback.metricsReport == null) {
                    task.callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                }
                task.callback.metricsReport.setResultCampaigns(task.callback.campaignList);
                task.callback.metricsReport.setError(error);
                task.callback.adapter.listener.onVideoLoadFail(task.callback.campaignList, error, task.callback.metricsReport);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载成功： 非大模板，播放模板预加载成功,isReay false onVideoLoadFail");
            }
        }
    }
}
