package com.mbridge.msdk.reward.adapter;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Campaign load callback. a_3 starts as the metrics stored under the campaign's local request id
 * and may be null.
 */
class CampaignLoadCallback implements ResourceLoader.CampaignLoadListener {
   final RewardVideoAdapter this$0;
   final CampaignEx val$b;
   final CopyOnWriteArrayList val$d;
   final boolean val$c;
   final int val$e;
   com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics a_3;

    CampaignLoadCallback(RewardVideoAdapter adapter, CampaignEx campaignEx, boolean isBigTemplate, CopyOnWriteArrayList campaigns, int loadMode) {
        this.this$0 = adapter;
        this.val$b = campaignEx;
        this.val$c = isBigTemplate;
        this.val$d = campaigns;
        this.val$e = loadMode;
        this.a_3 = (com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics) com.mbridge.msdk.foundation.same.report.metrics.MetricsManager.getInstance().getRecordCache().get(campaignEx.getLocalRequestId());
    }

    @Override
    public final void onLoadSuccess(String placementId, String unitId, String requestId, CopyOnWriteArrayList<CampaignEx> list) {
        // isCallbackPending records whether the last campaign load succeeded. The failure callback sets it back to
        // false.
        this.this$0.isCallbackPending = true;
        if (this.val$c) {
            // The big-template preload is posted at most once. The check on isWaiting outside the lock
            // skips locking in the common case. The recheck under lock makes sure only one caller
            // sets isWaiting and posts.
            if (this.this$0.isLoadDone && !this.this$0.isWaiting && this.this$0.handler != null) {
                synchronized (this.this$0.lock) {
                    if (this.this$0.isWaiting) {
                        return;
                    }
                    this.this$0.isWaiting = true;
                }
                this.this$0.handler.post(new BigTemplatePreloadTask(this, requestId, unitId, list));
            }
        } else {
        	// Non-big templates are handled one campaign at a time. The listener may therefore be
        	// reached per element, with successNotified and isLoading limiting repeat deliveries.
        	Iterator it = list.iterator();
        	while(it.hasNext()) {
        		CampaignEx next = (CampaignEx) it.next();
        		// without a usable non-"cmpt=1" template the result is reported here instead of preloading it
        		if(next==null||next.getRewardTemplateMode()==null||TextUtils.isEmpty(next.getRewardTemplateMode().getTemplateUrl())||next.getRewardTemplateMode().getTemplateUrl().contains(UnityPlayerActivity.adjustValue("0D1D1D155350"))||this.this$0.handler==null) {
        			// With no preload to run, readiness is decided right away by the same checkAdAvailable(...)
        			// check the preload callbacks use.
        			if(this.this$0.checkAdAvailable(this.val$d, this.val$c, this.val$e)) {
        				RewardVideoAdapter.handleLoadSuccess(this.this$0, this.this$0.unitId, list, this.this$0.pendingAds, this.this$0.isBid);
        				if(this.this$0.handler != null) {
                            this.this$0.handler.removeMessages(5);
                        }
                        if (this.this$0.listener != null  && !this.this$0.successNotified) {
                            this.this$0.successNotified = true;
                            if(this.a_3 != null){
                                this.a_3.setResultCampaigns(this.val$d);
                            }

                            this.this$0.listener.onVideoLoadSuccess(this.val$d, this.a_3);
                        }
                        continue;
        			}
        			else {
        				RewardVideoAdapter.handleLoadError(this.this$0, unitId, this.this$0.ads, this.this$0.isBid, requestId);
        				if(this.this$0.handler != null) {
                            this.this$0.handler.removeMessages(5);
                        }

                        if(this.this$0.listener != null && !this.this$0.isLoading) {
                            this.this$0.isLoading = true;
                            com.mbridge.msdk.foundation.error.AdError error = com.mbridge.msdk.foundation.error.AdErrorFactory.create(880015, UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E524700001C1F1F2C0B121404150B4A4D090F1702451C0150190403114707071A5004123C0406010B4E160C0D1D04"));
                            if(this.a_3==null){
                                this.a_3 = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                            }
                            this.a_3.setResultCampaigns(this.val$d);
                            this.a_3.setError(error);
                            this.this$0.listener.onVideoLoadFail(this.val$d, error, this.a_3);
                            DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载成功： 非大模板，不存在播放模板,isReay false onVideoLoadFail");
                        }
        			}
        		}
        		else {
        			// Each usable campaign gets its own preload task on handler. Its callbacks do the
        			// reporting and the delivery to the listener.
        			this.this$0.handler.post(new CampaignPreloadTask(this, next, placementId, unitId, requestId, list));
                }
        	}
        	
        }
    }

   /**
    * Delivery is deferred to handler. If the listener or the handler is missing, the failure is neither
    * reported nor delivered.
    */
   @Override
   public final void onLoadFail(CopyOnWriteArrayList<CampaignEx> list, com.mbridge.msdk.foundation.error.AdError error) {
      this.this$0.isCallbackPending = false;
      if (this.this$0.listener != null && this.this$0.handler != null) {
         this.this$0.handler.post(new CampaignLoadFailureTask(this, list, error));
      }

   }
}
