/*
 * Holds one record of a campaign shown for a unit: the unit id, the campaign id and a time value,
 * each set and read through plain getters and setters with no checks or defaults beyond null and
 * 0.
 */
package com.mbridge.msdk.foundation.entity;

/**
 * A campaign shown for a unit at a time.
 */
public class CampaignRecord {
    private long time;
    private String unitId;
    private String campaignId;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
