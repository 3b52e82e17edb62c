/*
 * Wraps the campaign table; deleteById removes every row with that id, since the column is not a
 * key, and does nothing when none match.
 */
package com.mbridge.msdk.foundation.db;

/**
 * The campaigns stored in the SDK's database.
 */
public class CampaignDao {
    private final DatabaseHelper helper;

    private CampaignDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static CampaignDao getInstance(DatabaseHelper helper) {
        return new CampaignDao(helper);
    }

    public void deleteById(String id) {
        helper.getWritableDatabase().delete(DatabaseHelper.TABLE_CAMPAIGN, "id = ?", new String[]{id});
    }
}
