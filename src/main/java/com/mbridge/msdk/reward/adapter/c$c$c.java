package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.b;
import com.mbridge.msdk.foundation.tools.o0;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on handler L after the campaign download itself failed. The order is report, remove message
 * 5, then deliver the failure, guarded by S.
 */
class c$c$c implements Runnable {
   final CopyOnWriteArrayList val$a;
   final b val$b;
   final c$c this$1;

   c$c$c(c$c loadCallback, CopyOnWriteArrayList campaigns, b error) {
      this.this$1 = loadCallback;
      this.val$a = campaigns;
      this.val$b = error;
   }

   @Override
   public final void run() {
      final c adapter = this.this$1.this$0;
      c.access$14500(adapter, adapter.b_3, this.val$a, adapter.s, UnityPlayerActivity.adjustValue(""));
      if (this.this$1.this$0.L != null) {
         this.this$1.this$0.L.removeMessages(5);
      }

      if (!this.this$1.this$0.S && this.this$1.this$0.j_2 != null) {
         this.this$1.this$0.S = false;
         if (this.this$1.a_3 == null) {
            this.this$1.a_3 = new com.mbridge.msdk.foundation.same.report.metrics.c();
         }

         this.this$1.a_3.b(this.this$1.val$d);
         b updateError = this.val$b;
         // A null error is not annotated and reaches metrics and the listener as null.
         if(updateError != null) {
         	updateError.c(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E504700001C1F1F2C0B121404150B4A4D020F0C17041B091E4D130B120810000D154D05011609091D0F144D070F080B0016"));
         }
         this.this$1.a_3.a(this.val$b);
         // The listener receives the campaign list from the failure callback, not the list held by
         // the load callback.
         this.this$1.this$0.j_2.a(this.val$a, this.val$b, this.this$1.a_3);
         o0.a(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载失败：onVideoLoadFail");
      }

   }
}
