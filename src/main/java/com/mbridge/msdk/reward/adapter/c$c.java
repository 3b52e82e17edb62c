package com.mbridge.msdk.reward.adapter;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.o0;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Campaign load callback. a_3 starts as the metrics stored under the campaign's local request id
 * and may be null.
 */
class c$c implements b.h {
   final c this$0;
   final CampaignEx val$b;
   final CopyOnWriteArrayList val$d;
   final boolean val$c;
   final int val$e;
   com.mbridge.msdk.foundation.same.report.metrics.c a_3;

    c$c(c adapter, CampaignEx campaignEx, boolean isBigTemplate, CopyOnWriteArrayList campaigns, int loadMode) {
        this.this$0 = adapter;
        this.val$b = campaignEx;
        this.val$c = isBigTemplate;
        this.val$d = campaigns;
        this.val$e = loadMode;
        this.a_3 = (com.mbridge.msdk.foundation.same.report.metrics.c) com.mbridge.msdk.foundation.same.report.metrics.d.b().c().get(campaignEx.getLocalRequestId());
    }

    @Override
    public final void a(String placementId, String unitId, String requestId, CopyOnWriteArrayList<CampaignEx> list) {
        // O records whether the last campaign load succeeded. The failure callback sets it back to
        // false.
        this.this$0.O = true;
        if (this.val$c) {
            // The big-template preload is posted at most once. The check on Q outside the lock
            // skips locking in the common case. The recheck under o makes sure only one caller
            // sets Q and posts.
            if (this.this$0.P && !this.this$0.Q && this.this$0.L != null) {
                synchronized (this.this$0.o) {
                    if (this.this$0.Q) {
                        return;
                    }
                    this.this$0.Q = true;
                }
                this.this$0.L.post(new c$c$b(this, requestId, unitId, list));
            }
        } else {
        	// Non-big templates are handled one campaign at a time. The listener may therefore be
        	// reached per element, with R and S limiting repeat deliveries.
        	Iterator it = list.iterator();
        	while(it.hasNext()) {
        		CampaignEx next = (CampaignEx) it.next();
        		// without a usable non-"cmpt=1" template the result is reported here instead of preloading it
        		if(next==null||next.getRewardTemplateMode()==null||TextUtils.isEmpty(next.getRewardTemplateMode().e())||next.getRewardTemplateMode().e().contains(UnityPlayerActivity.adjustValue("0D1D1D155350"))||this.this$0.L==null) {
        			// With no preload to run, readiness is decided right away by the same a(...)
        			// check the preload callbacks use.
        			if(this.this$0.a(this.val$d, this.val$c, this.val$e)) {
        				c.access$14400(this.this$0, this.this$0.b_3, list, this.this$0.X, this.this$0.s);
        				if(this.this$0.L != null) {
                            this.this$0.L.removeMessages(5);
                        }
                        if (this.this$0.j_2 != null  && !this.this$0.R) {
                            this.this$0.R = true;
                            if(this.a_3 != null){
                                this.a_3.b(this.val$d);
                            }

                            this.this$0.j_2.a(this.val$d, this.a_3);
                        }
                        continue;
        			}
        			else {
        				c.access$14500(this.this$0, unitId, this.this$0.V, this.this$0.s, requestId);
        				if(this.this$0.L != null) {
                            this.this$0.L.removeMessages(5);
                        }

                        if(this.this$0.j_2 != null && !this.this$0.S) {
                            this.this$0.S = false;
                            com.mbridge.msdk.foundation.error.b error = com.mbridge.msdk.foundation.error.a.a(880015, UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E524700001C1F1F2C0B121404150B4A4D090F1702451C0150190403114707071A5004123C0406010B4E160C0D1D04"));
                            if(this.a_3==null){
                                this.a_3 = new com.mbridge.msdk.foundation.same.report.metrics.c();
                            }
                            this.a_3.b(this.val$d);
                            this.a_3.a(error);
                            this.this$0.j_2.a(this.val$d, error, this.a_3);
                            o0.a(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载成功： 非大模板，不存在播放模板,isReay false onVideoLoadFail");
                        }
        			}
        		}
        		else {
        			// Each usable campaign gets its own preload task on L. Its callbacks do the
        			// reporting and the delivery to the listener.
        			this.this$0.L.post(new c$c$a(this, next, placementId, unitId, requestId, list));
                }
        	}
        	
        }
    }

   /**
    * Delivery is deferred to L. If the listener or the handler is missing, the failure is neither
    * reported nor delivered.
    */
   @Override
   public final void a(CopyOnWriteArrayList<CampaignEx> list, com.mbridge.msdk.foundation.error.b error) {
      this.this$0.O = false;
      if (this.this$0.j_2 != null && this.this$0.L != null) {
         this.this$0.L.post(new c$c$c(this, list, error));
      }

   }
}
