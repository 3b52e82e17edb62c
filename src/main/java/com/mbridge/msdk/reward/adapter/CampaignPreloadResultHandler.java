package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

//非大模板预加载回调
class CampaignPreloadResultHandler implements ResourceLoader.VideoLoadListener {
    final CampaignPreloadTask this$2;

    CampaignPreloadResultHandler(CampaignPreloadTask preloadTask) {
        this.this$2 = preloadTask;
    }

    /**
     * Called when the template preload fails. The error is annotated before the rule check, so it
     * carries the extra detail even when the failure is then ignored.
     */
    @Override
    public void onSuccess(String placementId, String playUnitId, String requestId, com.mbridge.msdk.videocommon.loader.LoadedVideo result, final com.mbridge.msdk.foundation.error.AdError error) {
        if(error != null) {
            error.putExtra(UnityPlayerActivity.adjustValue("06191E3E1C0406161D00"), UnityPlayerActivity.adjustValue("1E02080D01000345060B1D1D0D0F150245140F1901040A410E16521A00014154") + this$2.this$1.val$c);
        }
        // Rule 1 in the campaign's ignore list drops this failure entirely. Nothing is reported,
        // message 5 stays queued and the listener is not called.
        boolean rsCheckResuit = true;
        if(this$2.this$1.val$b.getRsIgnoreCheckRule() != null && this$2.this$1.val$b.getRsIgnoreCheckRule().size() > 0
                && this$2.this$1.val$b.getRsIgnoreCheckRule().contains(1)) {
            rsCheckResuit = false;
            DebugLog.i(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), UnityPlayerActivity.adjustValue("1A15001102001300520A1F1A0F020E0601520811040D4E03121152061919410706090A000B3305040D0A35101E0B"));
        }
        if(rsCheckResuit) {
            final RewardVideoAdapter adapter = this$2.this$1.this$0;
            // The report goes out first. Then the pending message 5 is removed so its handler
            // cannot fire after this failure has been delivered.
            RewardVideoAdapter.handleLoadError(adapter, this$2.val$c, adapter.ads, adapter.isBid, playUnitId);
            if(this$2.this$1.this$0.handler != null) {
                this$2.this$1.this$0.handler.removeMessages(5);
            }

            // isLoading guards the failure delivery to the listener. If listener is null there is no listener,
            // so only the report and the message removal happen.
            if(this$2.this$1.this$0.listener != null && !this$2.this$1.this$0.isLoading) {
                this$2.this$1.this$0.isLoading = true;
                final CampaignLoadCallback loadCallback = this$2.this$1;
                // Metrics are created here because the constructor lookup by local request id can
                // leave a_3 null.
                if(loadCallback.a_3 == null) {
                    loadCallback.a_3 = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                }
                this$2.this$1.a_3.setResultCampaigns(this$2.this$1.val$d);
                this$2.this$1.a_3.setError(error);
                this$2.this$1.this$0.listener.onVideoLoadFail(this$2.this$1.this$0.ads, error, this$2.this$1.a_3);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), UnityPlayerActivity.adjustValue("2D1100110F08000B528AC8E689D3DC82C1C386C4C88ED2FB478CEFF095C9C688C9C683EFD19FD1ED88F3CA83E6D096C5C088FCD88CD0EA95E7C186DCDA80D6DF98D9C44E0E09331B0A15022D0100032313071C"));
            }
        }
    }

    /**
     * Called when the template preload succeeds. The adapter's checkAdAvailable(...) decides readiness from the
     * campaign list, the big-template flag and the load mode.
     */
    @Override
    public void onFail(String placementId, String unitId, String requestId, String failedMessage, String failedCampaignIdList, com.mbridge.msdk.videocommon.loader.LoadedVideo result) {
        if(this$2.this$1.this$0.checkAdAvailable(this$2.this$1.val$d, this$2.this$1.val$c, this$2.this$1.val$e)) {
            final RewardVideoAdapter adapter = this$2.this$1.this$0;
            // The ready path reports, removes message 5, then notifies the listener. Setting successNotified
            // keeps later ready results from being delivered again.
            RewardVideoAdapter.handleLoadSuccess(adapter, adapter.unitId, this$2.val$e, adapter.pendingAds, adapter.isBid);
            if(this$2.this$1.this$0.handler != null) {
                this$2.this$1.this$0.handler.removeMessages(5);
            }

            if(this$2.this$1.this$0.listener != null  && !this$2.this$1.this$0.successNotified) {
                this$2.this$1.this$0.successNotified = true;
                // On this path a_3 may still be null and is passed to the listener as is. It is
                // never created here.
                if(this$2.this$1.a_3 != null){
                    this$2.this$1.a_3.setResultCampaigns(this$2.this$1.val$d);
                }
                this$2.this$1.this$0.listener.onVideoLoadSuccess(this$2.this$1.val$d, this$2.this$1.a_3);
            }
        }
        else {
            // The preload succeeded but the ready check did not pass, so this is delivered as a
            // load failure with code 880015.
            final RewardVideoAdapter adapter = this$2.this$1.this$0;
            RewardVideoAdapter.handleLoadError(adapter, requestId, adapter.ads, adapter.isBid, failedMessage);
            if(this$2.this$1.this$0.handler != null) {
                this$2.this$1.this$0.handler.removeMessages(5);
            }

            if(this$2.this$1.this$0.listener != null && !this$2.this$1.this$0.isLoading) {
                this$2.this$1.this$0.isLoading = true;
                com.mbridge.msdk.foundation.error.AdError error = com.mbridge.msdk.foundation.error.AdErrorFactory.create(880015, UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E534700001C1F1F2C0B121404150B4A4D150B0C1745021C15010E0F054716070D1308121D410510064E191E330B00031C52081101120B"));
                if(this$2.this$1.a_3 == null) {
                    this$2.this$1.a_3 = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                }
                this$2.this$1.a_3.setResultCampaigns(this$2.this$1.val$d);
                this$2.this$1.a_3.setError(error);
                this$2.this$1.this$0.listener.onVideoLoadFail(this$2.this$1.val$d, error, this$2.this$1.a_3);
                DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载成功： 非大模板，播放模板预加载成功,isReay false onVideoLoadFail");
            }
        }
    }
}
