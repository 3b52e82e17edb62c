/*
 * Handles the events and tracking of one video ad campaign. The constructor checks its arguments
 * and sets valid, and most storage and tracking steps do nothing unless valid is true. onEvent
 * sends each event to the parent listener first and then to the supplied listener. Three private
 * flags keep full impressions, only-impressions and pv URLs from being sent more than once by the
 * same handler. Several database and cache steps run as Runnables, either on the ThreadPools
 * executor or on the caller's thread, as ThreadModeConfig decides. The campaign can be replaced by
 * setCampaign or selectCampaignFromJson, and later calls use whichever campaign is current.
 */
package com.mbridge.msdk.video.module.listener.impl;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.click.ClickTracker;
import com.mbridge.msdk.click.retry.RetryType;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.controller.ThreadModeConfig;
import com.mbridge.msdk.foundation.db.BidPriceDao;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.db.CampaignRecordDao;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.VideoUrlDao;
import com.mbridge.msdk.foundation.entity.BidPrice;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignRecord;
import com.mbridge.msdk.foundation.entity.CampaignUnit2;
import com.mbridge.msdk.foundation.same.buffer.CampaignBuffer;
import com.mbridge.msdk.foundation.same.report.ReportUtils;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsManager;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsParams;
import com.mbridge.msdk.foundation.same.threadpool.ThreadPools;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.SettingsStore;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.video.module.listener.VideoEventListener;
import com.mbridge.msdk.video.module.report.VideoReporter;
import com.mbridge.msdk.videocommon.cache.VideoCampaignCache;
import com.mbridge.msdk.videocommon.download.CampaignDownloadManager;
import com.mbridge.msdk.videocommon.download.CampaignDownloadTask;
import com.mbridge.msdk.videocommon.entity.VideoConfig;
import com.safedk.android.internal.partials.MintegralNetworkBridge;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoCampaignEventHandler extends DefaultVideoEventListener {

    /**
     * True only when one of the two argument checks in the constructor passes; otherwise it stays
     * false and campaign, placementId and downloadTask stay null.
     */
    protected boolean valid;
    protected CampaignEx campaign;
    protected String unitId;
    protected String placementId;
    protected CampaignDownloadTask downloadTask;
    protected VideoConfig videoConfig;
    protected boolean dynamicTemplate = false;
    /**
     * Starts as a default listener, and the constructor replaces it only with a non-null one, so
     * onEvent never calls a null listener.
     */
    protected VideoEventListener listener = new DefaultVideoEventListener();
    /**
     * Candidates for selectCampaignFromJson; it is stored by reference from setCampaignList and
     * never copied here.
     */
    protected List<CampaignEx> campaignList;
    /**
     * Added to the impression URLs and passed to VideoReporter; it keeps the default of 1 when the
     * constructor's checks fail.
     */
    protected int reportMode = 1;
    /**
     * Set when trackImpression first passes its checks, so later calls return early.
     */
    private boolean impressionSent = false;
    /**
     * Also set without sending anything when trackOnlyImpression takes its dynamic-view early
     * return.
     */
    private boolean onlyImpressionSent = false;
    private boolean pvSent = false;

    /**
     * Accepts two argument shapes. Both need a non-null campaignEx, a non-empty placementId and a
     * non-null listener, while unitId and config may be null. The standard shape also needs a
     * downloadTask, but the dynamic shape accepts a null one. For example, dynamicTemplate false
     * with a null downloadTask matches neither branch, so every field keeps its default and valid
     * stays false.
     */
    public VideoCampaignEventHandler(CampaignEx campaignEx, CampaignDownloadTask downloadTask, VideoConfig config, String unitId, String placementId, VideoEventListener listener, int reportMode, boolean dynamicTemplate) {
        if (!dynamicTemplate && campaignEx != null && StringUtils.isNotEmpty(placementId) && downloadTask != null && listener != null) {// 普通模板的参数样式
            this.campaign = campaignEx;
            this.unitId = unitId;
            this.placementId = placementId;
            this.downloadTask = downloadTask;
            this.videoConfig = config;
            this.listener = listener;
            this.valid = true;
            this.reportMode = reportMode;
            this.dynamicTemplate = false;
        } else if (dynamicTemplate && campaignEx != null && StringUtils.isNotEmpty(placementId) && listener != null) { // 动态模板的参数样式
            this.campaign = campaignEx;
            this.unitId = unitId;
            this.placementId = placementId;
            this.downloadTask = downloadTask;
            this.videoConfig = config;
            this.listener = listener;
            this.valid = true;
            this.reportMode = reportMode;
            this.dynamicTemplate = true;
        }
    }

    /**
     * Stores the campaign in CampaignBuffer under placementId. It does nothing when the handler is
     * invalid, the saved map is null or the campaign id is empty. trackImpression calls it as its
     * last step.
     */
    private void saveToBuffer() {
        if (this.valid && CampaignBuffer.savedCampaigns != null && !TextUtils.isEmpty(this.campaign.getId())) {
            CampaignBuffer.save(this.placementId, campaign, UnityPlayerActivity.adjustValue("1C151A001C05"));
        }
    }

    /**
     * Looks up stored bid prices by the campaign's unit id and request id. When the first row has
     * state 1, each key in the map is replaced in both the impression URL and the only-impression
     * URL, and the results are written back to the campaign. Any exception, such as from a null
     * URL, is printed and the URLs stay as they were.
     */
    private void updateBidUrls() {
        String priceKey = UnityPlayerActivity.adjustValue("0B1E0E131711133A0253");
        if (this.campaign != null) {
            try {
                Map<String, String> map = new HashMap();
                List<BidPrice> list = BidPriceDao.getInstance(SDKController.getInstance().getContext()).query(this.campaign.getCampaignUnitId(), this.campaign.getRequestId());
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    if (list.get(0).getState() == 1) {
                        String price = list.get(0).getPrice();
                        // The value is the key followed by the price, so each match of the key
                        // keeps the key and has the price added after it. With a price of 0.8,
                        // each match becomes the key followed by 0.8.
                        map.put(priceKey, priceKey + price);
                        map.put("irlfa=", UnityPlayerActivity.adjustValue("070201070F5C56"));
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            String imp = this.campaign.getImpressionURL();
                            // replaceAll reads the key as a regular expression, not as literal
                            // text.
                            imp = imp.replaceAll(key, value);
                            this.campaign.setImpressionURL(imp);
                            String onlyImp = this.campaign.getOnlyImpressionURL();
                            onlyImp = onlyImp.replaceAll(key, value);
                            this.campaign.setOnlyImpressionURL(onlyImp);
                        }
                    }
                    // Runs whenever a first row exists, whatever its state. The count is used only
                    // in the debug log below.
                    int recordCount = BidPriceDao.getInstance(SDKController.getInstance().getContext()).countByRequestId(this.campaign.getRequestId());
                    DebugLog.debug(UnityPlayerActivity.adjustValue("2C1909330B110B04110B330C0C1E08000B360F1F"), UnityPlayerActivity.adjustValue("1C15000E180435000202110E044E0208101C1A50") + recordCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the campaign from the local database on a new thread.
     */
    private void deleteCampaignFromDb() {
        // This uses a plain thread instead of the ThreadModeConfig choice. The campaign id is read
        // before the thread starts, so a later setCampaign does not change which row is deleted.
        final String campaignId = this.campaign.getId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CampaignDao.getInstance(DatabaseHelper.getInstance(SDKController.getInstance().getContext())).deleteById(campaignId);
                } catch (Throwable e) {
                    String message = e.getMessage();
                    DebugLog.error(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message, e);
                }
            }
        }).start();
    }

    /**
     * Turns off the shared download manager from getInstance, so this does more than affect this
     * handler's downloadTask.
     */
    protected void cancelDownloads() {
        CampaignDownloadManager.getInstance().setEnabled(false);
    }

    /**
     * Rewrites the notice URL only for types 1 and 2; other types and a null or empty URL leave it
     * unchanged. If the URL already has the end-screen parameter, type 2 replaces oldStr with
     * endscreen_type=2 and type 1 does the reverse. If it lacks the parameter, a key is appended,
     * chosen by whether the URL contains the adjustValue("51") text, followed by the type number.
     */
    public void setEndScreenType(int type) {
        if (this.campaign != null) {
            String noticeUrl = this.campaign.getNoticeUrl();
            if (!TextUtils.isEmpty(noticeUrl)) {
                if (type == 1 || type == 2) {
                    if (noticeUrl.contains(UnityPlayerActivity.adjustValue("0B1E09120D1302001C310414110B"))) {
                        String oldStr = UnityPlayerActivity.adjustValue("0B1E09120D1302001C310414110B5C56");

                        if (type == 2) {
                            if (noticeUrl.contains(oldStr)) {
                                // Nothing changes when neither form is present, for example if the
                                // parameter has a third value.
                                noticeUrl = noticeUrl.replace(oldStr, "endscreen_type=2");
                            }
                        } else {
                            if (noticeUrl.contains("endscreen_type=2")) {
                                noticeUrl = noticeUrl.replace("endscreen_type=2", oldStr);
                            }
                        }
                    } else {
                        StringBuilder builder = new StringBuilder(noticeUrl);
                        String tmpKey;
                        if (noticeUrl.contains(UnityPlayerActivity.adjustValue("51"))) {
                            tmpKey = UnityPlayerActivity.adjustValue("481503051D02150017002F19181E045A");
                            builder.append(tmpKey).append(type);
                        } else {
                            tmpKey = UnityPlayerActivity.adjustValue("511503051D02150017002F19181E045A");
                            builder.append(tmpKey).append(type);
                        }
                        noticeUrl = builder.toString();
                    }
                    this.campaign.setNoticeUrl(noticeUrl);
                }
            }
        }
    }

    @Override
    public void onEvent(int event, Object value) {
        // The parent runs before the supplied listener, so the parent's handling comes first for
        // every event.
        super.onEvent(event, value);
        listener.onEvent(event, value);
    }

    /**
     * Sends the event code and message with the current network type. It checks only that campaign
     * is non-null and does not check valid.
     */
    public void reportEvent(int event, String msg) {
        if (this.campaign != null) {
            int net = DeviceUtils.getNetworkType(SDKController.getInstance().getContext());
            ReportUtils.sendEventReport(new CampaignUnit2(UnityPlayerActivity.adjustValue("5C405D515E5755"), this.campaign.getId(), this.campaign.getRequestId(), this.campaign.getRequestIdNotice(), this.placementId, net, event, msg), SDKController.getInstance().getContext(), this.placementId);
        }
    }

    /**
     * A deleteCampaignFromDb thread that already started keeps the id it read, but every later
     * report uses the new campaign.
     */
    public void setCampaign(CampaignEx camp) {
        this.campaign = camp;
    }

    /**
     * Requires a current campaign, a non-empty campaignList and a non-empty result. If the parsed
     * JSON has the index key, the campaign is replaced by the list entry at that position. With
     * three entries, index 1 picks the second one, while index 5 throws, and the catch leaves the
     * campaign unchanged.
     */
    protected void selectCampaignFromJson(String result) {
        String indexKey = UnityPlayerActivity.adjustValue("0D110011311108161B1A19020F");
        if (this.campaign == null) return;
        if (this.campaignList == null) return;
        if (this.campaignList.size() == 0) return;

        if (TextUtils.isEmpty(result)) return;
        try {
            JSONObject json = MintegralNetworkBridge.jsonObjectInit(result);

            if (json.has(indexKey)) {
                int index = json.getInt(indexKey);
                this.campaign = this.campaignList.get(index);
            }
        } catch (Exception e) {
            // Parse and index errors are logged only in debug builds and are otherwise silent.
            if (MBridgeConstans.DEBUG) {
                String message = e.getMessage();
                DebugLog.error(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message);
            }
        }
    }


    public void setCampaignList(List<CampaignEx> campaignList) {
        this.campaignList = campaignList;
    }

    /**
     * Runs two separate steps so that a failure in the first does not stop the second. The save
     * needs valid, a campaign and a placementId, but the update by unitId and ad type runs even on
     * an invalid handler. In that case a null campaign throws there, and the catch handles it.
     */
    public void preloadCampaign() {
        try {
            Runnable eventTask = new Runnable() {

                @Override
                public void run() {
                    try {
                        if (VideoCampaignEventHandler.this.valid) {
                            if (VideoCampaignEventHandler.this.campaign != null && StringUtils.isNotEmpty(VideoCampaignEventHandler.this.placementId)) {
                                VideoCampaignCache.getInstance().save(VideoCampaignEventHandler.this.campaign, VideoCampaignEventHandler.this.placementId);
                            }
                        }
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        VideoCampaignCache.getInstance().update(VideoCampaignEventHandler.this.unitId, VideoCampaignEventHandler.this.campaign.getAdType());
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {
                        String message = e.getMessage();
                        DebugLog.debug(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message);
                    }
                }
            };
            // On the caller's thread, any exception that escapes the Runnable is caught by the
            // outer catch.
            if (ThreadModeConfig.getInstance().useBackgroundThread()) {
                ThreadPools.getExecutor().execute(eventTask);
            } else {
                eventTask.run();
            }
        } catch (Throwable e) {
            String message = e.getMessage();
            DebugLog.error(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message, e);
        }
    }

    /**
     * Only event codes 1 and 2 reach VideoReporter; any other code is dropped, even when a
     * campaign is set.
     */
    public void reportVideoEvent(int event) {
        if (this.campaign != null) {
            if (event != 1 && event != 2)
                return;
            VideoReporter.report(SDKController.getInstance().getContext(), this.campaign, event, this.reportMode);
        }
    }

    /**
     * Reports the encoded video URL and the given state, plus one link. The notice URL is used
     * when it is non-empty, otherwise the click URL. If both are empty, no link is added.
     */
    protected void reportMetrics(String videoState) {
        try {
            if (this.campaign == null) {
                return;
            }
            MetricsParams param = new MetricsParams();
            param.put(UnityPlayerActivity.adjustValue("1B0201"), this.campaign.getVideoUrlEncode());
            param.put(UnityPlayerActivity.adjustValue("1C150C12010F"), videoState);
            String noticeUrl = this.campaign.getNoticeUrl();
            String clickURL = this.campaign.getClickURL();
            if (TextUtils.isEmpty(noticeUrl)) {
                if (!TextUtils.isEmpty(clickURL)) {
                    param.put(UnityPlayerActivity.adjustValue("01160B041C3E12171E"), clickURL);
                }
            } else {
                param.put(UnityPlayerActivity.adjustValue("01160B041C3E12171E"), noticeUrl);
            }
            MetricsManager.getInstance().reportMetrics(UnityPlayerActivity.adjustValue("5C405D515E5356"), this.campaign, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a record with the current time, the placementId stored as the unit id, and the campaign
     * id. It needs valid, a campaign, a placementId and a context. No flag here limits it to one
     * call, so each call that passes the checks inserts another record.
     */
    public void saveCampaignRecord() {
        Runnable eventTask = new Runnable() {

            @Override
            public void run() {
                try {
                    if (VideoCampaignEventHandler.this.valid && VideoCampaignEventHandler.this.campaign != null && StringUtils.isNotEmpty(VideoCampaignEventHandler.this.placementId) && SDKController.getInstance().getContext() != null) {
                        CampaignRecordDao recordDao = CampaignRecordDao.getInstance(DatabaseHelper.getInstance(SDKController.getInstance().getContext()));
                        CampaignRecord record = new CampaignRecord();
                        record.setTime(System.currentTimeMillis());
                        record.setUnitId(VideoCampaignEventHandler.this.placementId);
                        record.setCampaignId(VideoCampaignEventHandler.this.campaign.getId());
                        recordDao.insert(record);
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    DebugLog.error(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message, e);
                }
            }
        };
        if (ThreadModeConfig.getInstance().useBackgroundThread()) {
            ThreadPools.getExecutor().execute(eventTask);
        } else {
            eventTask.run();
        }
    }

    /**
     * Removes the downloaded video's database row and its file. It uses the download task's own
     * campaign URL and file path, not this.campaign. All of it is skipped when the stored setting
     * is true; that setting defaults to false.
     */
    protected void deleteCachedVideo() {
        Runnable eventTask = new Runnable() {

            @Override
            public void run() {
                String msg = UnityPlayerActivity.adjustValue("2A35214128080B005254");
                try {
                    if (!SettingsStore.getInstance().getBoolean(UnityPlayerActivity.adjustValue("0D2F1F3E183E013A0531033204"), false)) {
                        // Dynamic-template handlers may have a null downloadTask, so this check
                        // stops them from going further.
                        if (!VideoCampaignEventHandler.this.valid) return;
                        if (VideoCampaignEventHandler.this.downloadTask == null) return;
                        if (VideoCampaignEventHandler.this.downloadTask.getCampaign() != null && !TextUtils.isEmpty(VideoCampaignEventHandler.this.downloadTask.getCampaign().getVideoUrlEncode())) {
                            String url = VideoCampaignEventHandler.this.downloadTask.getCampaign().getVideoUrlEncode();
                            VideoUrlDao.getInstance(DatabaseHelper.getInstance(SDKController.getInstance().getContext())).deleteByUrl(url);
                        }

                        if (!TextUtils.isEmpty(VideoCampaignEventHandler.this.downloadTask.getFilePath())) {
                            String filePath = VideoCampaignEventHandler.this.downloadTask.getFilePath();
                            File videoFile = new File(filePath);
                            // A missing path or a directory is skipped. The log line is written
                            // only when delete returns true.
                            if (videoFile.exists() && videoFile.isFile()) {
                                boolean delete = videoFile.delete();
                                if (delete) {
                                    DebugLog.debug(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), msg + videoFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (ThreadModeConfig.getInstance().useBackgroundThread()) {
            ThreadPools.getExecutor().execute(eventTask);
        } else {
            eventTask.run();
        }
    }

    /**
     * Reports whether the campaign renders as MRAID or with the default renderer. It needs valid
     * and a campaign.
     */
    public void reportRenderType() {
        if (this.valid && this.campaign != null) {
            int net = DeviceUtils.getNetworkType(SDKController.getInstance().getContext());
            CampaignUnit2 campaignUnit2 = new CampaignUnit2(UnityPlayerActivity.adjustValue("5C405D515E5756"), this.campaign.getId(), this.campaign.getRequestId(), this.campaign.getRequestIdNotice(), this.placementId, net);
            campaignUnit2.setRenderType(this.campaign.isMraid() ? CampaignUnit2.RENDER_TYPE_MRAID : CampaignUnit2.RENDER_TYPE_DEFAULT);
            ReportUtils.sendRenderReport(campaignUnit2, SDKController.getInstance().getContext(), this.placementId);
        }
    }

    /**
     * Sends the full impression once per handler. After the tracking request it reports the
     * impression, deletes the campaign row and saves the campaign to the buffer, in that order. A
     * null campaign or any other failure is caught and logged.
     */
    protected void trackImpression() {
        try {
            if (!this.valid || impressionSent) return;
            if (TextUtils.isEmpty(this.campaign.getImpressionURL())) return;

            // Set before any sending, so if a later step throws, the impression is still never
            // retried by this method.
            impressionSent = true;
            // Bid prices must be substituted before the URL is read below, or the request would go
            // out without them.
            if (campaign.isBidCampaign()) updateBidUrls();

            String url = this.campaign.getImpressionURL();
            int spareOfferFlag = this.campaign.getSpareOfferFlag();
            // A spare-offer flag of 1 picks the first suffix and any other value picks the second.
            // Both suffixes carry the campaign's cbt value and reportMode.
            if (spareOfferFlag == 1) {
                url = url + UnityPlayerActivity.adjustValue("4804025C5F4704070653") + this.campaign.getCbt() + UnityPlayerActivity.adjustValue("4804000E1C0D5A") + this.reportMode;
            } else {
                url = url + UnityPlayerActivity.adjustValue("4804025C5E4704070653") + this.campaign.getCbt() + UnityPlayerActivity.adjustValue("4804000E1C0D5A") + this.reportMode;
            }
            ClickTracker.trackUrlWithRetry(SDKController.getInstance().getContext(), this.campaign, this.placementId, url, false, true, RetryType.IMPRESSION);
            VideoReporter.reportImpression(SDKController.getInstance().getContext(), this.campaign);
            // Reads the campaign id now and deletes it on its own thread. saveToBuffer keeps the
            // campaign in memory afterwards.
            deleteCampaignFromDb();
            saveToBuffer();
        } catch (Throwable e) {
            String message = e.getMessage();
            DebugLog.error(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message, e);
        }
    }

    /**
     * Sends the only-impression URL once. It is checked against the shared CampaignBuffer map
     * keyed by the URL before the suffix is added, so the same URL already in the map is skipped,
     * even when another handler put it there. A null map also skips sending. After a successful
     * send, preloadCampaign caches the campaign.
     */
    protected void trackOnlyImpression() {
        try {
            // A dynamic-view campaign on a dynamic template that is not filtered is marked as sent
            // without any request.
            if (this.campaign != null && campaign.isDynamicView() && this.dynamicTemplate && !this.campaign.isCampaignIsFiltered()) {
                this.onlyImpressionSent = true;
                return;
            }
            if (!this.valid) {
                return;
            }
            if (this.campaign == null || TextUtils.isEmpty(this.campaign.getOnlyImpressionURL())) return;

            Map<String, Long> bufferMap = CampaignBuffer.onlyImpressionTimes;
            if (bufferMap == null || bufferMap.containsKey(this.campaign.getOnlyImpressionURL())) return;

            if (onlyImpressionSent) return;
            // The timestamp is stored before the request, so a failed request still blocks later
            // sends of the same URL.
            CampaignBuffer.onlyImpressionTimes.put(this.campaign.getOnlyImpressionURL(), System.currentTimeMillis());


            String url = this.campaign.getOnlyImpressionURL();
            int spareOfferFlag = this.campaign.getSpareOfferFlag();
            if (spareOfferFlag == 1) {
                url = url + UnityPlayerActivity.adjustValue("4804025C5F4704070653") + this.campaign.getCbt() + UnityPlayerActivity.adjustValue("4804000E1C0D5A") + this.reportMode;
            } else {
                url = url + UnityPlayerActivity.adjustValue("4804025C5E4704070653") + this.campaign.getCbt() + UnityPlayerActivity.adjustValue("4804000E1C0D5A") + this.reportMode;
            }
            // A dynamic-template campaign that is not filtered sends nothing here, yet its URL
            // stays in the map and the flag below is still set.
            if (this.dynamicTemplate) {
                if (this.campaign.isCampaignIsFiltered()) {
                    ClickTracker.trackUrlWithRetry(SDKController.getInstance().getContext(), this.campaign, this.placementId, url, false, true, RetryType.ONLY_IMPRESSION);
                    preloadCampaign();
                }
            } else {
                ClickTracker.trackUrlWithRetry(SDKController.getInstance().getContext(), this.campaign, this.placementId, url, false, true, RetryType.ONLY_IMPRESSION);
                preloadCampaign();
            }
            onlyImpressionSent = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends each pv URL once, with no retry. The flag is set before the dynamic-template check, so
     * an unfiltered dynamic campaign uses up the flag without sending. A null or empty list sends
     * nothing.
     */
    protected void trackPvUrls() {
        try {
            if (this.valid && !pvSent && this.campaign != null) {
                pvSent = true;
                if (this.campaign.isDynamicView() && this.dynamicTemplate) {
                    if (!this.campaign.isCampaignIsFiltered()) {
                        return;
                    }
                }
                List<String> pvUrls = this.campaign.getPv_urls();
                if (pvUrls != null && pvUrls.size() > 0) {
                    for (String url : pvUrls) {
                        ClickTracker.trackUrl(SDKController.getInstance().getContext(), this.campaign, this.placementId, url, false, true);
                    }
                }
            }
        } catch (Throwable e) {
            String message = e.getMessage();
            DebugLog.error(UnityPlayerActivity.adjustValue("201F190808182B0C011A1503041C"), message);
        }
    }

    /**
     * Sends the native-video click URLs under the campaign's own unit id rather than placementId.
     * It does not check valid or a flag, so each call sends them again.
     */
    protected void trackNativeVideoClick() {
        if (this.campaign == null) return;

        if (!TextUtils.isEmpty(this.campaign.getCampaignUnitId()) && this.campaign.getNativeVideoTracking() != null && this.campaign.getNativeVideoTracking().getClickUrls() != null) {
            ClickTracker.trackUrls(SDKController.getInstance().getContext(), this.campaign, this.campaign.getCampaignUnitId(), this.campaign.getNativeVideoTracking().getClickUrls(), false, false);
        }
    }

    /**
     * Dynamic-template handlers can lack a download task, so a null task is skipped.
     */
    protected void markDownloadFinished() {
        if (this.downloadTask != null) {
            this.downloadTask.setDownloadFinished(true);
        }
    }
}
