/*
 * Builds analytics events for points in an ad's life (log stats, basic, skip, network load, cache
 * load, destroy, result, cache loss, play stats) and passes them to AdEventTracker or
 * LogStatsUploader. Each report method fills a new JSONObject of extras, with keys and most string
 * values produced by UnityPlayerActivity.adjustValue, then sends it under an event name and, for
 * duration events, a duration. Each method catches its own JSONException, and most of them log it,
 * so the event is still sent with whatever extras were put before the failure. Several methods
 * first call putAdFlag to record a 1/0 flag. No state is kept between calls.
 */
package com.bytedance.sdk.openadsdk.component.report;

import com.bytedance.sdk.openadsdk.stats.LogStatsUploader;
import com.bytedance.sdk.openadsdk.stats.model.LogStatsManager;
import com.bytedance.sdk.openadsdk.stats.model.LogStats;
import com.bytedance.sdk.openadsdk.stats.LogStatsSupplier;
import com.bytedance.sdk.openadsdk.core.model.NetLoadInfo;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.utils.TimeUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *reporter.
 */
public class AdEventReporter {

    /**
     * stats log.
     */
    public static void reportLogStats(final int lastVisitPage, final int lastIsForeground) {
        // The supplier delays building the LogStats until the uploader asks for it. The two final
        // parameters are captured, so the values passed to this call are the ones sent. Any
        // exception from getLogStats is left to LogStatsUploader.
        final LogStatsSupplier statsSupplier = new LogStatsSupplier() {
            @Override
            public LogStats getLogStats() throws Exception {
                JSONObject jo = new JSONObject();
                jo.put(UnityPlayerActivity.adjustValue("1A1900040114133A06170008"), lastVisitPage);
                jo.put(UnityPlayerActivity.adjustValue("1B03081331150E08170105193E1A080A00"), lastIsForeground);
                // The payload is the JSON text from toString(), not the JSONObject itself, and the
                // type string is the same one used as the upload key below.
                LogStats stats = LogStatsManager.create().setType(UnityPlayerActivity.adjustValue(
                        "0100080F0F0538091D0F1432000A3E130C1F0B1F1815")).setEvent(jo.toString());
                return stats;
            }
        };
        LogStatsUploader.upload(UnityPlayerActivity.adjustValue("0100080F0F0538091D0F1432000A3E130C1F0B1F1815"), false, statsSupplier);
    }

    /**
     * basic info.
     */
    public static void reportBasic(AdInfo ad) {
        // Sends no extras at all (null), so no JSON is built.
        AdEventTracker.onEvent(ad, UnityPlayerActivity.adjustValue("0D110E090B3E021D02070208"), null);
    }

    /**
     * skip info.
     */
    public static void reportSkip(AdInfo ad, int duration, int position, float ratio) {
        JSONObject extraJO = new JSONObject();
        try {
            // The ad flag goes in first, so it is kept even if a later put throws.
            putAdFlag(extraJO, ad);
            // The creative-type value is one of two fixed strings, chosen by
            // AdInfo.hasCreativeFlag. The same choice is repeated in the other report methods and
            // in AdViewFactory.putCreativeInfo.
            extraJO.put(UnityPlayerActivity.adjustValue("0100080F0F053806000B111908180438110B1E15"),
                    AdInfo.hasCreativeFlag(ad) ? UnityPlayerActivity.adjustValue("18190904013E090A000311013E0F05") :
                            UnityPlayerActivity.adjustValue("071D0C060B3E090A000311013E0F05"));
            extraJO.put(UnityPlayerActivity.adjustValue("1A1F1900023E130C1F0B"), ratio);
            // Position and duration go into the extras through AdEventTracker.putSkipInfo, and
            // duration is also passed as the event duration below.
            AdEventTracker.putSkipInfo(extraJO, position, duration);
        } catch (JSONException e) {
            Logger.logError(UnityPlayerActivity.adjustValue("3A242C111E2E17001C2F143F041E0E1511"),
                    "reportSkip json error", e);
        }

        AdEventTracker.onDurationEvent(ad, UnityPlayerActivity.adjustValue("1D1B0411"), duration, extraJO);
    }

