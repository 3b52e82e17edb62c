/*
 * Turns a failed campaign download into the load's failure on the handler thread. It reports
 * against the failed list and removes the timeout message. If no failure was delivered yet and a
 * listener is set, it then fills the callback's metrics and calls onVideoLoadFail.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler after the campaign download itself failed. The order is report, remove the
 * timeout message, then deliver the failure, guarded by isLoading.
 */
class CampaignLoadFailureTask implements Runnable {
   final CopyOnWriteArrayList failedCampaigns;
   final AdError error;
   final CampaignLoadCallback callback;

   CampaignLoadFailureTask(CampaignLoadCallback callback, CopyOnWriteArrayList failedCampaigns, AdError error) {
      this.callback = callback;
      this.failedCampaigns = failedCampaigns;
      this.error = error;
   }

   @Override
   public final void run() {
      final RewardVideoAdapter adapter = this.callback.adapter;
      // The report's record is the one cached for the first failed campaign's local request id.
      // The failed list is the one-campaign list of the loader.
      RewardVideoAdapter.handleLoadError(adapter, adapter.unitId, this.failedCampaigns, adapter.isBid, UnityPlayerActivity.adjustValue(""));
      if (this.callback.adapter.handler != null) {
         this.callback.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
      }

      // The listener is checked again because setListener may have changed it after
      // CampaignLoadCallback posted this task.
      if (!this.callback.adapter.isLoading && this.callback.adapter.listener != null) {
         this.callback.adapter.isLoading = true;
         // The metrics object is created on the callback and kept there, so any later path of the
         // same callback reuses it.
         if (this.callback.metricsReport == null) {
            this.callback.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
         }

         this.callback.metricsReport.setResultCampaigns(this.callback.campaignList);
         // A null error is not annotated and reaches metrics and the listener as null.
         if(this.error != null) {
         	// The loader's error object is changed in place before it is stored in the metrics and
         	// delivered.
         	this.error.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E504700001C1F1F2C0B121404150B4A4D020F0C17041B091E4D130B120810000D154D05011609091D0F144D070F080B0016"));
         }
         this.callback.metricsReport.setError(this.error);
         // The listener receives the campaign list from the failure callback, not the list held by
         // the load callback.
         this.callback.adapter.listener.onVideoLoadFail(this.failedCampaigns, this.error, this.callback.metricsReport);
         DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载失败：onVideoLoadFail");
      }

   }
}
