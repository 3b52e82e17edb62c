/*
 * Assembles the parameter map for one metric event and hands it to a TrackerManager as a
 * TrackerEvent. report merges campaign fields from ReportMetrics, then app and unit settings,
 * optional durations, per-event stored settings and headers, and finally the metrics' own report
 * params, so a later source overwrites any key an earlier one set. reportNow follows the same flow
 * but leaves out campaign fields, durations, the lrid fallback and cleanup, the early skip and the
 * network flags. Shared state changes along the way: getCampaignParams removes a skip entry from
 * the metrics' setting map, and getSettingParams moves one unit value into the tracker's common
 * params. Both entry points call markEvent before building anything and invoke the callback only
 * after tracking.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.ControllerData;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.SdkStatus;
import com.mbridge.msdk.foundation.same.report.metrics.callback.MetricsCallback;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.foundation.tools.UrlUtils;
import com.mbridge.msdk.setting.AppSetting;
import com.mbridge.msdk.setting.SettingManager;
import com.mbridge.msdk.setting.UnitSetting;
import com.mbridge.msdk.tracker.TrackerEvent;
import com.mbridge.msdk.tracker.TrackerManager;
import com.mbridge.msdk.tracker.network.toolbox.NetworkStateManager;
import com.mbridge.msdk.videocommon.setting.VideoSettingManager;
import com.mbridge.msdk.videocommon.setting.VideoUnitSetting;
import com.safedk.android.internal.partials.MintegralNetworkBridge;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method works only on its arguments and on singletons it reads (SdkStatus,
 * SettingManager, MetricsManager, VideoSettingManager, NetworkStateManager and the static
 * ControllerData.unitTags map).
 */
public class MetricsReporter {

