/*
 * Both public entry points route the record to one private send. It copies the record's value map
 * into MetricsParams and reports it through MetricsManager under the record's event name.
 */
package com.mbridge.msdk.foundation.same.report;

import android.content.Context;

import com.mbridge.msdk.foundation.entity.CampaignUnit2;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsManager;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsParams;

import java.util.Map;

/**
 * Sends a campaign report record through the metrics pipeline, under the record's event name.
 */
public class ReportUtils {

    public static void sendEventReport(CampaignUnit2 campaignUnit2, Context context, String placementId) {
        send(campaignUnit2);
    }

    public static void sendRenderReport(CampaignUnit2 campaignUnit2, Context context, String placementId) {
        send(campaignUnit2);
    }

    private static void send(CampaignUnit2 campaignUnit2) {
        MetricsParams params = new MetricsParams();
        // Only the value map is copied; duration, load time and the record's other typed fields
        // are not part of what is reported.
        for (Map.Entry<String, String> entry : campaignUnit2.getValues().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        MetricsManager.getInstance().reportMetrics(campaignUnit2.getEventName(), null, params);
    }
}
