/*
 * Delivers one routed template download failure on the adapter's handler. It reports the load
 * error, cancels the queued load timeout, then tells the listener, with the failure attached to
 * the callback's metrics record. Adapter state is read through the callback when the task runs,
 * not when it was posted.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Runs on handler when a non-big-template play template download fails and rule 1 did not drop it.
 */
class TemplateDownloadFailureTask implements Runnable {
   final TemplateDownloadCallback callback;
   final String campaignId;
   final AdError error;

   TemplateDownloadFailureTask(TemplateDownloadCallback callback, String campaignId, AdError error) {
      this.callback = callback;
      this.campaignId = campaignId;
      this.error = error;
   }

   @Override
   public final void run() {
      // Report first, then remove the timeout message, then deliver the failure once, guarded by
      // isLoading.
      RewardVideoAdapter.handleLoadError(this.callback.adapter, this.callback.adapter.unitId, this.callback.adapter.ads, this.callback.adapter.isBid, this.campaignId);
      if (this.callback.adapter.handler != null) {
         // Removing MSG_LOAD_TIMEOUT keeps the timeout from being handled for a load that has
         // already failed.
         this.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
      }

      // Setting isLoading to true makes any later failure task skip the listener until it is
      // reset, so of several failed downloads only the first reaches onVideoLoadFail.
      if (!this.callback.adapter.isLoading && this.callback.adapter.listener != null) {
         this.callback.adapter.isLoading = true;
         // A null error skips annotation and reaches metrics and the listener as null.
         if(this.error != null) {
         	this.error.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E534700001C1F1F2C0B121404150B4A4D150B0C1745000B0302141C020245160107030D01000345140F1901040A"));
         }
         if (this.callback.metricsReport == null) {
            // Stored on the callback, so the next task through it reuses this record.
            this.callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
         }

         this.callback.metricsReport.setResultCampaigns(this.callback.campaignList);
         this.callback.metricsReport.setError(this.error);
         this.callback.adapter.listener.onVideoLoadFail(this.callback.adapter.ads, this.error, this.callback.metricsReport);
         DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "播放模板下载失败，非大模板 onVideoLoadFail");
      }

   }
}
