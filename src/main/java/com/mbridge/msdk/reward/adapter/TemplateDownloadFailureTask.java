package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Runs on handler when a non-big-template play template download fails and rule 1 did not drop it. val$a
 * holds the campaign id.
 */
class TemplateDownloadFailureTask implements Runnable {
   final TemplateDownloadCallback this$1;
   final String val$a;
   final AdError val$b;

   TemplateDownloadFailureTask(TemplateDownloadCallback templateCallback, String str, AdError errorReason) {
      this.this$1 = templateCallback;
      this.val$a = str;
      this.val$b = errorReason;
   }

   @Override
   public final void run() {
      // Report first, then remove message 5, then deliver the failure once, guarded by isLoading.
      RewardVideoAdapter.handleLoadError(this.this$1.this$0, this.this$1.this$0.unitId, this.this$1.this$0.ads, this.this$1.this$0.isBid, this.val$a);
      if (this.this$1.this$0.handler != null) {
         this.this$1.this$0.handler.removeMessages(5);
      }

      if (!this.this$1.this$0.isLoading && this.this$1.this$0.listener != null) {
         this.this$1.this$0.isLoading = true;
         // A null error skips annotation and reaches metrics and the listener as null.
         if(this.val$b != null) {
         	this.val$b.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E534700001C1F1F2C0B121404150B4A4D150B0C1745000B0302141C020245160107030D01000345140F1901040A"));
         }
         if (this.this$1.a == null) {
            this.this$1.a = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
         }

         this.this$1.a.setResultCampaigns(this.this$1.val$d);
         this.this$1.a.setError(this.val$b);
         this.this$1.this$0.listener.onVideoLoadFail(this.this$1.this$0.ads, this.val$b, this.this$1.a);
         DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "播放模板下载失败，非大模板 onVideoLoadFail");
      }

   }
}