    /**
     * net load duration.
     */
    public static void reportLoadNetDuration(AdInfo ad, int isDefaultSplash, NetLoadInfo load) {
        JSONObject extraJO = new JSONObject();
        // Stays 0 when load is null, so that event carries only the creative-type and
        // default-splash extras and a zero duration.
        long duration = 0;
        try {
            extraJO.put(UnityPlayerActivity.adjustValue("0100080F0F053806000B111908180438110B1E15"),
                    AdInfo.hasCreativeFlag(ad) ? UnityPlayerActivity.adjustValue("18190904013E090A000311013E0F05") :
                            UnityPlayerActivity.adjustValue("071D0C060B3E090A000311013E0F05"));
            extraJO.put(UnityPlayerActivity.adjustValue("0100080F3100033A110F13050431151E1517"), isDefaultSplash);
            if (load != null) {
                // Stamps the end time on the caller's NetLoadInfo before any timing value is read,
                // so this call changes the passed object.
                load.setEndTime(TimeUtils.now());
                putAdFlag(extraJO, ad);
                extraJO.put(UnityPlayerActivity.adjustValue("0D1C0404001538160607021908180438110B1E15".length() > 0
                        ? "0D1C0404001538160F02193E1A080A00" : ""), load.getStartTime());
                extraJO.put(UnityPlayerActivity.adjustValue("1D151B041C3E130C1F0B"), load.getServerTime());
                extraJO.put(UnityPlayerActivity.adjustValue("0015191601130C3A06071D08"), load.getNetworkTime());
                extraJO.put(UnityPlayerActivity.adjustValue("0D1C0404001538001C0A2F19080304"), load.getClientEndTime());
                extraJO.put(UnityPlayerActivity.adjustValue("0A1F1A0F020E06012D1C151E0E1B1304002D0A051F001A08080B"), load.getDownloadTime());
                extraJO.put(UnityPlayerActivity.adjustValue("1C151E0E1B1304002D1D1F18130D04"), load.getResourceTime());
                // The cache hit is stored as 1 or 0, and cacheDuration is added only on a hit.
                extraJO.put(UnityPlayerActivity.adjustValue("070332030705030C1C09"), load.fromCache ? 1 : 0);
                if (load.fromCache) {
                    extraJO.put(UnityPlayerActivity.adjustValue("021F0C053116060C063104040C0B"), load.cacheDuration);
                }
                // The total from NetLoadInfo becomes the event duration, read after all extras are
                // written.
                duration = load.getTotalDuration();
            }
        } catch (JSONException e) {
            Logger.logError(UnityPlayerActivity.adjustValue("3A242C111E2E17001C2F143F041E0E1511"),
                    "reportLoadNetDuration json error", e);
        }
        AdEventTracker.onDurationEvent(ad, UnityPlayerActivity.adjustValue("021F0C05310F02112D0A051F001A08080B"), duration, extraJO);
    }


    /**
     * Reports a cache-load duration event with the caller's requestDuration used as is, plus the
     * ad flag and creative type. A JSON failure is logged as a message only, without the
     * exception.
     */
    public static void reportLoadCacheDuration(AdInfo ad, long requestDuration) {
        JSONObject extraJO = new JSONObject();
        try {
            putAdFlag(extraJO, ad);
            extraJO.put(UnityPlayerActivity.adjustValue("0100080F0F053806000B111908180438110B1E15"),
                    AdInfo.hasCreativeFlag(ad) ? UnityPlayerActivity.adjustValue("18190904013E090A000311013E0F05") :
                            UnityPlayerActivity.adjustValue("071D0C060B3E090A000311013E0F05"));
        } catch (JSONException e) {
            Logger.logMessage(UnityPlayerActivity.adjustValue("3A242C111E2E17001C2F143F041E0E1511"),
                    "reportLoadCacheDuration json error");
        }

        AdEventTracker.onDurationEvent(ad, UnityPlayerActivity.adjustValue("021F0C05310206061A0B2F09141C00130C1D00"), requestDuration, extraJO);

    }

