package com.mbridge.msdk.foundation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 广告内容: one campaign as the ad service delivered it.
 */
public class CampaignEx implements Serializable {
    private String id;
    private String localRequestId;
    private String currentLocalRid;
    private String requestId;
    private String requestIdNotice;
    private int adType;
    private String campaignUnitId;
    private boolean bidCampaign;
    private String bidToken;
    private RewardTemplateMode rewardTemplateMode;
    private int filterCallBackState;
    private int secondRequestIndex;
    private int secondShowIndex;
    private int filterAdsVideoCallState;
    private int filterAdsShowCallState;
    private List<Integer> rsIgnoreCheckRule;
    private String nLRid;
    private String nRid;
    private int mof_tplid;
    private String mof_template_url;
    private long creativeId;
    private long vidCrtvId;
    private long ecCrtvId;
    private int ecTemplateId;
    private String endcard_url;
    private String ext_data;
    private int playable_ads_without_video;
    private String adSpaceT;
    private String expIds;
    private int typed = -1;
    private String reasond;
    private int rtinsType;
    private int showIndex;
    private int showType;
    private boolean templateRenderSucc;
    private boolean eCTemplateRenderSucc;
    private int video_end_type;
    private int clickTempSource;
    private int clickType;
    private int triggerClickSource;

    /**
     * The reward template of a campaign: its type, id and URL.
     */
    public static class RewardTemplateMode implements Serializable {
        private final int templateType;
        private final int templateId;
        private final String templateUrl;

        public RewardTemplateMode(int templateType, int templateId, String templateUrl) {
            this.templateType = templateType;
            this.templateId = templateId;
            this.templateUrl = templateUrl;
        }

        public int getTemplateType() {
            return templateType;
        }

        public int getTemplateId() {
            return templateId;
        }

        public String getTemplateUrl() {
            return templateUrl;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalRequestId() {
        return localRequestId;
    }

    public void setLocalRequestId(String localRequestId) {
        this.localRequestId = localRequestId;
    }

    public String getCurrentLocalRid() {
        return currentLocalRid;
    }

    public void setCurrentLocalRid(String currentLocalRid) {
        this.currentLocalRid = currentLocalRid;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestIdNotice() {
        return requestIdNotice;
    }

    public void setRequestIdNotice(String requestIdNotice) {
        this.requestIdNotice = requestIdNotice;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getCampaignUnitId() {
        return campaignUnitId;
    }

    public void setCampaignUnitId(String campaignUnitId) {
        this.campaignUnitId = campaignUnitId;
    }

    public boolean isBidCampaign() {
        return bidCampaign;
    }

    public void setBidCampaign(boolean bidCampaign) {
        this.bidCampaign = bidCampaign;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }

    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    public void setRewardTemplateMode(RewardTemplateMode rewardTemplateMode) {
        this.rewardTemplateMode = rewardTemplateMode;
    }

    public int getFilterCallBackState() {
        return filterCallBackState;
    }

    public void setFilterCallBackState(int filterCallBackState) {
        this.filterCallBackState = filterCallBackState;
    }

    public int getSecondRequestIndex() {
        return secondRequestIndex;
    }

    public void setSecondRequestIndex(int secondRequestIndex) {
        this.secondRequestIndex = secondRequestIndex;
    }

    public int getSecondShowIndex() {
        return secondShowIndex;
    }

    public void setSecondShowIndex(int secondShowIndex) {
        this.secondShowIndex = secondShowIndex;
    }

    public int getFilterAdsVideoCallState() {
        return filterAdsVideoCallState;
    }

    public void setFilterAdsVideoCallState(int filterAdsVideoCallState) {
        this.filterAdsVideoCallState = filterAdsVideoCallState;
    }

    public int getFilterAdsShowCallState() {
        return filterAdsShowCallState;
    }

    public void setFilterAdsShowCallState(int filterAdsShowCallState) {
        this.filterAdsShowCallState = filterAdsShowCallState;
    }

    public List<Integer> getRsIgnoreCheckRule() {
        return rsIgnoreCheckRule;
    }

    public void setRsIgnoreCheckRule(List<Integer> rsIgnoreCheckRule) {
        this.rsIgnoreCheckRule = rsIgnoreCheckRule;
    }

    public String getNLRid() {
        return nLRid;
    }

    public void setNLRid(String nLRid) {
        this.nLRid = nLRid;
    }

    public String getNRid() {
        return nRid;
    }

    public void setNRid(String nRid) {
        this.nRid = nRid;
    }

    public int getMof_tplid() {
        return mof_tplid;
    }

    public void setMof_tplid(int mof_tplid) {
        this.mof_tplid = mof_tplid;
    }

    public String getMof_template_url() {
        return mof_template_url;
    }

    public void setMof_template_url(String mof_template_url) {
        this.mof_template_url = mof_template_url;
    }

    public long getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(long creativeId) {
        this.creativeId = creativeId;
    }

    public long getVidCrtvId() {
        return vidCrtvId;
    }

    public void setVidCrtvId(long vidCrtvId) {
        this.vidCrtvId = vidCrtvId;
    }

    public long getEcCrtvId() {
        return ecCrtvId;
    }

    public void setEcCrtvId(long ecCrtvId) {
        this.ecCrtvId = ecCrtvId;
    }

    public int getEcTemplateId() {
        return ecTemplateId;
    }

    public void setEcTemplateId(int ecTemplateId) {
        this.ecTemplateId = ecTemplateId;
    }

    public String getendcard_url() {
        return endcard_url;
    }

    public void setEndcard_url(String endcard_url) {
        this.endcard_url = endcard_url;
    }

    public String getExt_data() {
        return ext_data;
    }

    public void setExt_data(String ext_data) {
        this.ext_data = ext_data;
    }

    public int getPlayable_ads_without_video() {
        return playable_ads_without_video;
    }

    public void setPlayable_ads_without_video(int playable_ads_without_video) {
        this.playable_ads_without_video = playable_ads_without_video;
    }

    public String getAdSpaceT() {
        return adSpaceT;
    }

    public void setAdSpaceT(String adSpaceT) {
        this.adSpaceT = adSpaceT;
    }

    public String getExpIds() {
        return expIds;
    }

    public void setExpIds(String expIds) {
        this.expIds = expIds;
    }

    public int getTyped() {
        return typed;
    }

    public void setTyped(int typed) {
        this.typed = typed;
    }

    public String getReasond() {
        return reasond;
    }

    public void setReasond(String reasond) {
        this.reasond = reasond;
    }

    public int getRtinsType() {
        return rtinsType;
    }

    public void setRtinsType(int rtinsType) {
        this.rtinsType = rtinsType;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isTemplateRenderSucc() {
        return templateRenderSucc;
    }

    public void setTemplateRenderSucc(boolean templateRenderSucc) {
        this.templateRenderSucc = templateRenderSucc;
    }

    public boolean isECTemplateRenderSucc() {
        return eCTemplateRenderSucc;
    }

    public void setECTemplateRenderSucc(boolean eCTemplateRenderSucc) {
        this.eCTemplateRenderSucc = eCTemplateRenderSucc;
    }

    public int getVideo_end_type() {
        return video_end_type;
    }

    public void setVideo_end_type(int video_end_type) {
        this.video_end_type = video_end_type;
    }

    public int getClickTempSource() {
        return clickTempSource;
    }

    public void setClickTempSource(int clickTempSource) {
        this.clickTempSource = clickTempSource;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getTriggerClickSource() {
        return triggerClickSource;
    }

    public void setTriggerClickSource(int triggerClickSource) {
        this.triggerClickSource = triggerClickSource;
    }
}
