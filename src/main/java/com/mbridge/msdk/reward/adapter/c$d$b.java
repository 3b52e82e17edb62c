package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.error.b;
import com.mbridge.msdk.foundation.tools.o0;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Runs on L when a template download fails in load mode 1 and no ignore rule dropped it. val$a
 * holds the campaign id.
 */
class c$d$b implements Runnable {
	final b val$b;
    final c$d this$1;
    final String val$a;

    c$d$b(c$d templateCallback, String message, b error) {
        this.this$1 = templateCallback;
        this.val$a = message;
        this.val$b = error;
    }

    @Override
    public void run() {
        // The order matters: report, remove the pending message 5, then deliver once, guarded by
        // S, so a late message cannot fire after the failure.
        c.access$14500(this.this$1.this$0, this.this$1.this$0.b_3, this.this$1.this$0.V, this.this$1.this$0.s, this.val$a);

        if(this.this$1.this$0.L != null) {
            this.this$1.this$0.L.removeMessages(5);
        }

        if(!this.this$1.this$0.S && this.this$1.this$0.j_2 != null) {
            this.this$1.this$0.S = false;
            // A null error is passed on unannotated to metrics and the listener.
            if(this.val$b!=null){
            	this.val$b.c(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E524700001C1F1F2C0B121404150B4A4D151E0D47111703004D130B12081000"+
            			"0D154D05011609091D0F144D070F080B0016")); 
            }
            if(this.this$1.a==null){
                this.this$1.a = new com.mbridge.msdk.foundation.same.report.metrics.c();
            }

            this.this$1.a.b(this.this$1.val$d);
            this.this$1.a.a(this.val$b);
            this.this$1.this$0.j_2.a(this.this$1.this$0.V, this.val$b, this.this$1.a);
            o0.a(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "播放模板下载失败，大模板，nscpt 1 onVideoLoadFail");
        }

    }
}
