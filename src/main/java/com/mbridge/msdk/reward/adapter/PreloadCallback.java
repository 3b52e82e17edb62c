/*
 * Reacts to one campaign's resource download. A successful download posts a PreloadTask on the
 * adapter's handler to check readiness, while an error is either ignored under the campaign's
 * ignore-check rules or reported as a load failure. State is shared with RewardVideoAdapter
 * through its fields isCallbackPending, isLoadDone, isWaiting (changed under adapter.lock) and
 * isLoading, plus its handler and listener. The constructor looks up any ReportMetrics cached for
 * the campaign's local request id.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsManager;
import com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens for one campaign's resource preload and reports the outcome to the owning adapter. It
 * also keeps the campaign list, big-template flag and load mode so a later PreloadTask can check
 * readiness.
 */
class PreloadCallback implements ResourceLoader.LoadStateListener {
    final RewardVideoAdapter adapter;
    final CampaignEx campaign;
    final CopyOnWriteArrayList campaignList;
    final boolean bigTemplate;
    final int loadMode;
    /**
     * Null when nothing was cached; failure paths here and in LoadResultHandler replace it with a
     * new ReportMetrics before use.
     */
    ReportMetrics metricsReport;

    PreloadCallback(RewardVideoAdapter adapter, CampaignEx campaign, 
            CopyOnWriteArrayList campaignList, boolean bigTemplate, int loadMode) {
        this.adapter = adapter;
        this.campaign = campaign;
        this.campaignList = campaignList;
        this.bigTemplate = bigTemplate;
        this.loadMode = loadMode;

        this.metricsReport = MetricsManager.getInstance()
                .getRecordCache().get(campaign.getLocalRequestId());
    }

    @Override
    public void onError(String placementId, String campaignId, AdError error) {
        DebugLog.d("RewardMVVideoAdapter",
                UnityPlayerActivity.adjustValue("8BD4CA87C6C081F8CD8AC8F784E4C088D9FE8BD4CA87C6C081F8CD8AC8E689D3DC82C1C386C4C8"));
                
        // Rules are checked only when the ignore list is non-empty: value 3 drops every error,
        // value 2 drops it only when the CMPT entry URL equals the end-card URL. A dropped error
        // returns before any bookkeeping, so the timeout message stays queued and the listener
        // hears nothing.
        if (campaign.getRsIgnoreCheckRule() != null && campaign.getRsIgnoreCheckRule().size() > 0) {
            if (campaign.getRsIgnoreCheckRule().contains(3)) {
                DebugLog.i("RewardMVVideoAdapter",
                        UnityPlayerActivity.adjustValue("1A0001410A0E100B1E0111094108000E09520C051941060813451B091E02130B220F00110522180D0B"));
                return;
            }
            
            if (campaign.getCMPTEntryUrl().equals(campaign.getendcard_url()) 
                    && campaign.getRsIgnoreCheckRule().contains(2)) {
                DebugLog.i("RewardMVVideoAdapter",
                        UnityPlayerActivity.adjustValue("0B1E09020F130345160107030D01000345140F1901410C1413451A07044D08090F0817172D18080205331209174E1119415D535756"));
                return;
            }
        }

        RewardVideoAdapter.handleLoadError(adapter, adapter.unitId, 
                adapter.ads, adapter.isBid, campaignId);

        // Clearing the pending flag and removing the queued timeout message keeps that handler
        // message from running after the failure is reported.
        adapter.isCallbackPending = false;
        if (adapter.handler != null) {
            adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
        }
        
        // Shares the isLoading once-only guard with LoadResultHandler, so at most one failure
        // reaches the listener across both classes.
        if (adapter.listener != null && !adapter.isLoading) {
            adapter.isLoading = true;
            // A null error is passed to the listener as null; only a non-null one has its message
            // replaced.
            if (error != null) {
                error.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E524700001C1F1F2C0B121404150B4A4D151E0D47111703004D130B120810000D154D05011609091D0F144D070F080B0016"));
            }
            
            if (metricsReport == null) {
                metricsReport = new ReportMetrics();
            }
            metricsReport.setResultCampaigns(campaignList);
            metricsReport.setError(error);
            adapter.listener.onVideoLoadFail(adapter.ads, error, metricsReport);
            DebugLog.d("RewardMVVideoAdapter",
                    UnityPlayerActivity.adjustValue("8BD4CA87C6C081F8CD8AC8F784E4C088D9FE8BD4CA87C6C081F8CD8AC8E689D3DC82C1C386C4C841010F310C160B1F210E0F0521041B02"));
        }
    }

    @Override
    public void onDownloaded(String placementId, String unitId, String requestId, String message) {
        DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), 
                "\u5927\u6a21\u677f\u4e1a\u52a1\uff0c\u5927\u6a21\u677f\u4e0b\u8f7d\u6210\u529f");
        
        // Set on every download, even when no task is posted below; onError clears it again.
        adapter.isCallbackPending = true;
        
        // The unlocked test is a cheap filter; when two downloads race past it, the recheck inside
        // the lock lets only one post the task.
        if (adapter.isLoadDone && !adapter.isWaiting && adapter.handler != null) {
            // Only one readiness check may be posted
            synchronized (adapter.lock) {
                if (adapter.isWaiting) return;
                adapter.isWaiting = true;
            }
            // The task runs later through the adapter's handler and carries this callback, so the
            // readiness check uses the list, flag and mode stored here rather than the adapter's
            // state at download time.
            adapter.handler.post(new PreloadTask(this, requestId, placementId, unitId));
        }
    }
}
