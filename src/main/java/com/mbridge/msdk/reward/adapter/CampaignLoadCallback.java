/*
 * Receives each campaign's load outcome from the ResourceLoader on the main thread and decides
 * what follows. In big-template mode the first success after load() posts one
 * BigTemplatePreloadTask. Otherwise each campaign either gets a CampaignPreloadTask or, when it
 * has no template to preload, is judged ready or not at once. Failures are posted as
 * CampaignLoadFailureTask. All paths share the adapter's flags: isWaiting limits the big-template
 * post, and successNotified and isLoading limit deliveries to the listener. Every path that
 * decides a result also removes the pending timeout message.
 */
package com.mbridge.msdk.reward.adapter;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Campaign load callback. metricsReport starts as the metrics stored under the campaign's local
 * request id and may be null.
 */
class CampaignLoadCallback implements ResourceLoader.CampaignLoadListener {
   final RewardVideoAdapter adapter;
   final CampaignEx campaign;
   /**
    * The whole campaign list of the load, the same object for every callback of it. Readiness
    * checks and listener deliveries use this list, not the one-campaign list of onLoadSuccess.
    */
   final CopyOnWriteArrayList campaignList;
   /**
    * Chooses between the single big-template preload and the per-campaign handling in
    * onLoadSuccess.
    */
   final boolean bigTemplate;
   /**
    * Passed unchanged to checkAdAvailable, where load mode 1 makes template files count toward
    * readiness.
    */
   final int loadMode;
   com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics metricsReport;

    CampaignLoadCallback(RewardVideoAdapter adapter, CampaignEx campaign, boolean bigTemplate, CopyOnWriteArrayList campaignList, int loadMode) {
        this.adapter = adapter;
        this.campaign = campaign;
        this.bigTemplate = bigTemplate;
        this.campaignList = campaignList;
        this.loadMode = loadMode;
        // The lookup happens once, when load() builds the callbacks, so a record cached later is
        // not seen. Later paths create a fresh ReportMetrics only when this one is null.
        this.metricsReport = com.mbridge.msdk.foundation.same.report.metrics.MetricsManager.getInstance().getRecordCache().get(campaign.getLocalRequestId());
    }

    @Override
    public final void onLoadSuccess(String placementId, String unitId, String requestId, CopyOnWriteArrayList<CampaignEx> list) {
        // isCallbackPending records whether the last campaign load succeeded. The failure callback sets it back to
        // false.
        this.adapter.isCallbackPending = true;
        if (this.bigTemplate) {
            // The big-template preload is posted at most once. The check on isWaiting outside the lock
            // skips locking in the common case. The recheck under lock makes sure only one caller
            // sets isWaiting and posts.
            if (this.adapter.isLoadDone && !this.adapter.isWaiting && this.adapter.handler != null) {
                synchronized (this.adapter.lock) {
                    if (this.adapter.isWaiting) {
                        return;
                    }
                    this.adapter.isWaiting = true;
                }
                // The posted list is the one-campaign list ResourceLoader built for this
                // callback's campaign. The post happens after the lock is released.
                this.adapter.handler.post(new BigTemplatePreloadTask(this, requestId, unitId, list));
            }
        } else {
        	// Non-big templates are handled one campaign at a time. The listener may therefore be
        	// reached per element, with successNotified and isLoading limiting repeat deliveries.
        	Iterator it = list.iterator();
        	// A CopyOnWriteArrayList iterator walks a snapshot, so elements added during the loop
        	// are not visited.
        	while(it.hasNext()) {
        		CampaignEx next = (CampaignEx) it.next();
        		// without a usable non-"cmpt=1" template the result is reported here instead of preloading it
        		if(next==null||next.getRewardTemplateMode()==null||TextUtils.isEmpty(next.getRewardTemplateMode().getTemplateUrl())||next.getRewardTemplateMode().getTemplateUrl().contains(UnityPlayerActivity.adjustValue("0D1D1D155350"))||this.adapter.handler==null) {
        			// With no preload to run, readiness is decided right away by the same checkAdAvailable(...)
        			// check the preload callbacks use.
        			if(this.adapter.checkAdAvailable(this.campaignList, this.bigTemplate, this.loadMode)) {
        				// Queues this callback's list in pendingAds and reports the success before
        				// the listener is told.
        				RewardVideoAdapter.handleLoadSuccess(this.adapter, this.adapter.unitId, list, this.adapter.pendingAds, this.adapter.isBid);
        				if(this.adapter.handler != null) {
                            // Once the result is known, removing the timeout message keeps
                            // onLoadTimeout from also failing this load later.
                            this.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
                        }
                        if (this.adapter.listener != null  && !this.adapter.successNotified) {
                            this.adapter.successNotified = true;
                            if(this.metricsReport != null){
                                this.metricsReport.setResultCampaigns(this.campaignList);
                            }

                            this.adapter.listener.onVideoLoadSuccess(this.campaignList, this.metricsReport);
                        }
                        continue;
        			}
        			else {
        				RewardVideoAdapter.handleLoadError(this.adapter, unitId, this.adapter.ads, this.adapter.isBid, requestId);
        				if(this.adapter.handler != null) {
                            this.adapter.handler.removeMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
                        }

                        // Example: two campaigns, neither with a usable template, and a video file
                        // missing. The first reaches the listener and sets isLoading. The second
                        // only reports.
                        if(this.adapter.listener != null && !this.adapter.isLoading) {
                            this.adapter.isLoading = true;
                            // The listener gets code 880015 when the load's files are not all
                            // present. This is the same code CampaignPreloadResultHandler uses for
                            // its not-ready case.
                            com.mbridge.msdk.foundation.error.AdError error = com.mbridge.msdk.foundation.error.AdErrorFactory.create(880015, UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E545E524700001C1F1F2C0B121404150B4A4D090F1702451C0150190403114707071A5004123C0406010B4E160C0D1D04"));
                            if(this.metricsReport==null){
                                this.metricsReport = new com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics();
                            }
                            this.metricsReport.setResultCampaigns(this.campaignList);
                            this.metricsReport.setError(error);
                            this.adapter.listener.onVideoLoadFail(this.campaignList, error, this.metricsReport);
                            DebugLog.d(UnityPlayerActivity.adjustValue("3C151A001C052A33240714080E2F050615060B02"), "Campaign 下载成功： 非大模板，不存在播放模板,isReay false onVideoLoadFail");
                        }
        			}
        		}
        		else {
        			// Each usable campaign gets its own preload task on handler. Its callbacks do the
        			// reporting and the delivery to the listener.
        			this.adapter.handler.post(new CampaignPreloadTask(this, next, placementId, unitId, requestId, list));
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
      this.adapter.isCallbackPending = false;
      if (this.adapter.listener != null && this.adapter.handler != null) {
         // A posted task runs only after the loader's whole batch of outcomes has run, because
         // that batch is a single handler message.
         this.adapter.handler.post(new CampaignLoadFailureTask(this, list, error));
      }

   }
}
