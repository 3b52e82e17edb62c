package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the handler after the campaign download itself failed. The order is report, remove message
 * 5, then deliver the failure, guarded by isLoading.
 */
class CampaignLoadFailureTask implements Runnable {
   final CopyOnWriteArrayList val$a;
   final AdError val$b;
   final CampaignLoadCallback this$1;

   CampaignLoadFailureTask(CampaignLoadCallback loadCallback, CopyOnWriteArrayList campaigns, AdError error) {
      this.this$1 = loadCallback;
      this.val$a = campaigns;
      this.val$b = error;
   }

   @Override
   public final void run() {
      final RewardVideoAdapter adapter = this.this$1.this$0;
      RewardVideoAdapter.handleLoadError(adapter, adapter.unitId, this.val$a, adapter.isBid, UnityPlayerActivity.adjustValue(""));
      if (this.this$1.this$0.handler != null) {
         this.this$1.this$0.handler.removeMessages(5);
      }

      if (!this.this$1.this$0.isLoading && this.this$1.this$0.listener != null) {
         this.this$1.this$0.isLoading = true;
         if (this.this$1.a_3 == null) {
            this.this$1.a_3 = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
         }

         this.this$1.a_3.setResultCampaigns(this.this$1.val$d);
         AdError updateError = this.val$b;
         // A null error is not annotated and reaches metrics and the listener as null.
         if(updateError != null) {
         	updateError.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E504700001C1F1F2C0B121404150B4A4D020F0C17041B091E4D130B120810000D154D05011609091D0F144D070F080B0016"));
         }
         this.this$1.a_3.setError(this.val$b);
         // The listener receives the campaign list from the failure callback, not the list held by
         // the load callback.
         this.this$1.this$0.listener.onVideoLoadFail(this.val$a, this.val$b, this.this$1.a_3);
         DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载失败：onVideoLoadFail");
      }

   }
}