    /**
     * destroy info.
     */
    public static void reportDestroy(AdInfo ad, long duration, float ratio, boolean isCompleted) {
        JSONObject extraJO = new JSONObject();
        try {
            putAdFlag(extraJO, ad);
            extraJO.put(UnityPlayerActivity.adjustValue("0100080F0F053806000B111908180438110B1E15"),
                    AdInfo.hasCreativeFlag(ad) ? UnityPlayerActivity.adjustValue("18190904013E090A000311013E0F05") :
                            UnityPlayerActivity.adjustValue("071D0C060B3E090A000311013E0F05"));
            // Completed and uncompleted plays write the ratio under different keys, and only
            // completed plays add the derived second value.
            if (isCompleted) {
                extraJO.put(UnityPlayerActivity.adjustValue("18190904013E0310000F04040E00"), ratio);
                // The division is done in double before the int cast. For example, duration 3000
                // and ratio 0.5 give 3000.0 / 10 / 0.5 = 600.
                extraJO.put(UnityPlayerActivity.adjustValue("18190904013E1700000D150315"), (int) (duration * 1.0 / 10 / ratio));
            } else {
                extraJO.put(UnityPlayerActivity.adjustValue("071D0C060B3E0310000F04040E00"), ratio);

            }
        } catch (JSONException e) {
            Logger.logError(UnityPlayerActivity.adjustValue("3A242C111E2E17001C2F143F041E0E1511"),
                    "reportDestroy json error", e);
        }
        // Destroy is sent as a plain event, so duration reaches the report only through the
        // completed-case extra.
        AdEventTracker.onEvent(ad, UnityPlayerActivity.adjustValue("0A151E151C0E1E"), extraJO);
    }


    /**
     * Reports a duration event whose only extra is 1 for success or 2 for failure. A JSONException
     * here is ignored without logging.
     */
    public static void reportResult(AdInfo ad, long duration, boolean success) {
        JSONObject extraJO = new JSONObject();
        try {
            extraJO.put(UnityPlayerActivity.adjustValue("010209041C"), success ? 1 : 2);
        } catch (JSONException e) {
        }
        AdEventTracker.onDurationEvent(ad, UnityPlayerActivity.adjustValue("0A1F1A0F020E06012D071D0C060B3E0310000F04040E00"), duration, extraJO);
    }

    /**
     * Writes 1 only when info is non-null and hasAdFlag() is true. A null info gives 0 instead of
     * throwing. Failures are logged by message only.
     */
    private static void putAdFlag(JSONObject object, AdInfo info) {
        try {
            object.put(UnityPlayerActivity.adjustValue("070332080D0E093A1D001C14"), info != null && info.hasAdFlag() ? 1 : 0);
        } catch (JSONException e) {
            Logger.logMessage(UnityPlayerActivity.adjustValue("3A242C111E2E17001C2F143F041E0E1511"), e.getMessage());
        }
    }

    /**
     * Carries only the creative-type extra, with no ad flag.
     */
    public static void reportCacheLoss(AdInfo ad) {
        JSONObject extraJO = new JSONObject();

        try {
            extraJO.put(UnityPlayerActivity.adjustValue("0100080F0F053806000B111908180438110B1E15"),
                    AdInfo.hasCreativeFlag(ad) ? UnityPlayerActivity.adjustValue("18190904013E090A000311013E0F05") :
                            UnityPlayerActivity.adjustValue("071D0C060B3E090A000311013E0F05"));
        } catch (JSONException e) {
            Logger.logError(UnityPlayerActivity.adjustValue("3A242C111E2E17001C2F143F041E0E1511"),
                    "reportCacheLoss json error", e);
        }
        AdEventTracker.onEvent(ad, UnityPlayerActivity.adjustValue("0D110E090B3E0B0A011D"), extraJO);
    }

    /**
     * Dereferences ad and ad.getPlayInfo(), so both must be non-null. The play info's own duration
     * goes in the extras, separate from the duration argument used as the event duration.
     */
    public static void reportPlayStats(AdInfo ad, long duration, boolean success) {
        JSONObject extraJO = new JSONObject();
        try {
            extraJO.put(UnityPlayerActivity.adjustValue("1D191704"), ad.getPlayInfo().getStartPosition());
            extraJO.put(UnityPlayerActivity.adjustValue("18190904013E0310000F04040E00"), ad.getPlayInfo().getDuration());
            extraJO.put(UnityPlayerActivity.adjustValue("010209041C"), success ? 1 : 2);

        } catch (JSONException e) {
        }
        AdEventTracker.onDurationEvent(ad, UnityPlayerActivity.adjustValue("0A1F1A0F020E06012D18190904013E0310000F04040E00"), duration, extraJO);

    }
}
