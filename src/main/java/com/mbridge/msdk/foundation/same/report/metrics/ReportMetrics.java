/*
 * Collects the state of one ad reporting flow (identifiers, format, campaigns, error, timings and
 * flags) and turns it into a flat string map for a given event through buildReportParams. Setters
 * fill the fields ahead of time. cacheSettings stores per-event parameter maps under keyPrefix
 * plus event key, and getUnitId falls back to those maps when no unit id was set.
 * buildReportParams records the event as placementId before it reads anything, because both the
 * unit id fallback and fillSettingInfo use it. markEvent and getDuration pair up to time events by
 * key.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.ErrorInfo;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上报指标实体对象
 */
public class ReportMetrics implements Serializable, Cloneable {
    private String adSource;
    private String mediaId;
    private String unitId;
    private String placementId;
    private String sessionId;
    private String sessionKey;
    private int format;
    private boolean ready;
    private String templateId;
    /**
     * Set only through the boolean constructor; no setter changes it afterwards.
     */
    private boolean preload = false;
    /**
     * Keyed by keyPrefix plus event key. cacheSettings merges values into it, getUnitId reads them
     * back and removeSettings drops them.
     */
    private Map<String, Map<String, String>> settingMap = new HashMap<>();
    /**
     * Created empty and only handed out by getHeaderMap; nothing in this class reads or writes its
     * entries.
     */
    private Map<String, Map<String, String>> headerMap = new HashMap<>();
    // 当前广告内容
    private CampaignEx campaign;
    // 广告内容列表
    private CopyOnWriteArrayList<CampaignEx> campaignList = new CopyOnWriteArrayList<>();
    /**
     * Stays -1 until setLastStatusCode stores a value.
     */
    private int lastStatusCode = -1;
    // 错误对象
    private ErrorInfo error;
    private int loadTime;
    // 时间戳
    private Map<String, Long> timestampMap = new HashMap<>();
    // Key前缀
    private String keyPrefix = UnityPlayerActivity.adjustValue("");
    private String extraInfo;
    private boolean soundOn = false;
    private boolean installed = false;
    private boolean rewarded;
    /**
     * Copy-on-write list, so a thread iterating it sees a snapshot while updateCampaign or
     * setResultCampaigns change entries.
     */
    private CopyOnWriteArrayList<CampaignEx> resultCampaigns = new CopyOnWriteArrayList<>();
    private int retryTimes;
    private int pageSize;
    private int errorCount;
    private int adCount;
    private String deviceInfo;

    public ReportMetrics() {
    }

