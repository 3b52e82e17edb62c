/*
 * Builds metrics params for a campaign and hands them to MetricsManager under one of two event
 * names. report adds the event code and report mode; reportImpression adds only the network type.
 */
package com.mbridge.msdk.video.module.report;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsManager;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsParams;
import com.mbridge.msdk.foundation.tools.DeviceUtils;

/**
 * Reports a campaign's video events and impressions through the metrics pipeline.
 */
public class VideoReporter {
    /**
     * Event names the two reports are filed under.
     */
    static final String EVENT_VIDEO = "m_video_event";
    static final String EVENT_IMPRESSION = "m_video_impression";

    public static void report(Context context, CampaignEx campaign, int event, int reportMode) {
        MetricsParams params = new MetricsParams();
        params.put("event", event);
        params.put("report_mode", reportMode);
        // The network type is read from the context on each call, so it reflects the connection
        // when the event happens.
        params.put("network_type", DeviceUtils.getNetworkType(context));
        MetricsManager.getInstance().reportMetrics(EVENT_VIDEO, campaign, params);
    }

    public static void reportImpression(Context context, CampaignEx campaign) {
        MetricsParams params = new MetricsParams();
        params.put("network_type", DeviceUtils.getNetworkType(context));
        MetricsManager.getInstance().reportMetrics(EVENT_IMPRESSION, campaign, params);
    }
}
