/*
 * Keeps two process-wide maps in memory: campaigns saved under a placement-and-type key and then
 * by campaign id, and the send times of only-impression URLs. save builds the outer key and
 * creates the inner map on first use.
 */
package com.mbridge.msdk.foundation.same.buffer;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory buffers shared by the whole process: the campaigns saved per placement and type, and
 * the time each only-impression URL was sent.
 */
public class CampaignBuffer {
    /**
     * Keyed by placement id and type, then by campaign id.
     */
    public static Map<String, Map<String, CampaignEx>> savedCampaigns = new ConcurrentHashMap<>();
    /**
     * Keyed by only-impression URL; the value is the time it was sent.
     */
    public static Map<String, Long> onlyImpressionTimes = new ConcurrentHashMap<>();

    public static void save(String placementId, CampaignEx campaign, String type) {
        // For example, placement "p1" and type "2" give the key "p1_2"; a null type gives
        // "p1_null".
        String key = placementId + "_" + type;
        Map<String, CampaignEx> campaigns = savedCampaigns.get(key);
        if (campaigns == null) {
            campaigns = new ConcurrentHashMap<>();
            savedCampaigns.put(key, campaigns);
        }
        // A campaign whose id is already saved under this key replaces the earlier one.
        campaigns.put(campaign.getId(), campaign);
    }
}