    public ReportMetrics(boolean isPreload) {
        this.preload = isPreload;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPreload() {
        return preload;
    }

    public int getFormat() {
        return format;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    public void setExtraInfo(String extra) {
        this.extraInfo = extra;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getExtraInfo() {
        return extraInfo;
    }


    public void setFormat(int format) {
        this.format = format;
    }


    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setLoadTime(int loadTime) {
        this.loadTime = loadTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getLoadTime() {
        return loadTime;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * Returns deviceInfo, the value from setDeviceInfo; buildReportParams sends it only for format
     * 296.
     */
    public String getFlagValue() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * 设置单元ID
     *
     * @param unitId 单元ID
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public List<CampaignEx> getCampaignList() {
        return campaignList;
    }

    public List<CampaignEx> getResultCampaigns() {
        return resultCampaigns;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * 更新广告
     *
     * @param campaign 广告
     */
    public void updateCampaign(CampaignEx campaign) {
        // The field is assigned even for null, so a null argument clears the current campaign but
        // leaves both lists untouched.
        this.campaign = campaign;
        if (campaign == null) return;
        try {
            if (this.resultCampaigns != null && !this.resultCampaigns.isEmpty()) {
                // Size is read once and only set is called, so each list keeps its length; just
                // the first element whose id equals the new campaign's id is replaced, e.g. ids
                // [a, b, b] with a new b replace index 1 only.
                int resultCampaignSize = this.resultCampaigns.size();
                for (int i = 0; i < resultCampaignSize; i++) {
                    if (this.resultCampaigns.get(i) != null && this.resultCampaigns.get(i).getId().equals(campaign.getId())) {
                        this.resultCampaigns.set(i, campaign);
                        break;
                    }
                }
            }
            if (this.campaignList != null && !this.campaignList.isEmpty()) {
                int campaignListSize = this.campaignList.size();
                for (int i = 0; i < campaignListSize; i++) {
                    if (this.campaignList.get(i) != null && this.campaignList.get(i).getId().equals(campaign.getId())) {
                        this.campaignList.set(i, campaign);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the scan and is printed only under DEBUG, so resultCampaigns may
            // already hold the new campaign while campaignList does not.
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置错误信息
     *
     * @param errorReport 错误信息
     */
    public void setError(ErrorInfo errorReport) {
        this.error = errorReport;
    }

    /**
     * 缓存设置
     *
     * @param eventKey 事件名
     * @param params 参数
     */
    public void cacheSettings(String eventKey, MetricsParams params) {
        // An empty key or null params leave settingMap unchanged.
        if (TextUtils.isEmpty(eventKey) || params == null) return;
        try {
            // With keyPrefix set to "p" and eventKey "e" the entry lives under "pe"; getUnitId and
            // removeSettings build the same combined key.
            String key = keyPrefix + eventKey;
            if (this.settingMap != null) {
                // An existing non-null map is merged with putAll, so new values overwrite
                // same-named keys and older keys remain; a missing or null entry is replaced by a
                // fresh map from params.toMap().
                if (this.settingMap.containsKey(key)) {
                    Map<String, String> metricsParams = this.settingMap.get(key);
                    if (metricsParams != null) {
                        metricsParams.putAll(params.toMap());
                        return;
                    }
                }
                this.settingMap.put(key, params.toMap());
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds two fields only when placementId equals one specific adjustValue state; the converted
     * ad source is both the lookup key for SettingManager and a value sent on its own. Relies on
     * buildReportParams having set placementId first.
     */
    private void fillSettingInfo(MetricsParams params) {
        String p = placementId;
        if (UnityPlayerActivity.adjustValue("5C405D515F5351").equals(p)) {
            final String advSource = com.mbridge.msdk.foundation.same.net.NetUtils.convert(getAdSource());
            if (params != null) {
                Integer settingValue = com.mbridge.msdk.setting.SettingManager.getInstance().getValue(advSource);
                params.put(UnityPlayerActivity.adjustValue("0A1E1E3E1A18"), settingValue);
                params.put(UnityPlayerActivity.adjustValue("0A1E1E3E0612"), advSource);
            }
        }
    }

    /**
     * 构造请求参数
     *
     * @param state 事件标识
     * @return 参数
     */
    public Map<String, String> buildReportParams(String state) {
        // An empty state returns null rather than an empty map.
        if (TextUtils.isEmpty(state)) return null;
        MetricsParams params = new MetricsParams();
        try {
            // Stores the state as placementId before anything else, since the getUnitId fallback
            // and fillSettingInfo both key off it.
            this.placementId = state;
            // 时间戳
            params.put(UnityPlayerActivity.adjustValue("1A03"), System.currentTimeMillis());
            // 单元ID
            if (!TextUtils.isEmpty(getUnitId())) {
                // getUnitId may fill unitId from settingMap here, so this lookup also caches the
                // id for later events.
                params.put(UnityPlayerActivity.adjustValue("1B1E0415310803"), getUnitId());
            }
            // Format 0, the unset default, is left out of the map.
            if (format != 0) {
                params.put(UnityPlayerActivity.adjustValue("0F141911"), getFormat());
            }
            if (!TextUtils.isEmpty(getMediaId())) {
                params.put(UnityPlayerActivity.adjustValue("0612"), getMediaId());
            }
            if (!TextUtils.isEmpty(getAdSource())) {
                params.put(UnityPlayerActivity.adjustValue("0C19093E1A0A"), getAdSource());
            }
            if (!TextUtils.isEmpty(state)) {
                params.put(UnityPlayerActivity.adjustValue("051514"), state);
            }
            // An exact match against either entry of primaryEventPair adds a flag chosen by
            // isSoundOn, one of two adjustValue constants.
            if (Arrays.asList(MetricsEventTables.primaryEventPair).contains(state)) {
                params.put(UnityPlayerActivity.adjustValue("0802020C310206061A0B"),
                        isSoundOn() ? UnityPlayerActivity.adjustValue("5F") : UnityPlayerActivity.adjustValue("5C"));
            }
            // 错误
            if (MetricsEventTables.primaryEventPair[0].contains(state)) {
                ErrorInfo error = getError();
                if (error != null) {
                    params.put("type", error.getErrorType());
                    params.put(UnityPlayerActivity.adjustValue("1C150C12010F"), error.getErrorMessage());
                    if (!TextUtils.isEmpty(error.getDetailMessage())) {
                        params.put(UnityPlayerActivity.adjustValue("1C150C12010F3801"), error.getDetailMessage());
                        params.put(UnityPlayerActivity.adjustValue("1A091D043105"), error.getDetailCode());
                    }
                }
            }
            // Also a substring test; here the detail code is sent as the type and the detail
            // message as the message, and nothing is added when the detail message is empty.
            if (UnityPlayerActivity.adjustValue("5C405D515E555F").contains(state)) {
                ErrorInfo error = getError();
                if (error != null && !TextUtils.isEmpty(error.getDetailMessage())) {
                    params.put("type", error.getDetailCode());
                    params.put(UnityPlayerActivity.adjustValue("1C150C12010F"), error.getDetailMessage());
                }
            }
            // Only format 296 gets these five fields, taken from setDeviceInfo, setPageSize,
            // setLoadTime, setErrorCount and setAdCount; unset int fields are passed as 0.
            if (format == 296) {
                params.put(UnityPlayerActivity.adjustValue("0F05190E310D080416"), getFlagValue());
                params.put(UnityPlayerActivity.adjustValue("0F05190E31130203000B0305"), getPageSize());
                params.put(UnityPlayerActivity.adjustValue("0F05190E31130203000B03053E070F130000181101"), getLoadTime());
                params.put(UnityPlayerActivity.adjustValue("0D1F03150B0F133A06170008"), getErrorCount());
                params.put(UnityPlayerActivity.adjustValue("1A15001131050E16020211143E1A181700"), getAdCount());
            }

            fillSettingInfo(params);
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        // Runs after an exception too, so a failure midway still returns the fields put so far
        // rather than null.
        return params.toMap();
    }

    /**
     * 设置广告列表
     *
     * @param campaigns 广告
     */
    public void setCampaignList(List<CampaignEx> campaigns) {
        try {
            // Null or empty input keeps the current list; a non-empty one replaces its contents
            // rather than appending to them.
            if (campaigns != null && !campaigns.isEmpty()) {
                if (!this.campaignList.isEmpty()) {
                    this.campaignList.clear();
                }
                this.campaignList.addAll(campaigns);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置结果广告列表
     *
     * @param campaigns 广告
     */
    public void setResultCampaigns(List<CampaignEx> campaigns) {
        try {
            // Same rule as setCampaignList: only a non-empty list clears and refills
            // resultCampaigns.
            if (campaigns != null && campaigns.size() > 0) {
                if (!this.resultCampaigns.isEmpty()) {
                    this.resultCampaigns.clear();
                }
                this.resultCampaigns.addAll(campaigns);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 记录时间戳
     *
     * @param key 值
     */
    public void markEvent(String key) {
        if (timestampMap == null || TextUtils.isEmpty(key)) return;
        // A repeated key overwrites the earlier time, so getDuration measures from the latest
        // mark.
        timestampMap.put(key, System.currentTimeMillis());
    }

    /**
     * @param key 值
     * @return 距记录时间的耗时，未记录时为0
     */
    public long getDuration(String key) {
        // Example: marked at 1000 ms and queried at 1350 ms returns 350. Any exception also
        // returns 0. The mark is not removed, so later calls keep returning larger values.
        long startTime = 0, endTime = 0;
        try {
            if (!TextUtils.isEmpty(key) && timestampMap != null && timestampMap.containsKey(key)) {
                Long time = timestampMap.get(key);
                startTime = time != null ? time.longValue() : 0;
                endTime = System.currentTimeMillis();
                long elapsedTime = endTime - startTime;
                return elapsedTime;
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 设置最后状态码
     *
     * @param statusCode 状态码
     */
    public void setLastStatusCode(int statusCode) {
        this.lastStatusCode = statusCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public CampaignEx getCampaign() {
        return campaign;
    }

    public String getUnitId() {
        String key = UnityPlayerActivity.adjustValue("1B1E0415310803");
        // A non-empty unitId always wins; settingMap is consulted only when unitId is empty.
        if (!TextUtils.isEmpty(unitId)) return this.unitId;
        try {
            if (TextUtils.isEmpty(unitId)) {
                // Looks in the settings cached for keyPrefix plus the current placementId. A value
                // found there is stored into unitId, so the next call returns it directly even
                // after placementId changes.
                String p = keyPrefix + placementId;
                if (this.settingMap != null && this.settingMap.containsKey(p)) {
                    Map<String, String> settings = this.settingMap.get(p);
                    if (settings != null && settings.containsKey(key)) {
                        unitId = settings.get(key);
                    }
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return unitId;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    /**
     * 删除设置
     *
     * @param eventKey 事件名
     */
    public void removeSettings(String eventKey) {
        // Drops the whole merged map for keyPrefix plus eventKey; a unitId already copied out by
        // getUnitId stays set.
        if (TextUtils.isEmpty(eventKey)) return;
        try {
            String key = keyPrefix + eventKey;
            if (this.settingMap != null && this.settingMap.containsKey(key)) {
                this.settingMap.remove(key);
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changing the prefix changes every later settingMap key, so entries cached under the old
     * prefix are no longer found by getUnitId or removeSettings.
     */
    public void setKeyPrefix(String condition) {
        this.keyPrefix = condition;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }


    public Map<String, Map<String, String>> getHeaderMap() {
        return headerMap;
    }

    public Map<String, Map<String, String>> getSettingMap() {
        return settingMap;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    /**
     * Object.clone makes a shallow copy: the clone shares settingMap, headerMap, timestampMap,
     * both campaign lists and the error object with the original, so a change made through one
     * shows in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public ErrorInfo getError() {
        return this.error;
    }
}
