/*
 * Gathers campaign and event metrics into ReportMetrics records and sends them through one shared
 * TrackerManager. The double-checked singleton builds that tracker once from stored settings, sets
 * common params on it and starts it; getTracker rebuilds it later if creation had failed and
 * refreshes its common params on every call. Most report methods find a cached ReportMetrics in
 * recordCache by a request-id key, or make a new one, add event params and end in
 * dispatchWithCallback. That method adds any params stored earlier by putMetrics and hands the
 * record to a new MetricsReporter. Per-unit session values go into sessionMetrics through
 * cacheMetrics and are read back with getMetrics.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit2;
import com.mbridge.msdk.foundation.same.JsonHelper;
import com.mbridge.msdk.foundation.same.report.ReportDecorator;
import com.mbridge.msdk.foundation.same.report.ReportHelper;
import com.mbridge.msdk.foundation.same.report.ReportListener;
import com.mbridge.msdk.foundation.same.report.metrics.callback.MetricsCallback;
import com.mbridge.msdk.foundation.same.net.utils.NetworkConfig;
import com.mbridge.msdk.foundation.same.report.BackoffPolicy;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.foundation.tools.SettingsStore;
import com.mbridge.msdk.tracker.TrackerEvent;
import com.mbridge.msdk.tracker.TrackerManager;
import com.mbridge.msdk.tracker.network.toolbox.HttpStack;
import com.mbridge.msdk.tracker.TrackerRequest;
import com.mbridge.msdk.tracker.TrackerConfig;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MetricsManager {
    /**
     * volatile so that double-checked locking in getInstance never shows another thread a
     * half-built manager.
     */
    private static volatile MetricsManager instance;
    /**
     * Keyed by unit id; written by cacheMetrics and read by getMetrics.
     */
    private Map<String, MetricsParams> sessionMetrics = new HashMap<>();
    /**
     * Keyed by request id joined with a suffix (see getRecordByKey and removeRecord). This class
     * only reads and removes entries, so they are added by callers through getRecordCache.
     */
    private LinkedHashMap<String, ReportMetrics> recordCache = new LinkedHashMap<String, ReportMetrics>();
    /**
     * Keyed by event key. Params stored by putMetrics are added to every later dispatch of that
     * event and are never cleared here.
     */
    private Map<String, MetricsParams> pendingMetrics = new HashMap<String, MetricsParams>();
    /**
     * Stays null if TrackerManager.create fails, so getTracker retries creation on its next call.
     */
    private volatile TrackerManager tracker;

    /**
     * Type 1 builds a TCP request from NetworkConfig's tracker host and port with a BackoffPolicy.
     * Any other value builds an HttpStack request to the tracker HTTP URL with port 0.
     */
    private TrackerRequest createNetworkRequest(int networkType) {
        if (networkType == 1) {
            return new TrackerRequest(new BackoffPolicy((byte) 2), NetworkConfig.getInstance().trackerTcpHost, NetworkConfig.getInstance().trackerTcpPort);
        }
        return new TrackerRequest(new HttpStack(), NetworkConfig.getInstance().trackerHttpUrl, 0);
    }

    /**
     * Each setting is read first from the settings group named by settingsKey. It then falls back
     * to the same key at top level, and last to a fixed default: 50 for ectype and max requests,
     * 15000 for timeout, 2 for retries, 1 for network type. On any exception it logs and returns
     * null, and that null config is passed on to TrackerManager.create.
     */
    private TrackerConfig buildTrackerConfig() {
        String netTypeKey = UnityPlayerActivity.adjustValue("1A2F1F3E1A");
        String reqTimeOutKey = UnityPlayerActivity.adjustValue("1A2F003E1A");
        String ectypeKey = UnityPlayerActivity.adjustValue("1A2F003E0B3E14");
        String settingsKey = UnityPlayerActivity.adjustValue("03151913070214");

        try {
            int expireTime = SettingsStore.getInstance().getInt(settingsKey, "t_m_e_t",
                    SettingsStore.getInstance().getInt("t_m_e_t", 604800000));
            int ectype = SettingsStore.getInstance().getInt(settingsKey, ectypeKey, SettingsStore.getInstance().getInt(ectypeKey,
                    50));
            int maxReqNum = SettingsStore.getInstance().getInt(settingsKey, "t_m_r_c",
                    SettingsStore.getInstance().getInt("t_m_r_c",
                            50));
            int reqTimeOut = SettingsStore.getInstance().getInt(settingsKey, reqTimeOutKey,
                    SettingsStore.getInstance().getInt(reqTimeOutKey, 15000));
            int reqReTime = SettingsStore.getInstance().getInt(settingsKey, "t_m_r_t_s",
                    SettingsStore.getInstance().getInt("t_m_r_t_s",
                            2));
            int netType = SettingsStore.getInstance().getInt(settingsKey, netTypeKey, SettingsStore.getInstance().getInt(netTypeKey, 1));

            // only network types 0 and 1 are accepted, anything else falls back to 0
            if (netType != 0 && netType != 1) {
                // For example, a stored value of 2 becomes 0, so the HTTP request is built below.
                netType = 0;
            }
            // The one checked netType picks both the network type and the request object from
            // createNetworkRequest, so the two always agree.
            return new TrackerConfig.Builder().setExpireTime(expireTime).setEctype(ectype)
                    .setMaxRequestNum(maxReqNum).setRequestTimeout(reqTimeOut).setRetryTimes(reqReTime)
                    .setDecorator(new ReportDecorator())
                    .setEventFilter(ReportHelper.createEventFilter())
                    .setReportListener(new ReportListener())
                    .setNetwork(netType, createNetworkRequest(netType))
                    .build();
        } catch (Exception e) {
            String message = new StringBuilder(UnityPlayerActivity.adjustValue("0D1F030707063317130D1B200000000000004E151F1301135D45")).append(e.getMessage()).toString();
            DebugLog.error(UnityPlayerActivity.adjustValue("2B06080F1A2D0E07000F0214330B11081706"), message);
            return null;
        }
    }

    /**
     * Shared end point for most report methods. Impression-pair events are marked on the record
     * first. Then any params stored for this event key are cached on it, and a fresh
     * MetricsReporter sends it with the current tracker. All exceptions are swallowed and printed
     * only in DEBUG builds.
     */
    private void dispatchWithCallback(String eventKey, ReportMetrics record, MetricsCallback callback) {
        try {
            // Membership check against a fixed event table; the list wrapper is rebuilt on each
            // call.
            if (Arrays.asList(MetricsEventTables.impressionEventPairs).contains(eventKey)) {
                record.markEvent(eventKey);
            }
            // These pending params are cached after whatever the caller already cached under the
            // same event key.
            if (this.pendingMetrics != null && this.pendingMetrics.containsKey(eventKey)) {
                record.cacheSettings(eventKey, this.pendingMetrics.get(eventKey));
            }

            // getTracker can return null if creation failed, and MetricsReporter receives that
            // null.
            new MetricsReporter().report(eventKey, getTracker(), record, callback);

        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once under the lock in getInstance. The common params and start() are applied only when
     * create returned a tracker.
     */
    private MetricsManager() {
        if (null == this.tracker) {
            Context context = SDKController.getInstance().getContext();
            TrackerConfig trackerConfig = buildTrackerConfig();
            this.tracker = TrackerManager.create(UnityPlayerActivity.adjustValue("031519130702143A010A1B"),
                    context, trackerConfig);
        }
        JSONObject commonParams = ReportHelper.getCommonParams();
        if (null != this.tracker) {
            this.tracker.setCommonParams(commonParams);
            this.tracker.start();
        }
    }

    public static MetricsManager getInstance() {
        if (instance == null) {
            synchronized (MetricsManager.class) {
                if (instance == null) {
                    instance = new MetricsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null input or when clone throws CloneNotSupportedException. How deep the
     * copy goes depends on ReportMetrics.clone.
     */
    public ReportMetrics copyRecord(ReportMetrics record) {
        ReportMetrics copy = null;
        if (record == null) {
            return null;
        }

        try {
            copy = (ReportMetrics) record.clone();
        } catch (CloneNotSupportedException e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

        return copy;
    }

    /**
     * Looks up by request id alone by passing a fixed suffix to getRecordByKey.
     */
    public ReportMetrics getRecord(String requestId) {
        return this.getRecordByKey(requestId, UnityPlayerActivity.adjustValue(""));
    }

    /**
     * The lookup key is requestId + key. Java string concatenation turns a null requestId into
     * "null", so no exception is thrown for it. Returns null when the key is missing or on any
     * exception.
     */
    public ReportMetrics getRecordByKey(String requestId, String key) {
        try {
            key = requestId + key;
            if (!TextUtils.isEmpty(key) && this.recordCache != null && this.recordCache.containsKey(key)) {
                return this.recordCache.get(key);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The close-time entry is added only when hasCloseTime is true. MetricsParams.put drops null
     * or empty strings, so a null closeTrackUrls leaves no entry.
     */
    public MetricsParams buildMetrics(int errCode, int closeType, String closeTrackUrls, boolean hasCloseTime, int closeTime) {
        MetricsParams metrics = new MetricsParams();

        try {
            metrics.put(UnityPlayerActivity.adjustValue("0612"), errCode);
            metrics.put(UnityPlayerActivity.adjustValue("0F141911"), closeType);
            metrics.put(UnityPlayerActivity.adjustValue("1B1E0415310803"), closeTrackUrls);
            if (hasCloseTime) {
                metrics.put(UnityPlayerActivity.adjustValue("0F05190E310D080416"), closeTime);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

        return metrics;
    }

    /**
     * Copies values from campaignUnit2 into a new param set and sends it under the unit's own
     * event name through reportMetrics. No try block here, so exceptions from campaignUnit2 reach
     * the caller.
     */
    public void recordCampaignUnit(CampaignUnit2 campaignUnit2, CampaignEx campaignEx) {
        MetricsParams metrics = new MetricsParams();
        Integer duration = campaignUnit2.getDuration();
        metrics.put(UnityPlayerActivity.adjustValue("1C151E140215"), duration);
        String videoResolutionKey = UnityPlayerActivity.adjustValue("1D13080F0B12");
        // Default "" combined with MetricsParams.put skipping empty strings means a missing value
        // adds no entry.
        metrics.put(videoResolutionKey, campaignUnit2.getString(videoResolutionKey, ""));
        Integer endCardCloseTime = campaignUnit2.getEndCardCloseTime();
        metrics.put(UnityPlayerActivity.adjustValue("1C151E0E1B1304002D1A091D04"), endCardCloseTime);
        String playbackBehaviorKey = UnityPlayerActivity.adjustValue("1B0201");
        metrics.put(playbackBehaviorKey, campaignUnit2.getString(playbackBehaviorKey, ""));
        String loadTime = campaignUnit2.getLoadTime();
        metrics.put(UnityPlayerActivity.adjustValue("1C150C12010F"), loadTime);
        Integer bufferingCount = campaignUnit2.getBufferingCount();
        metrics.put(UnityPlayerActivity.adjustValue("03020C080A3E131C020B"), bufferingCount);
        getInstance().reportMetrics(campaignUnit2.getEventName(), campaignEx, metrics);
    }

    /**
     * Finds the cached record by the campaign's current local rid, or by a fixed key when
     * campaignEx is null. It then updates that record in place and dispatches it with no callback.
     */
    public void reportCampaign(String eventKey, CampaignEx campaignEx) {
        try {
            String requestIdKey = UnityPlayerActivity.adjustValue("");
            if (campaignEx != null) {
                requestIdKey = campaignEx.getCurrentLocalRid();
            }

            ReportMetrics v = this.getRecordCache().get(requestIdKey);
            if (v == null) {
                v = new ReportMetrics();
            }

            // Replaces the first result campaign with the same id by the passed object, so the
            // record sends the newer instance. The break stops after one match.
            if (v.getResultCampaigns() != null && !v.getResultCampaigns().isEmpty() && campaignEx != null) {
                for (int i = 0; i < v.getResultCampaigns().size(); i++) {
                    if (v.getResultCampaigns().get(i).getId().equals(campaignEx.getId())) {
                        v.getResultCampaigns().set(i, campaignEx);
                        break;
                    }
                }
            }

            v.updateCampaign(campaignEx);
            v.setKeyPrefix(requestIdKey);
            this.dispatchWithCallback(eventKey, v, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses getLocalRequestId, not getCurrentLocalRid as reportCampaign does. With a null campaign
     * there is no lookup at all and a new record is built.
     */
    public void reportMetrics(String eventKey, CampaignEx campaignEx, MetricsParams metrics) {
        try {
            String requestIdKey = UnityPlayerActivity.adjustValue("");
            ReportMetrics v = null;
            if (campaignEx != null) {
                requestIdKey = campaignEx.getLocalRequestId();
                v = this.getRecordCache().get(requestIdKey);
            }

            if (v != null) {
                // For download-end events the cached record is cloned, so the updates below are
                // made on the copy and not on the cached object itself.
                if (Arrays.asList(MetricsEventTables.downloadEndEvent).contains(eventKey)) {
                    v = this.copyRecord(v);
                }
            } else {
                v = new ReportMetrics();
            }

            v.updateCampaign(campaignEx);
            v.setKeyPrefix(requestIdKey);
            v.cacheSettings(eventKey, metrics);
            this.dispatchWithCallback(eventKey, v, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike dispatchWithCallback, this skips impression marking. Pending params are added only
     * when record is non-null, and there is no callback.
     */
    public void reportRecord(String eventKey, ReportMetrics record) {
        try {
            if (this.pendingMetrics != null && this.pendingMetrics.containsKey(eventKey) && record != null) {
                record.cacheSettings(eventKey, this.pendingMetrics.get(eventKey));
            }
            new MetricsReporter().report(eventKey, getTracker(), record, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once for an empty eventKey. Otherwise it builds a fresh param set with the
     * current time, fields from campaignEx when present and device status when context is present.
     * It caches that set on the record, making a new record if null, and dispatches with the given
     * callback.
     */
    public void reportEvent(String eventKey, ReportMetrics record, CampaignEx campaignEx, Context context, MetricsCallback callback) {
        String idKey = UnityPlayerActivity.adjustValue("1B1E0415310803");

        try {
            if (TextUtils.isEmpty(eventKey)) {
                return;
            }

            if (record == null) {
                record = new ReportMetrics();
            }

            MetricsParams metricsParam = new MetricsParams();
            metricsParam.put(UnityPlayerActivity.adjustValue("1D04"), System.currentTimeMillis());
            if (campaignEx != null) {
                metricsParam.put(UnityPlayerActivity.adjustValue("0D1909"), campaignEx.getId());
                metricsParam.put(UnityPlayerActivity.adjustValue("02020405"), campaignEx.getLocalRequestId());
                metricsParam.put(UnityPlayerActivity.adjustValue("1C1909"), campaignEx.getRequestId());
                metricsParam.put(UnityPlayerActivity.adjustValue("1C19093E00"), campaignEx.getRequestIdNotice());
                metricsParam.put(UnityPlayerActivity.adjustValue("0F141911"), campaignEx.getAdType());
                // Only sets the id from the campaign when no entry under idKey is in the new param
                // set yet.
                if (!metricsParam.containsKey(idKey)) {
                    metricsParam.put(idKey, campaignEx.getCampaignUnitId());
                }
                // The bid flag is stored as 1 for bid campaigns and 0 otherwise.
                metricsParam.put(UnityPlayerActivity.adjustValue("0612"), (campaignEx.isBidCampaign() ? 1 : 0));
                metricsParam.put(UnityPlayerActivity.adjustValue("0C19093E1A0A"), campaignEx.getBidToken());
            }

            if (context != null) {
                metricsParam.put(UnityPlayerActivity.adjustValue("0015191601130C3A06170008"), DeviceUtils.getDeviceStatus(context));
            }

            record.cacheSettings(eventKey, metricsParam);
            this.dispatchWithCallback(eventKey, record, callback);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A later call with the same event key replaces the earlier params. The entry stays until
     * overwritten.
     */
    public void putMetrics(String eventKey, MetricsParams metrics) {
        if (this.pendingMetrics != null) {
            this.pendingMetrics.put(eventKey, metrics);
        }

    }

    /**
     * The first campaign's current local rid picks the cached record. The whole list replaces its
     * result campaigns, and the key prefix is set only for a non-empty list.
     */
    public void reportCampaignList(String eventKey, List<CampaignEx> campaigns, MetricsParams metricsParam) {
        try {
            String requestIdKey = UnityPlayerActivity.adjustValue("");
            if (campaigns != null && campaigns.size() > 0) {
                CampaignEx campaignEx = campaigns.get(0);
                if (campaignEx != null) {
                    requestIdKey = campaignEx.getCurrentLocalRid();
                }
            }

            ReportMetrics v = this.getRecordCache().get(requestIdKey);
            if (v == null) {
                v = new ReportMetrics();
            }

            v.setResultCampaigns(campaigns);
            if (campaigns != null && campaigns.size() > 0) {
                v.setKeyPrefix(campaigns.get(0).getCurrentLocalRid());
            }

            v.cacheSettings(eventKey, metricsParam);
            this.dispatchWithCallback(eventKey, v, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends a raw JSON event straight to the tracker without any ReportMetrics. It needs a
     * non-null, non-empty object with a non-empty value under the event-name field. Events use
     * priority 0 and report type 0, and are dropped without notice if the tracker is missing or
     * not started.
     */
    public void reportJson(JSONObject obj) {
        try {
            if (obj == null) {
                return;
            }

            if (obj.length() == 0) {
                return;
            }

            String key = obj.optString(UnityPlayerActivity.adjustValue("051514"));
            if (TextUtils.isEmpty(key)) {
                return;
            }

            TrackerEvent trackerEvent = new TrackerEvent(key);
            trackerEvent.setPriority(0);
            trackerEvent.setReportType(0);
            trackerEvent.setReportStrategy(ReportHelper.createReportStrategy());
            trackerEvent.setProperties(obj);
            TrackerManager trackerMgr = getInstance().getTracker();
            if (trackerMgr != null && trackerMgr.isStarted()) {
                trackerMgr.track(trackerEvent);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                String message = new StringBuilder(UnityPlayerActivity.adjustValue("1C151D0E1C15251C261C110E0A23000904150B024D041C130817484E")).append(e.getMessage()).toString();
                DebugLog.error(UnityPlayerActivity.adjustValue("2B06080F1A2D0E07000F0214330B11081706"), message);
            }
        }

    }

    /**
     * Returns the stored instance itself, so changes made by the caller show up in the cache. When
     * the unit id is empty or unknown it returns a new empty set.
     */
    public MetricsParams getMetrics(String unitId) {
        MetricsParams metricsParams = new MetricsParams();

        try {
            if (TextUtils.isEmpty(unitId)) {
                return metricsParams;
            }

            if (this.sessionMetrics != null && this.sessionMetrics.containsKey(unitId)) {
                metricsParams = this.sessionMetrics.get(unitId);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

        return metricsParams;
    }

    /**
     * Overwrites any earlier entry for the same unit id. Null fields from rm are skipped by
     * MetricsParams.put.
     */
    public void cacheMetrics(ReportMetrics rm) {
        try {
            if (rm == null) {
                return;
            }

            if (sessionMetrics != null) {
                MetricsParams metricsParams = new MetricsParams();
                metricsParams.put(UnityPlayerActivity.adjustValue("1C0332130705"), rm.getSessionId());
                metricsParams.put(UnityPlayerActivity.adjustValue("1C2F1E150705"), rm.getSessionKey());
                metricsParams.put(UnityPlayerActivity.adjustValue("1C051E3E1C0803"), rm.getTemplateId());
                metricsParams.put(UnityPlayerActivity.adjustValue("1B2F1E150705"), rm.getExtraInfo());
                sessionMetrics.put(rm.getUnitId(), metricsParams);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void reportWithCallback(String eventKey, ReportMetrics record, MetricsCallback callback) {
        this.dispatchWithCallback(eventKey, record, callback);
    }

    /**
     * Builds a new record from param alone: unit id from idKey and key prefix from "lrid" when
     * present. It sends through reportNow, skipping dispatchWithCallback, so pending params and
     * impression marking are not applied. A null param throws inside the try and is swallowed.
     */
    public void reportRecordFromMetrics(String eventKey, MetricsParams param) {
        String idKey = UnityPlayerActivity.adjustValue("1B1E0415310803");
        try {
            ReportMetrics record = new ReportMetrics();
            if (param.get(idKey) != null) {
                record.setUnitId(String.valueOf(param.get(idKey)));
            }

            if (param.get("lrid") != null && param.get("lrid") instanceof String) {
                record.setKeyPrefix(String.valueOf(param.get("lrid")));
            }

                    record.cacheSettings(eventKey, param);
            new MetricsReporter().reportNow(eventKey, getTracker(), record, null);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the entry stored under key + adapterType if present; does nothing when the key is
     * missing.
     */
    public void removeRecord(String key, String adapterType) {
        try {
            key = key + adapterType;
            if (!TextUtils.isEmpty(key) && this.recordCache != null && this.recordCache.containsKey(key)) {
                this.recordCache.remove(key);
                return;
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the live map, not a copy; callers add records into it directly.
     */
    public LinkedHashMap<String, ReportMetrics> getRecordCache() {
        return this.recordCache;
    }

    public void removeRecordByRid(String key) {
        this.removeRecord(key, UnityPlayerActivity.adjustValue(""));
    }

    /**
     * Recomputes common params on every call and sets them on an existing tracker. If the tracker
     * is null it tries to create one again, and start() runs only right after a successful create.
     */
    public TrackerManager getTracker() {
        try {
            JSONObject commonParams = ReportHelper.getCommonParams();
            if (null == this.tracker) {
                this.tracker = TrackerManager.create(UnityPlayerActivity.adjustValue("031519130702143A010A1B"),
                        SDKController.getInstance().getContext(), buildTrackerConfig());
                if (null != this.tracker) {
                    this.tracker.setCommonParams(commonParams);
                    this.tracker.start();
                }
            } else {
                this.tracker.setCommonParams(commonParams);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return this.tracker;
    }

    /**
     * Same flow as reportJson after parsing the string with JsonHelper; a null or empty result
     * returns without sending.
     */
    public void reportFromString(String dataString) {
        try {
            JSONObject obj = JsonHelper.toJsonObject(dataString);
            if (obj == null) {
                return;
            }
            if (obj.length() == 0) {
                return;
            }
            String key = obj.optString(UnityPlayerActivity.adjustValue("051514"));
            if (TextUtils.isEmpty(key)) {
                return;
            }
            TrackerEvent trackerEvent = new TrackerEvent(key);
            trackerEvent.setPriority(0);
            trackerEvent.setReportType(0);
            trackerEvent.setReportStrategy(ReportHelper.createReportStrategy());
            trackerEvent.setProperties(obj);
            TrackerManager trackerMgr = getInstance().getTracker();
            if (trackerMgr != null && trackerMgr.isStarted()) {
                trackerMgr.track(trackerEvent);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                String message = new StringBuilder(UnityPlayerActivity.adjustValue("1C151D0E1C15251C261C110E0A23000904150B024D041C130817484E")).append(e.getMessage()).toString();
                DebugLog.error(UnityPlayerActivity.adjustValue("2B06080F1A2D0E07000F0214330B11081706"), message);
            }
        }
    }
}
