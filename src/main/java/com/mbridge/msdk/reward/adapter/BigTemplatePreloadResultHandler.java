/*
 * Handles the two outcomes of a big-template preload for the adapter reached through
 * task.callback. A failure is marked with an extra and then either dropped by ignore rule 3 or
 * reported and delivered once through onVideoLoadFail. A success is checked with checkAdAvailable
 * and delivered either as a ready result or as a failure built with code 880015. Every delivering
 * path first calls handleLoadError or handleLoadSuccess and removes MSG_LOAD_TIMEOUT, and the
 * adapter's isLoading and successNotified flags keep each kind of delivery to once across
 * handlers.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

//大模板预加载回调
class BigTemplatePreloadResultHandler implements ResourceLoader.VideoLoadListener {
    /**
     * All shared state is reached through this task, so changes made here are seen by every other
     * path that uses the same callback and adapter.
     */
    final BigTemplatePreloadTask task;

    BigTemplatePreloadResultHandler(BigTemplatePreloadTask task) {
        this.task = task;
    }

    /**
     * Called when the big-template preload fails. The error is annotated first, so it is changed
     * even if rule 3 then ignores the failure.
     */
    @Override
    public void onPreloadFailed(String unitId, String errorMsg, String requestId, com.mbridge.msdk.videocommon.loader.LoadedVideo result, final com.mbridge.msdk.foundation.error.AdError error) {
        if(error != null) {
            // putExtra replaces any extra already stored under the same key, so a repeated failure
            // on the same error object leaves a single entry.
            error.putExtra(UnityPlayerActivity.adjustValue("06191E3E1C0406161D00"), "errorCode: 3303 errorMessage: tpl temp preload failed");
        }
        // Rule 3 in the ignore list drops this failure. There is no report, no timeout message
        // removal and no listener call, unlike the non-big path, which checks rule 1.
        boolean rsCheckResuit = true;
        // The null and size checks let a campaign without an ignore list fall through to the
        // normal failure path; an empty list behaves the same as no list.
        if(task.callback.campaign.getRsIgnoreCheckRule() != null && task.callback.campaign.getRsIgnoreCheckRule().size() > 0
                && task.callback.campaign.getRsIgnoreCheckRule().contains(3)) {
            rsCheckResuit = false;
            DebugLog.i(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), UnityPlayerActivity.adjustValue("1A15001102001300520A1F1A0F020E0601520811040D4E03121152061919410706090A000B3305040D0A35101E0B"));
        }
        if(rsCheckResuit) {
            final RewardVideoAdapter adapter = task.callback.adapter;
            // Report first, then remove the timeout message so it cannot fire after the failure is
            // delivered.
            RewardVideoAdapter.handleLoadError(adapter, task.unitId, adapter.ads, adapter.isBid, errorMsg);
            if(task.callback.adapter.handler != null) {
                task.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }

            // isLoading guards failure delivery. A null listener means only the report and the message removal
            // take effect.
            if(task.callback.adapter.listener != null && !task.callback.adapter.isLoading) {
                // Set before the listener call, so a failure raised from inside onVideoLoadFail,
                // or a later one from BigTemplateDownloadFailureTask, finds it set and skips
                // delivery.
                task.callback.adapter.isLoading = true;
                final CampaignLoadCallback callback = task.callback;
                // The constructor lookup may have left metricsReport null, so it is created before
                // being filled.
                if(callback.metricsReport == null) {
                    callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                }
                task.callback.metricsReport.setResultCampaigns(task.callback.campaignList);
                task.callback.metricsReport.setError(error);
                // This is the same error object annotated above, so the listener sees the extra; a
                // null error reaches the listener as null.
                task.callback.adapter.listener.onVideoLoadFail(task.callback.adapter.ads, error, task.callback.metricsReport);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), UnityPlayerActivity.adjustValue("2D1100110F08000B528AC8E689D3DC81EDE28BFAF28ED2FB4780D6C996C5C088FCD88CD0EA95E7C186DCDA80D6DF98D9C44E0E09331B0A15022D0100032313071C"));
            }
        }
    }
    
    /**
     * Called when the big-template preload succeeds. Readiness is decided by the same checkAdAvailable(...) check
     * over list, flag and load mode as on the non-big path.
     */
    @Override
    public void onPreloadFinished(String placementId, String unitId, String requestId, String failedMessage, String failedCampaignIdList, com.mbridge.msdk.videocommon.loader.LoadedVideo result) {
        // The preload outcome itself carries no readiness; only checkAdAvailable's answer chooses
        // between the success branch and the 880015 failure branch.
        if(task.callback.adapter.checkAdAvailable(task.callback.campaignList, task.callback.bigTemplate, task.callback.loadMode)) {
        	final RewardVideoAdapter adapter = task.callback.adapter;
            // Ready: report, remove the timeout message, then notify once. successNotified blocks
            // repeated ready deliveries.
            RewardVideoAdapter.handleLoadSuccess(adapter, adapter.unitId, task.loadedCampaigns, adapter.pendingAds, adapter.isBid);
            if(task.callback.adapter.handler != null) {
                task.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }

            // successNotified and isLoading are separate flags, so after a ready delivery a later
            // failure path can still call onVideoLoadFail once.
            if(task.callback.adapter.listener != null && !task.callback.adapter.successNotified) {
                task.callback.adapter.successNotified = true;
                // metricsReport may stay null here and reaches the listener as null.
                if(task.callback.metricsReport != null) {
                    task.callback.metricsReport.setResultCampaigns(task.callback.campaignList);
                }
                task.callback.adapter.listener.onVideoLoadSuccess(task.callback.campaignList, task.callback.metricsReport);
            }

        }
        else {
        	// The preload succeeded but the campaigns are not ready, so this is delivered as a
        	// failure with code 880015.
        	final RewardVideoAdapter adapter = task.callback.adapter;
            RewardVideoAdapter.handleLoadError(adapter, requestId, adapter.ads, adapter.isBid, failedMessage);
            if(task.callback.adapter.handler != null) {
                task.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
            }

            if(task.callback.adapter.listener != null && !task.callback.adapter.isLoading) {
                task.callback.adapter.isLoading = true;
                // A fresh AdError is built here, so the preload's failedMessage never reaches the
                // listener; that text goes only to handleLoadError.
                com.mbridge.msdk.foundation.error.AdError error = com.mbridge.msdk.foundation.error.AdErrorFactory.create(880015, UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E544700001C1F1F2C0B121404150B4A4D151E0D47111703004D111C040B0A130A501E140D020216014E1218154E081437170F14144108000B1617"));
                // Unlike the ready branch, this failure branch always hands the listener a
                // non-null report.
                if(task.callback.metricsReport == null) {
                    task.callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                }
                task.callback.metricsReport.setResultCampaigns(task.callback.campaignList);
                task.callback.metricsReport.setError(error);
                task.callback.adapter.listener.onVideoLoadFail(task.callback.adapter.ads, error, task.callback.metricsReport);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载成功： 大模板预加载成功,isReady false onVideoLoadFail");
            }
        }
    }
}
