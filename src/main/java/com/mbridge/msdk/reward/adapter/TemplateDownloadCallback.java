/*
 * Routes a failed template download for a reward video load either to one of two failure tasks on
 * the adapter's handler or nowhere, as the campaign's ignore-check rules decide. The constructor
 * captures the adapter, campaign, campaign list, template kind and load mode, and looks up the
 * campaign's metrics record. The posted task later reads all of these back through this callback.
 * A successful download does nothing here.
 */
package com.mbridge.msdk.reward.adapter;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Template download callback. metricsReport holds the metrics stored under the campaign's local
 * request id and stays null until a failure path creates it.
 */
class TemplateDownloadCallback implements ResourceLoader.LoadStateListener {
   final RewardVideoAdapter adapter;
   final CampaignEx campaign;
   /**
    * Given to the metrics record as its result campaigns when the failure reaches the listener.
    */
   final CopyOnWriteArrayList campaignList;
   final boolean bigTemplate;
   final int loadMode;
   com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics metricsReport;

    TemplateDownloadCallback(RewardVideoAdapter adapter, CampaignEx campaign, boolean bigTemplate, CopyOnWriteArrayList campaignList, int loadMode) {
        this.adapter = adapter;
        this.campaign = campaign;
        this.bigTemplate = bigTemplate;
        this.campaignList = campaignList;
        this.loadMode = loadMode;
        // Null when no record is cached under the local request id; TemplateDownloadFailureTask
        // then creates one and keeps it on this field.
        this.metricsReport = com.mbridge.msdk.foundation.same.report.metrics.MetricsManager.getInstance().getRecordCache().get(campaign.getLocalRequestId());
    }

   @Override
   public void onError(String placementId, String campaignId, com.mbridge.msdk.foundation.error.AdError error) {
      DebugLog.d("RewardMVVideoAdapter", UnityPlayerActivity.adjustValue("1A15001102001300528AC8E689D3DC82C1C386C4C88ED2FB47"));
      // The error is annotated before routing, so it is changed even when an ignore rule then
      // drops the failure.
      if(error != null) {
    	  error.setMessage(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E534700001C1F1F2C0B121404150B4A4D150B0C1745000B0302141C020245160107030D01000345140F1901040A"));
      }
      // Non-big template with both listener and handler present: rule 1 drops the failure,
      // otherwise it is posted to handler.
      if (!this.bigTemplate && this.adapter.listener != null && this.adapter.handler != null) {
         DebugLog.d("RewardMVVideoAdapter", UnityPlayerActivity.adjustValue("88E2C087FADF81CDD388EDD285D6EA8FD8CF8BD4DC89DAC488D9FE87EDF384CAC681CDD388EDD2"));
         if(this.campaign.getRsIgnoreCheckRule() != null && this.campaign.getRsIgnoreCheckRule().size() > 0
        		 && this.campaign.getRsIgnoreCheckRule().contains(1)) {
        	 DebugLog.i("RewardMVVideoAdapter", UnityPlayerActivity.adjustValue("1A15001102001300520A1F1A0F020E0601520811040D4E03121152061919410706090A000B3305040D0A35101E0B"));
        	 return;
         }
         this.adapter.handler.post(new TemplateDownloadFailureTask(this, campaignId, error));
      } else if (this.loadMode == 1) {
    	  if(this.campaign.getRsIgnoreCheckRule() != null && this.campaign.getRsIgnoreCheckRule().size() > 0) {
    		  if(this.campaign.getRsIgnoreCheckRule().contains(3)) {
    			  DebugLog.i("RewardMVVideoAdapter", UnityPlayerActivity.adjustValue("1A0001410A0E100B1E0111094108000E09520C051941060813451B091E02130B220F00110522180D0B"));
    			  return;
    		  }
    		  else if(this.campaign.getCMPTEntryUrl().equals(this.campaign.getendcard_url()) && this.campaign.getRsIgnoreCheckRule().contains(2)) {
    			  DebugLog.i("RewardMVVideoAdapter", UnityPlayerActivity.adjustValue("0B1E09020F130345160107030D01000345140F1901410C1413451A07044D08090F0817172D18080205331209174E1119415D535756"));
				  return;
    		  }
    	  }
         // Checked again because a non-big template whose listener or handler was missing also
         // ends up in this branch.
         if (this.adapter.listener != null && this.adapter.handler != null) {
            this.adapter.handler.post(new BigTemplateDownloadFailureTask(this, campaignId, error));
         }
      }

   }

   /**
    * A successful template download changes no state here. Nothing is reported, the timeout
    * message stays queued and the listener is not called.
    */
   @Override
   public void onDownloaded(String placementId, String unitId, String requestId, String message) {
   }
}
