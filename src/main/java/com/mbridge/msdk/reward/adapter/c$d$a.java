package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.b;
import com.mbridge.msdk.foundation.tools.o0;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Runs on L when a non-big-template play template download fails and rule 1 did not drop it. val$a
 * holds the campaign id.
 */
class c$d$a implements Runnable {
   final c$d this$1;
   final String val$a;
   final b val$b;

   c$d$a(c$d templateCallback, String str, b errorReason) {
      this.this$1 = templateCallback;
      this.val$a = str;
      this.val$b = errorReason;
   }

   @Override
   public final void run() {
      // Report first, then remove message 5, then deliver the failure once, guarded by S.
      c.access$14500(this.this$1.this$0, this.this$1.this$0.b_3, this.this$1.this$0.V, this.this$1.this$0.s, this.val$a);
      if (this.this$1.this$0.L != null) {
         this.this$1.this$0.L.removeMessages(5);
      }

      if (!this.this$1.this$0.S && this.this$1.this$0.j_2 != null) {
         this.this$1.this$0.S = false;
         // A null error skips annotation and reaches metrics and the listener as null.
         if(this.val$b != null) {
         	this.val$b.c(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E534700001C1F1F2C0B121404150B4A4D150B0C1745000B0302141C020245160107030D01000345140F1901040A"));
         }
         if (this.this$1.a == null) {
            this.this$1.a = new com.mbridge.msdk.foundation.same.report.metrics.c();
         }

         this.this$1.a.b(this.this$1.val$d);
         this.this$1.a.a(this.val$b);
         this.this$1.this$0.j_2.a(this.this$1.this$0.V, this.val$b, this.this$1.a);
         o0.a(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "播放模板下载失败，非大模板 onVideoLoadFail");
      }

   }
}
