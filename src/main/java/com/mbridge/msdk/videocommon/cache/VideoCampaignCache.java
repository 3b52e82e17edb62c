/*
 * Holds one list of campaigns per placement and one last-update time per unit and ad type, both in
 * concurrent maps. Callers reach the single shared instance through getInstance.
 */
package com.mbridge.msdk.videocommon.cache;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the video campaigns saved for each placement, and when each unit and ad type was last
 * updated.
 */
public class VideoCampaignCache {
    private static final VideoCampaignCache instance = new VideoCampaignCache();
    private final Map<String, List<CampaignEx>> campaigns = new ConcurrentHashMap<>();
    private final Map<String, Long> updateTimes = new ConcurrentHashMap<>();

    public static VideoCampaignCache getInstance() {
        return instance;
    }

    /**
     * A campaign with the same id as one already saved for the placement replaces it.
     */
    public void save(CampaignEx campaign, String placementId) {
        List<CampaignEx> list = campaigns.get(placementId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            campaigns.put(placementId, list);
        }
        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop is
        // allowed. A campaign with a null id is never matched, so it is always added as a separate
        // entry.
        for (CampaignEx saved : list) {
            if (saved.getId() != null && saved.getId().equals(campaign.getId())) {
                list.remove(saved);
            }
        }
        list.add(campaign);
    }

    /**
     * Null when nothing was ever saved for the placement. The list returned is the same object
     * held in the map, so later saves show through it.
     */
    public List<CampaignEx> get(String placementId) {
        return campaigns.get(placementId);
    }

    public void update(String unitId, int adType) {
        // The key joins unit id and ad type with an underscore, so unit "u1" with type 94 becomes
        // "u1_94". The value is the current wall-clock time in milliseconds.
        updateTimes.put(unitId + "_" + adType, System.currentTimeMillis());
    }
}
