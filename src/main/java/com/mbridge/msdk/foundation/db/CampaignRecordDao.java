/*
 * Adds one campaign_record row per call from the record's unit id, campaign id and time; _id
 * autoincrements, so recording the same campaign twice gives two rows.
 */
package com.mbridge.msdk.foundation.db;

import android.content.ContentValues;

import com.mbridge.msdk.foundation.entity.CampaignRecord;

/**
 * When each campaign was shown for a unit, stored in the SDK's database.
 */
public class CampaignRecordDao {
    private final DatabaseHelper helper;

    private CampaignRecordDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static CampaignRecordDao getInstance(DatabaseHelper helper) {
        return new CampaignRecordDao(helper);
    }

    public long insert(CampaignRecord record) {
        ContentValues values = new ContentValues();
        values.put("unit_id", record.getUnitId());
        values.put("campaign_id", record.getCampaignId());
        values.put("time", record.getTime());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure instead of throwing.
        return helper.getWritableDatabase().insert(DatabaseHelper.TABLE_CAMPAIGN_RECORD, null, values);
    }
}