    /**
     * Returns null only when params is null or key is empty; otherwise it returns an event even if
     * building its properties failed part-way, in which case the event may lack properties,
     * priority or report mode.
     */
    private TrackerEvent createTrackerEvent(String key, Map<String, String> params) {
        if (params != null && !TextUtils.isEmpty(key)) {
            TrackerEvent event = new TrackerEvent(key);
            try {
                JSONObject jsonObject = new JSONObject(params);
                // getStatusFlag is a Boolean; a null flag leaves the entry out instead of failing
                // on unboxing, and a set flag is written as 1 for true or 0 for false.
                Boolean state = SdkStatus.getInstance().getStatusFlag();
                if (state != null) {
                    jsonObject.put(UnityPlayerActivity.adjustValue("1C2F1B3E1C"), (state ? 1 : 0));
                }
                // report and reportNow both build their events here, so the events they produce
                // carry the same priority and report mode and differ only in their parameters.
                event.setProperties(jsonObject);
                event.setPriority(0);
                event.setReportMode(0);
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
            return event;
        }
        return null;
    }

    /**
     * Chooses which campaigns to describe for the two download events that getCampaignParams
     * routes here. The setting entry under keyPrefix + eventKey may carry a list mode: 1 selects
     * the whole campaign list, while any other value, a missing entry or an unparsable one selects
     * the single campaign and falls back to the list only when there is none. Never returns null;
     * null metrics or any exception yields an empty list.
     */
    private List<CampaignEx> collectCampaigns(ReportMetrics metrics, String eventKey) {
        // -1 stands for no list mode and remains only when the setting is absent or unreadable.
        int listMode = -1;
        List<CampaignEx> campaignExes = new ArrayList<>();
        try {
            if (metrics != null) {
                String key = metrics.getKeyPrefix() + eventKey;
                Map<String, Map<String, String>> map = metrics.getSettingMap();

                // containsKey can be true while the stored value is null; then map.get(key).get
                // throws a NullPointerException that the inner catch does not handle, so the outer
                // catch returns the still empty list.
                if (map != null && map.containsKey(key)) {
                    try {
                        Object listModeValue = map.get(key).get(UnityPlayerActivity.adjustValue("1C151E0E1B1304002D1A091D04"));

                        if (listModeValue instanceof String) {
                            // Example: "1" parses to 1 and takes the list branch; "abc" throws
                            // NumberFormatException, is swallowed, and leaves -1, so the
                            // single-campaign branch runs.
                            listMode = Integer.parseInt((String) listModeValue);
                        } else if (listModeValue instanceof Integer) {
                            listMode = (int) listModeValue;
                        }
                    } catch (NumberFormatException e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                if (listMode == 1) {
                    List<CampaignEx> campaignList;
                    // Result campaigns win whenever their getter returns non-null, even if that
                    // list is empty; an empty result list therefore adds nothing and
                    // getCampaignList is not consulted.
                    if (metrics.getResultCampaigns() != null) {
                        campaignList = metrics.getResultCampaigns();
                    } else {
                        campaignList = metrics.getCampaignList();
                    }
                    if (campaignList != null && campaignList.size() > 0) {
                        campaignExes.addAll(campaignList);
                    }
                } else {
                    // Outside list mode a single campaign takes priority, so a metrics object
                    // holding both a campaign and a list yields a one-element list.
                    if (metrics.getCampaign() != null) {
                        campaignExes.add(metrics.getCampaign());
                    } else {
                        List<CampaignEx> campaignList;
                        if (metrics.getResultCampaigns() != null) {
                            campaignList = metrics.getResultCampaigns();
                        } else {
                            campaignList = metrics.getCampaignList();
                        }
                        if (campaignList != null && campaignList.size() > 0) {
                            campaignExes.addAll(campaignList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return campaignExes;
    }

    /**
     * Builds app-level and unit-level parameters for the event. The app setting for the current
     * app id falls back to the default setting; its extra data and an event value are written
     * first. When unitId is non-empty, the unit setting's extra and tag follow, then any
     * MetricsParams that MetricsManager holds for the unit. Any exception stops the build and
     * returns what was collected up to that point.
     */
    private Map<String, String> getSettingParams(String eventKey, String unitId, TrackerManager trackerManager) {
        // The key shared with the tracker's common params; its value is moved there rather than
        // sent among this event's own properties.
        String sharedKey = UnityPlayerActivity.adjustValue("1C2F1E150705");
        MetricsParams metricsParams = new MetricsParams();
        try {
            AppSetting setting = SettingManager.getInstance()
                    .getAppSetting(SDKController.getInstance().getAppId());

            // If the default setting is also null, the next line throws, the outer catch runs and
            // an empty map is returned.
            if (setting == null) {
                setting = SettingManager.getInstance().getDefaultAppSetting();
            }

            if (!TextUtils.isEmpty(setting.getAppExtra())) {
                metricsParams.put(UnityPlayerActivity.adjustValue("0F0332130705"), setting.getAppExtra());
            }

            // The setting's default event value is used unless eventKey appears in the setting's
            // event key array, in which case a fixed constant replaces it; the loop stops at the
            // first match.
            String eventValue = setting.getDefaultEventValue();
            JSONArray jsonArray = setting.getEventKeys();

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (eventKey.equals(jsonArray.getString(i))) {
                        eventValue = UnityPlayerActivity.adjustValue("5F5E5D");
                        break;
                    }
                }
            }

            // An empty or null event value is written as the number -1, so this key is present
            // whenever the build gets this far.
            if (!TextUtils.isEmpty(eventValue)) {
                metricsParams.put(UnityPlayerActivity.adjustValue("021F0A3E1C001300"), eventValue);
            } else {
                metricsParams.put(UnityPlayerActivity.adjustValue("021F0A3E1C001300"), Integer.valueOf(-1));
            }

            if (!TextUtils.isEmpty(unitId)) {
                UnitSetting unitSetting = SettingManager.getInstance()
                        .getUnitSetting(SDKController.getInstance().getAppId(), unitId);

                // Extra and tag are each written only when the unit setting exists and the value
                // is non-empty; a missing unit setting skips both without error.
                if (unitSetting != null && !TextUtils.isEmpty(unitSetting.getUnitExtra())) {
                    metricsParams.put(UnityPlayerActivity.adjustValue("1B0332130705"), unitSetting.getUnitExtra());
                }

                if (unitSetting != null && !TextUtils.isEmpty(unitSetting.getUnitTag())) {
                    metricsParams.put(UnityPlayerActivity.adjustValue("1B2F1E150705"), unitSetting.getUnitTag());
                }

                MetricsParams unitMetricParams = MetricsManager.getInstance().getMetrics(unitId);
                if (unitMetricParams != null) {
                    // The shared key moves only when a tracker with common params exists; with a
                    // null tracker it stays in unitMetricParams and is merged into this event like
                    // any other key.
                    if (trackerManager != null && trackerManager.getCommonParams() != null) {
                        try {
                            // put runs before remove, so a JSONException from put skips the remove
                            // and the value is merged into the event instead. The remove acts on
                            // the object that getMetrics returned.
                            trackerManager.getCommonParams().put(sharedKey, unitMetricParams.get(sharedKey));
                            unitMetricParams.remove(sharedKey);
                        } catch (JSONException e) {
                            // ignored
                        }
                    }
                    // Merged after the extras, event value and unit tag, so these unit values
                    // overwrite them on a shared key.
                    metricsParams.putAll(unitMetricParams);
                }
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return metricsParams.toMap();
    }

    /**
     * Collects per-campaign fields for the event. It returns an empty map for events in
     * defaultEventIds, for an empty campaign selection, or when the setting map marks the
     * selection to be skipped. Otherwise it loops over the campaigns: most keys are simply
     * rewritten, so the last campaign's value remains, while id-like keys and URL flags are joined
     * in list order. A later block in the loop adds render, URL and click fields only for ad types
     * 94 and 287.
     */
    private Map<String, String> getCampaignParams(String eventKey, ReportMetrics metrics) {
        String skipKey = UnityPlayerActivity.adjustValue("5F425B3E0B190409070A15");
        String campaignIdKey = UnityPlayerActivity.adjustValue("0D1909");
        String templateIdKey = UnityPlayerActivity.adjustValue("0B1332150B0C173A1B0A");
        String videoCreativeKey = UnityPlayerActivity.adjustValue("18190904013E04171B0A");
        String vtIdKey = "vtid";
        String endcardCridKey = "endcard_crid";
        String creativeKey = UnityPlayerActivity.adjustValue("0D020405");
        MetricsParams metricsParams = new MetricsParams();
        try {

            // Membership is checked before metrics is read, so these events carry no campaign
            // fields even when campaigns exist.
            if (Arrays.asList(MetricsEventTables.defaultEventIds).contains(eventKey)) {
                return metricsParams.toMap();
            }

            if (metrics != null) {

                List<CampaignEx> list = new ArrayList<>();

                boolean isgif = false;

                // Ad type 295 keeps the event out of the download branch below; any failure
                // reading the type is logged and leaves the flag false.
                try {
                    if (metrics.getCampaign() != null) {
                        int adType = metrics.getCampaign().getAdType();
                        if (adType == 295) {
                            isgif = true;
                        }
                    }
                } catch (Throwable throwable) {
                    DebugLog.debug(UnityPlayerActivity.adjustValue("3D110004230413171B0D033F041E0E1511"), throwable.getMessage());
                }

                // For download events, the two event keys compared next follow the list mode in
                // the setting map through collectCampaigns; every other download event takes the
                // whole list, preferring result campaigns over the campaign list.
                if (!isgif && Arrays.asList(MetricsEventTables.downloadEvents)
                        .contains(eventKey)) {

                    if (UnityPlayerActivity.adjustValue("032F090E190F0B0A130A2F1E150F1313").equals(eventKey)
                            || UnityPlayerActivity.adjustValue("032F090E190F0B0A130A2F080F0A").equals(eventKey)) {
                        list = collectCampaigns(metrics, eventKey);
                    } else {
                        List<CampaignEx> campaignList;
                        if (metrics.getResultCampaigns() != null) {
                            campaignList = metrics.getResultCampaigns();
                        } else {
                            campaignList = metrics.getCampaignList();
                        }
                        if (campaignList != null && campaignList.size() > 0) {
                            list.addAll(campaignList);
                        }
                    }
                } else {
                    // Non-download events, and download events of ad type 295, use the single
                    // campaign when one is set and the list otherwise.
                    if (metrics.getCampaign() != null) {
                        list.add(metrics.getCampaign());
                    } else {
                        List<CampaignEx> campaignList;
                        if (metrics.getResultCampaigns() != null) {
                            campaignList = metrics.getResultCampaigns();
                        } else {
                            campaignList = metrics.getCampaignList();
                        }
                        if (campaignList != null) {
                            list.addAll(campaignList);
                        }
                    }
                }

                // Returning here leaves the skip entry in the setting map, so it is consumed only
                // by a report that actually has campaigns.
                if (list.isEmpty()) {
                    return metricsParams.toMap();
                }

                // A null setting map makes the containsKey below throw; the catch after the loop
                // then returns what was collected, which at this point is nothing.
                Map<String, Map<String, String>> settingMap = metrics.getSettingMap();

                String warningKey = metrics.getKeyPrefix() + eventKey;
                String warningValue;

                try {
                    // The key is keyPrefix + eventKey, the same one collectCampaigns and
                    // getStoredParams use for this event's setting entry.
                    if (settingMap.containsKey(warningKey)
                            && settingMap.get(warningKey) != null
                            && settingMap.get(warningKey).containsKey(skipKey)) {
                        try {
                            warningValue = settingMap.get(warningKey).get(skipKey);
                            // The skip entry is removed from the metrics' own setting map. It
                            // therefore applies to one report only, and getStoredParams, which
                            // runs after this in report, never copies it into the event.
                            settingMap.get(warningKey).remove(skipKey);

                            // The marker value means these campaigns are not reported
                            if (UnityPlayerActivity.adjustValue("5F").equals(warningValue)) {
                                return metricsParams.toMap();
                            }
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Example of joining: with campaign ids "a" and "b", the first pass puts "a"
                    // and the second finds the key and writes "a" + separator + "b". Keys guarded
                    // by a non-zero check skip campaigns whose value is zero, so positions in
                    // different joined keys need not line up.
                    for (CampaignEx campaignEx : list) {
                        // Null entries are skipped and add nothing to any joined key.
                        if (campaignEx == null) {
                            continue;
                        }
                        metricsParams.put(UnityPlayerActivity.adjustValue("072F1E3E0D3E13"), campaignEx.getFilterCallBackState());
                        metricsParams.put(UnityPlayerActivity.adjustValue("1C2F040F0A041F"), campaignEx.getSecondRequestIndex());
                        metricsParams.put(UnityPlayerActivity.adjustValue("1D2F1E090116380C1C0A1515"), campaignEx.getSecondShowIndex());
                        metricsParams.put(UnityPlayerActivity.adjustValue("082F0C3E183E043A01"), campaignEx.getFilterAdsVideoCallState());
                        metricsParams.put(UnityPlayerActivity.adjustValue("082F0C3E1D3E043A01"), campaignEx.getFilterAdsShowCallState());

                        // Each of the three flags is 1 when its index (0, 1 or 2) is absent from
                        // the ignore list and 0 when present; a null list sets all three to 1.
                        // Example: [1] gives 1, 0, 1.
                        List<Integer> rsIgnoreCheckRule = campaignEx.getRsIgnoreCheckRule();
                        if (rsIgnoreCheckRule != null) {
                            metricsParams.put(UnityPlayerActivity.adjustValue("0717030E1C0438131B0A1502"), !rsIgnoreCheckRule.contains(0) ? 1 : 0);
                            metricsParams.put(UnityPlayerActivity.adjustValue("0717030E1C04381117030001001A04"), !rsIgnoreCheckRule.contains(1) ? 1 : 0);
                            metricsParams.put(UnityPlayerActivity.adjustValue("0717030E1C04380011"), !rsIgnoreCheckRule.contains(2) ? 1 : 0);
                        } else {
                            metricsParams.put(UnityPlayerActivity.adjustValue("0717030E1C0438131B0A1502"), 1);
                            metricsParams.put(UnityPlayerActivity.adjustValue("0717030E1C04381117030001001A04"), 1);
                            metricsParams.put(UnityPlayerActivity.adjustValue("0717030E1C04380011"), 1);
                        }
                        // The local request id is written in both branches; the NL rid, and the N
                        // rid when it too is set, are added only when the NL rid is non-empty.
                        // report later strips label_second from the NL rid entry.
                        if (!TextUtils.isEmpty(campaignEx.getNLRid())) {
                            metricsParams.put(UnityPlayerActivity.adjustValue("002F01130705"), campaignEx.getNLRid());
                            if (!TextUtils.isEmpty(campaignEx.getNRid())) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("002F1F080A"), campaignEx.getNRid());
                            }
                            metricsParams.put(UnityPlayerActivity.adjustValue("02020405"), campaignEx.getLocalRequestId());
                        } else {
                            metricsParams.put(UnityPlayerActivity.adjustValue("02020405"), campaignEx.getLocalRequestId());
                        }
                        metricsParams.put(UnityPlayerActivity.adjustValue("1C1909"), campaignEx.getRequestId());

                        // Zero means no template id and leaves the key out; the click block below
                        // compares this id with 501.
                        if (campaignEx.getMof_tplid() != 0) {
                            metricsParams.put(UnityPlayerActivity.adjustValue("1D040405"), campaignEx.getMof_tplid());
                        }

                        // One separator serves every joined key in this loop.
                        String separator = UnityPlayerActivity.adjustValue("42");

                        //vtid
                        CampaignEx.RewardTemplateMode rewardTemplateMode = campaignEx.getRewardTemplateMode();
                        // The first non-zero template id is stored as a number; later campaigns
                        // append separator + id to the text already in the map.
                        if (rewardTemplateMode != null && rewardTemplateMode.getTemplateId() != 0) {
                            if (metricsParams.containsKey(vtIdKey)) {
                                String oldVtId = metricsParams.get(vtIdKey);
                                String newVtId = oldVtId + separator + rewardTemplateMode.getTemplateId();
                                metricsParams.put(vtIdKey, newVtId);
                            } else {
                                metricsParams.put(vtIdKey, rewardTemplateMode.getTemplateId());
                            }
                        }

                        if (campaignEx.getCreativeId() != 0) {
                            if (metricsParams.containsKey(creativeKey)) {
                                String oldCreativeId = metricsParams.get(creativeKey);
                                String newCreativeId = oldCreativeId + separator + campaignEx.getCreativeId();
                                metricsParams.put(creativeKey, newCreativeId);
                            } else {
                                metricsParams.put(creativeKey, campaignEx.getCreativeId());
                            }
                        }
                        if (campaignEx.getVidCrtvId() != 0) {
                            if (metricsParams.containsKey(videoCreativeKey)) {
                                String oldRids = metricsParams.get(videoCreativeKey);
                                String newRids = oldRids + separator + campaignEx.getVidCrtvId();
                                metricsParams.put(videoCreativeKey, newRids);
                            } else {
                                metricsParams.put(videoCreativeKey, campaignEx.getVidCrtvId());
                            }
                        }
                        if (campaignEx.getEcCrtvId() != 0) {
                            if (metricsParams.containsKey(endcardCridKey)) {
                                String oldCrids = metricsParams.get(endcardCridKey);
                                String newCrids = oldCrids + separator + campaignEx.getEcCrtvId();
                                metricsParams.put(endcardCridKey, newCrids);
                            } else {
                                metricsParams.put(endcardCridKey, campaignEx.getEcCrtvId());
                            }
                        }
                        if (campaignEx.getEcTemplateId() != 0) {
                            if (metricsParams.containsKey(templateIdKey)) {
                                String oldectids = metricsParams.get(templateIdKey);
                                String newectids = oldectids + separator + campaignEx.getEcTemplateId();
                                metricsParams.put(templateIdKey, newectids);
                            } else {
                                metricsParams.put(templateIdKey, campaignEx.getEcTemplateId());
                            }
                        }
                        // Rewritten on each pass, so only the last campaign's bid token is sent.
                        metricsParams.put(UnityPlayerActivity.adjustValue("0C19093E1A0A"), campaignEx.getBidToken());
                        // These marks record whether a URL is a network URL; on joined flag keys,
                        // later campaigns append separate suffix constants instead of repeating
                        // the marks.
                        String positiveMark = UnityPlayerActivity.adjustValue("5F");
                        String negativeMark = UnityPlayerActivity.adjustValue("5C");

                        // This URL flag is not joined: each campaign with a non-empty URL
                        // overwrites it, and a campaign without one leaves the previous value.
                        if (!TextUtils.isEmpty(campaignEx.getMof_template_url())) {
                            if (UrlUtils.isNetworkUrl(campaignEx.getMof_template_url())) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1D141417"), positiveMark);
                            } else {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1D141417"), negativeMark);
                            }
                        }
                        // The first campaign with a template URL writes a mark; each later one
                        // appends one of two suffix constants, the first for a network URL and the
                        // second otherwise.
                        if (campaignEx.getRewardTemplateMode() != null && !TextUtils
                                .isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                            String templateUrlKey = UnityPlayerActivity.adjustValue("18141417");
                            if (UrlUtils.isNetworkUrl(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
                                if (metricsParams.containsKey(templateUrlKey)) {
                                    metricsParams.put(templateUrlKey, metricsParams.get(templateUrlKey) + UnityPlayerActivity.adjustValue("4241"));
                                } else {
                                    metricsParams.put(templateUrlKey, positiveMark);
                                }
                            } else {
                                if (metricsParams.containsKey(templateUrlKey)) {
                                    metricsParams.put(templateUrlKey, metricsParams.get(templateUrlKey) + UnityPlayerActivity.adjustValue("4242"));
                                } else {
                                    metricsParams.put(templateUrlKey, negativeMark);
                                }
                            }
                        }

                        // Same scheme as the template URL flag, applied to the end card URL.
                        if (!TextUtils.isEmpty(campaignEx.getendcard_url())) {
                            String endcardUrlKey = UnityPlayerActivity.adjustValue("0B141417");
                            if (UrlUtils.isNetworkUrl(campaignEx.getendcard_url())) {
                                if (metricsParams.containsKey(endcardUrlKey)) {
                                    metricsParams.put(endcardUrlKey, metricsParams.get(endcardUrlKey) + UnityPlayerActivity.adjustValue("4241"));
                                } else {
                                    metricsParams.put(endcardUrlKey, positiveMark);
                                }
                            } else {
                                if (metricsParams.containsKey(endcardUrlKey)) {
                                    metricsParams.put(endcardUrlKey, metricsParams.get(endcardUrlKey) + UnityPlayerActivity.adjustValue("4242"));
                                } else {
                                    metricsParams.put(endcardUrlKey, negativeMark);
                                }
                            }
                        }

                        // The extra data is parsed as JSON and one field is read with optString,
                        // which yields an empty string when the field is absent, so such a
                        // campaign still adds an empty slot to the joined value.
                        if (!TextUtils.isEmpty(campaignEx.getExt_data())) {
                            JSONObject jsonObject = MintegralNetworkBridge.jsonObjectInit(campaignEx.getExt_data());
                            if (metricsParams.containsKey("dspid")) {
                                metricsParams.put("dspid", metricsParams.get("dspid") + separator + jsonObject.optString(UnityPlayerActivity.adjustValue("1E111F3E0A12170C16")));
                            } else {
                                metricsParams.put("dspid", jsonObject.optString(UnityPlayerActivity.adjustValue("1E111F3E0A12170C16")));
                            }
                        }

                        // A value of 2 counts as negative and every other value, including 0, as
                        // positive; the flag is joined across campaigns like the URL flags.
                        int hidePlayableImage = campaignEx.getPlayable_ads_without_video();
                        String playableKey = UnityPlayerActivity.adjustValue("011E0118310404");
                        if (hidePlayableImage == 2) {
                            if (metricsParams.containsKey(playableKey)) {
                                metricsParams.put(playableKey, metricsParams.get(playableKey) + UnityPlayerActivity.adjustValue("4242"));
                            } else {
                                metricsParams.put(playableKey, negativeMark);
                            }
                        } else {
                            if (metricsParams.containsKey(playableKey)) {
                                metricsParams.put(playableKey, metricsParams.get(playableKey) + UnityPlayerActivity.adjustValue("4241"));
                            } else {
                                metricsParams.put(playableKey, positiveMark);
                            }
                        }

                        // This entry is written again further down in the same pass as 1 or 0, and
                        // that later value is the one the map keeps.
                        metricsParams.put(UnityPlayerActivity.adjustValue("0612"), campaignEx.isBidCampaign() ? positiveMark : UnityPlayerActivity.adjustValue("5E"));
                        metricsParams.put(UnityPlayerActivity.adjustValue("0F141E110F02023A06"), campaignEx.getAdSpaceT());

                        // Campaign ids are joined for every non-null campaign, with no zero check.
                        if (metricsParams.containsKey(campaignIdKey)) {
                            metricsParams.put(campaignIdKey, metricsParams.get(campaignIdKey) + separator + campaignEx.getId());
                        } else {
                            metricsParams.put(campaignIdKey, campaignEx.getId());
                        }

                        if (metricsParams.containsKey("rid_n")) {
                            metricsParams.put("rid_n", metricsParams.get("rid_n") + separator + campaignEx.getRequestIdNotice());
                        } else {
                            metricsParams.put("rid_n", campaignEx.getRequestIdNotice());
                        }

                        // A tag from the global unit tag map overwrites the unit tag for this
                        // event; report merges setting params afterwards, so a tag from the unit
                        // setting, when present, replaces this one.
                        HashMap<String, String> unitTagMap = ControllerData.unitTags;
                        if (unitTagMap != null) {
                            String unitTag = unitTagMap.get(campaignEx.getCampaignUnitId());
                            if (!TextUtils.isEmpty(unitTag)) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1B2F1E150705"), unitTag);
                            }
                        }

                        // Unit id and ad type are written only when set, so a later campaign
                        // without them keeps the earlier campaign's values.
                        if (!TextUtils.isEmpty(campaignEx.getCampaignUnitId())) {
                            metricsParams.put(UnityPlayerActivity.adjustValue("1B1E0415310803"), campaignEx.getCampaignUnitId());
                        }

                        if (campaignEx.getAdType() != 0) {
                            metricsParams.put(UnityPlayerActivity.adjustValue("0F141911"), campaignEx.getAdType());
                        }

                        // Overwrites the entry written earlier in this pass, so the map ends with
                        // 1 or 0 for the last campaign's bid state.
                        metricsParams.put(UnityPlayerActivity.adjustValue("0612"), campaignEx.isBidCampaign() ? 1 : 0);

                        metricsParams.put(UnityPlayerActivity.adjustValue("0B081D3E070514"), campaignEx.getExpIds());

                        // String.contains tests whether eventKey is a substring of the constant,
                        // so a shorter key that occurs inside it also matches, not only an equal
                        // key.
                        if (UnityPlayerActivity.adjustValue("5C405D515E5550").contains(eventKey)) {
                            // -1 means no type and leaves the key out; the reason is written only
                            // when non-empty.
                            if (campaignEx.getTyped() != -1) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1A091D043105"), campaignEx.getTyped());
                            }
                            if (!TextUtils.isEmpty(campaignEx.getReasond())) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1C150C12010F3801"), campaignEx.getReasond());
                            }
                        }

                        // Same substring test against a second constant; this branch uses
                        // different keys for type and reason and always writes the rt ins type.
                        if (UnityPlayerActivity.adjustValue("5C405D515E555F").contains(eventKey)) {
                            if (campaignEx.getTyped() != -1) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1A091D04"), campaignEx.getTyped());
                            }
                            if (!TextUtils.isEmpty(campaignEx.getReasond())) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("1C150C12010F"), campaignEx.getReasond());
                            }
                            metricsParams.put(UnityPlayerActivity.adjustValue("1C04040F1D3E131C020B"), campaignEx.getRtinsType());
                        }

                        // The remaining parameters only apply to these ad types
                        if (campaignEx.getAdType() != 94 && campaignEx.getAdType() != 287) {
                            // continue skips only the rest of this campaign's pass; the loop goes
                            // on and checks the next campaign's type again.
                            continue;
                        }

                        // Written by the show-event block and by the click block below; within one
                        // pass the later write wins.
                        String renderStateKey = UnityPlayerActivity.adjustValue("1A15001131050E16020211143E1A181700");

                        // Show index and type are written for every event in eventKeysWithIds;
                        // paired events add the template render result, and one specific event
                        // then takes the end card template result, which wins because it is
                        // written second.
                        if (Arrays.asList(MetricsEventTables.eventKeysWithIds).contains(eventKey)) {

                            metricsParams.put(UnityPlayerActivity.adjustValue("1D180216310809011716"), campaignEx.getShowIndex());
                            metricsParams.put(UnityPlayerActivity.adjustValue("1A0204060904153A01061F1A3E1A181700"), campaignEx.getShowType());

                            if (Arrays.asList(MetricsEventTables.pairedEventKeys)
                                    .contains(eventKey)) {
                                metricsParams.put(renderStateKey, campaignEx.isTemplateRenderSucc() ? RenderResultCodes.RENDER_SUCCESS : RenderResultCodes.RENDER_FAILURE);
                            }
                            if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515F5550"))) {
                                metricsParams.put(renderStateKey, campaignEx.isECTemplateRenderSucc() ? RenderResultCodes.RENDER_SUCCESS : RenderResultCodes.RENDER_FAILURE);
                            }
                        }

                        String urlMarker = UnityPlayerActivity.adjustValue("0F1C080208025A54");

                        if (TextUtils.equals(eventKey, UnityPlayerActivity.adjustValue("5C405D515F5257"))) {
                            String vurl = UnityPlayerActivity.adjustValue("");
                            if (campaignEx.getRewardTemplateMode() != null) {
                                vurl = campaignEx.getRewardTemplateMode().getTemplateUrl();
                            }
                            String eurl = campaignEx.getendcard_url();

                            // Each URL flag is CONTAINS_MATCH only when the URL is non-empty and
                            // contains the marker; an empty or missing URL gives NO_MATCH.
                            metricsParams.put(UnityPlayerActivity.adjustValue("0B1332071B0D0B3A010D020804003E04091B0D1B"), (TextUtils.isEmpty(eurl) ? false : eurl.contains(urlMarker)) ? RenderResultCodes.CONTAINS_MATCH : RenderResultCodes.NO_MATCH);
                            metricsParams.put(UnityPlayerActivity.adjustValue("1A150011310712091E31030E130B04093A1102190E0A"), (TextUtils.isEmpty(vurl) ? false : vurl.contains(urlMarker)) ? RenderResultCodes.CONTAINS_MATCH : RenderResultCodes.NO_MATCH);


                            boolean trackhp = (campaignEx.getPlayable_ads_without_video() == 2);

                            // The video unit setting is looked up by the metrics' unit id; when
                            // none is found, the mode value is reported as 2.
                            VideoUnitSetting videoSetting =
                                    VideoSettingManager.getInstance().getUnitSetting(SDKController.getInstance().getAppId(), metrics.getUnitId());

                            metricsParams.put(UnityPlayerActivity.adjustValue("18190904013E140E1B1E2F1F041D140B11"), videoSetting == null ? 2 : videoSetting.getModeValue());
                            // A playable-without-video value of 2 forces the end type to 2;
                            // otherwise the campaign's own end type is sent.
                            if (trackhp) {
                                metricsParams.put(UnityPlayerActivity.adjustValue("18190904013E020B16310414110B"), 2);
                            } else {
                                metricsParams.put(UnityPlayerActivity.adjustValue("18190904013E020B16310414110B"), campaignEx.getVideo_end_type());
                            }
                        }

                        // The URL checked and the render result reported depend on the click
                        // template source: 1 uses the reward template, 2 uses the end card side.
                        // Any other source writes neither entry in the switch, but the three click
                        // fields below are written for every source.
                        if (Arrays.asList(MetricsEventTables.clickEventPairs).contains(eventKey)) {

                            int clickTempSource = campaignEx.getClickTempSource();
                            String urlMatchKey = UnityPlayerActivity.adjustValue("0805010D31120417170B1E32020208040E");

                            switch (clickTempSource) {
                                case 1:
                                    if (campaignEx.getRewardTemplateMode() != null
                                            && !TextUtils.isEmpty(campaignEx.getRewardTemplateMode().getTemplateUrl())
                                            && campaignEx.getRewardTemplateMode().getTemplateUrl().contains(urlMarker)) {
                                        metricsParams.put(urlMatchKey, RenderResultCodes.CONTAINS_MATCH);
                                    } else {
                                        metricsParams.put(urlMatchKey, RenderResultCodes.NO_MATCH);
                                    }
                                    metricsParams.put(renderStateKey, campaignEx.isTemplateRenderSucc() ? RenderResultCodes.RENDER_SUCCESS : RenderResultCodes.RENDER_FAILURE);
                                    break;
                                case 2:

                                    String eurl = campaignEx.getendcard_url();

                                    // For source 2, a mof template id of 501 with a non-empty mof
                                    // URL decides by that URL; otherwise the end card URL decides,
                                    // and an empty one gives no match. Example: id 501, empty mof
                                    // URL and an end card URL holding the marker give
                                    // CONTAINS_MATCH.
                                    if ((campaignEx.getMof_tplid() == 501 && !TextUtils.isEmpty(campaignEx.getMof_template_url())) ? campaignEx.getMof_template_url().contains(urlMarker) : TextUtils.isEmpty(eurl) ? false : eurl.contains(urlMarker)) {
                                        metricsParams.put(urlMatchKey, RenderResultCodes.CONTAINS_MATCH);
                                    } else {
                                        metricsParams.put(urlMatchKey, RenderResultCodes.NO_MATCH);
                                    }

                                    metricsParams.put(renderStateKey, campaignEx.isECTemplateRenderSucc() ? RenderResultCodes.RENDER_SUCCESS : RenderResultCodes.RENDER_FAILURE);
                                    break;

                            }
                            // Written for every click source, including those the switch does not
                            // handle.
                            metricsParams.put(UnityPlayerActivity.adjustValue("0D1C0402053E13001F1E2F1E0E1B130400"), campaignEx.getClickTempSource());
                            metricsParams.put(UnityPlayerActivity.adjustValue("1A0204060904153A1102190E0A31151E1517"), campaignEx.getClickType());
                            metricsParams.put(UnityPlayerActivity.adjustValue("1A0204060904153A1102190E0A31120810000D15"), campaignEx.getTriggerClickSource());
                        }
                    }
                } catch (Exception e) {
                    if (MBridgeConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else {
                metricsParams.put(UnityPlayerActivity.adjustValue("031519130702143A160F040C3E1C0406161D00"),
                        "metrics \u4e0a\u62a5\u65f6\u610f\u5916\u4e3a\u7a7a");
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return metricsParams.toMap();
    }

    /**
     * Returns an empty map for null metrics or an empty key. Otherwise it returns whatever
     * buildReportParams gives for the event.
     */
    private Map<String, String> getUnitParams(String eventKey, ReportMetrics metrics) {
        Map<String, String> unitParams = new HashMap<>();
        if (metrics == null || TextUtils.isEmpty(eventKey)) {
            return unitParams;
        }
        return metrics.buildReportParams(eventKey);
    }

    /**
     * For each handled event key, picks a second event key and stores metrics.getDuration of that
     * key under duration. Only the first matching branch runs, and an unmatched key gives an empty
     * map. report calls this only for keys in durationEvents; a null metrics or a failing
     * getDuration is caught and also gives an empty map.
     */
    private Map<String, String> getDurationParams(String eventKey, ReportMetrics metrics) {
        MetricsParams metricsParams = new MetricsParams();
        try {
            if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515F5352"))) {
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5354")));

            } else if (eventKey.equals("2000126")) {
                // The plain "2000126" key is a trigger here and also the reference passed to
                // getDuration by another branch below.
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5352")));

            } else if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515F5350"))) {
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5354")));

            } else if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515F5453"))) {
                metricsParams.put("duration",
                        metrics.getDuration("2000126"));

            } else if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515E5550"))) {
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5354")));

            } else if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515E555F"))) {
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5354")));

            } else if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515F5452"))) {
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5453")));

            } else if (eventKey.equals(UnityPlayerActivity.adjustValue("5C405D515F5551"))) {
                metricsParams.put("duration",
                        metrics.getDuration(UnityPlayerActivity.adjustValue("5C405D515F5257")));
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return metricsParams.toMap();
    }

    /**
     * Gathers values stored on the metrics for this event: a flag entry for events in
     * reportEventPair, the setting entry under keyPrefix + eventKey, and the header entry for the
     * last status code. Headers are copied last, so they overwrite settings on a shared key.
     */
    public Map<String, String> getStoredParams(String eventKey, ReportMetrics metrics) {
        String splitKey = UnityPlayerActivity.adjustValue("31");
        Map<String, String> params = new HashMap<>();
        try {
            // The flag entry is added even when metrics is null; it then holds the initial
            // constant rather than a value from metrics.
            if (Arrays.asList(MetricsEventTables.reportEventPair).contains(eventKey)) {
                String flagValue = UnityPlayerActivity.adjustValue("");
                if (metrics != null) {
                    flagValue = metrics.getFlagValue();
                }
                params.put(UnityPlayerActivity.adjustValue("0F05190E310D080416"), flagValue);
            }
            if (metrics != null) {

                // A null setting map makes containsKey throw; the outer catch then returns only
                // the flag entry, if any.
                Map<String, Map<String, String>> settingMap = metrics.getSettingMap();

                String key = metrics.getKeyPrefix() + eventKey;
                if (settingMap.containsKey(key) && settingMap.get(key) != null) {
                    params.putAll(settingMap.get(key));
                }
                try {
                    Map<String, Map<String, String>> headerMap = metrics.getHeaderMap();
                    // Example: prefix "p" and last status code 200 give "p" + split + "200" +
                    // split + eventKey, so the same event can carry different headers for each
                    // status code.
                    String headKey = metrics.getKeyPrefix() + splitKey + metrics.getLastStatusCode() + splitKey + eventKey;
                    if (headerMap.containsKey(headKey) && headerMap.get(headKey) != null) {
                        params.putAll(headerMap.get(headKey));
                    }
                } catch (Exception e) {
                    // Caught separately, so setting entries already copied are still returned;
                    // this stack trace is printed regardless of the debug flag.
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Merges parameter sources into finalParams in a fixed order; each putAll overwrites earlier
     * keys, so precedence rises from campaign fields through settings, durations and stored values
     * to the metrics' own report params, and the network flags are added last. The callback fires
     * only when tracking is reached without an exception and without the early skip.
     */
    public void report(String eventKey, TrackerManager trackerManager,
                              ReportMetrics metrics, MetricsCallback callback) {
        String nlRidKey = UnityPlayerActivity.adjustValue("002F01130705");
        String trueValue = UnityPlayerActivity.adjustValue("5F");
        String falseValue = UnityPlayerActivity.adjustValue("5E");
        String lrid = "lrid";
        String lrid_second = "label_second";

        Map<String, String> finalParams = new HashMap<>();
        // Null metrics or an empty key returns before markEvent, so nothing is marked, tracked or
        // called back.
        if (metrics == null || TextUtils.isEmpty(eventKey)) {
            return;
        }
        try {

            // markEvent runs before any parameters are read, even for events the early skip below
            // drops.
            metrics.markEvent(eventKey);
            Map<String, String> campaignParams = getCampaignParams(eventKey, metrics);
            if (campaignParams != null) {
                finalParams.putAll(campaignParams);
            }

            Map<String, String> settingParams = getSettingParams(eventKey, metrics.getUnitId(), trackerManager);
            if (settingParams != null) {
                finalParams.putAll(settingParams);
            }

            if (Arrays.asList(MetricsEventTables.durationEvents).contains(eventKey)) {
                Map<String, String> durationParams = getDurationParams(eventKey, metrics);
                if (durationParams != null) {
                    finalParams.putAll(durationParams);
                }
            }

            Map<String, String> storedParams = getStoredParams(eventKey, metrics);
            if (storedParams != null) {
                finalParams.putAll(storedParams);
            }
            // A missing or empty lrid falls back to the metrics' key prefix, so the entry is set
            // before unit params are merged.
            if (!finalParams.containsKey(lrid) || TextUtils.isEmpty(finalParams.get(lrid))) {
                finalParams.put(lrid, metrics.getKeyPrefix());
            }

            // Every occurrence of label_second in lrid is replaced with a constant, whether lrid
            // came from stored values or from the prefix fallback.
            if (finalParams.containsKey(lrid)) {
                String temp = finalParams.get(lrid);
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains(lrid_second)) {
                        temp = temp.replace(lrid_second, UnityPlayerActivity.adjustValue(""));
                        finalParams.put(lrid, temp);
                    }
                }
            }

            // This key has the same adjustValue argument as the NL rid written by
            // getCampaignParams, and it is cleaned the same way as lrid.
            if (finalParams.containsKey(nlRidKey)) {
                String temp = finalParams.get(nlRidKey);
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains(lrid_second)) {
                        temp = temp.replace(lrid_second, UnityPlayerActivity.adjustValue(""));
                        finalParams.put(nlRidKey, temp);
                    }
                }
            }

            // Unit params are merged after the lrid fallback and cleanup, so an lrid they carry
            // overwrites the cleaned one and is itself neither defaulted nor cleaned.
            Map<String, String> unitParams = getUnitParams(eventKey, metrics);
            if (unitParams != null) {
                finalParams.putAll(unitParams);
            }
            String flagValue = metrics.getFlagValue();
            // Events in secondaryEventPair are dropped when the flag value equals the true
            // constant and the format is not 296. The return skips tracking and the callback, but
            // markEvent, the skip-entry removal and the common params move have already happened.
            if (flagValue != null && metrics.getFlagValue().equals(trueValue) && Arrays.asList(MetricsEventTables.secondaryEventPair).contains(eventKey) && metrics.getFormat() != 296) {
                return;
            }

            // For these events the network state is read at report time and sent as the true or
            // false constant; the flags are set last, so nothing merged earlier can replace them.
            if (Arrays.asList(MetricsEventTables.tertiaryEventPair).contains(eventKey)) {
                String availableKey = UnityPlayerActivity.adjustValue("1B03083E020E04041E31140312");
                finalParams.put(availableKey, NetworkStateManager.getInstance().isAvailable() ? trueValue : falseValue);
                String activeKey = UnityPlayerActivity.adjustValue("021F0E00023E030B0131111B00070D06071E0B");
                finalParams.put(activeKey, (!NetworkStateManager.getInstance().isActive() ? falseValue : trueValue));
            }

            // finalParams is never null and eventKey was checked non-empty, so an event is always
            // created here; a null tracker only skips tracking.
            TrackerEvent event = createTrackerEvent(eventKey, finalParams);
            if (trackerManager != null && event != null) {
                trackerManager.track(event);
            }

            // The callback runs even when trackerManager is null and nothing was tracked.
            if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            // Any exception, including one from the tracker, ends the call without invoking the
            // callback.
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracks the event from settings, stored values and the metrics' report params only, merged in
     * that order with later keys winning. It adds no campaign fields, so the skip entry is never
     * consumed here, and it applies no durations, lrid fallback or cleanup, early skip or network
     * flags. Null metrics or an empty key returns at once without a callback.
     */
    public void reportNow(String eventKey, TrackerManager trackerManager, ReportMetrics metrics, MetricsCallback callback) {

        if (metrics == null || TextUtils.isEmpty(eventKey)) {
            return;
        }
        try {
            Map<String, String> params = new HashMap();
            metrics.markEvent(eventKey);

            Map<String, String> settingParams = getSettingParams(eventKey, metrics.getUnitId(), trackerManager);
            if (settingParams != null) {
                params.putAll(settingParams);
            }

            Map<String, String> storedParams = getStoredParams(eventKey, metrics);
            if (storedParams != null) {
                params.putAll(storedParams);
            }

            Map<String, String> unitParams = getUnitParams(eventKey, metrics);
            if (unitParams != null) {
                params.putAll(unitParams);
            }

            TrackerEvent event = createTrackerEvent(eventKey, params);
            if (trackerManager != null && event != null) {
                trackerManager.track(event);
            }

            if (callback != null) {
                callback.onComplete();
            }
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

}
