/*
 * getInstance wraps the shared DatabaseHelper in a new, stateless DAO, so instances are
 * interchangeable. query reads price and state for one unit and request, ordered by rowid, and
 * countByRequestId counts a request's rows across all units.
 */
package com.mbridge.msdk.foundation.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mbridge.msdk.foundation.entity.BidPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * The bid prices stored per unit and request in the SDK's database.
 */
public class BidPriceDao {
    private final DatabaseHelper helper;

    private BidPriceDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static BidPriceDao getInstance(Context context) {
        // A null context throws when DatabaseHelper.getInstance asks it for the application
        // context.
        return new BidPriceDao(DatabaseHelper.getInstance(context));
    }

    public List<BidPrice> query(String unitId, String requestId) {
        List<BidPrice> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(DatabaseHelper.TABLE_BID_PRICE, new String[]{"price", "state"},
                "unit_id = ? AND request_id = ?", new String[]{unitId, requestId}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                // Columns are read by position, matching the projection order price then state; no
                // match returns an empty list.
                list.add(new BidPrice(cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int countByRequestId(String requestId) {
        // queryNumEntries returns a long, narrowed to int here; an unknown request id gives 0.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DatabaseHelper.TABLE_BID_PRICE, "request_id = ?", new String[]{requestId});
    }
}
