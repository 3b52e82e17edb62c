/*
 * Creates the SDK's four tables the first time a DAO opens the database, and hands out one shared
 * helper per application context. The table names are package-private, so only DAOs in this
 * package use them. getInstance rebuilds the helper when handed a different application context
 * object.
 */
package com.mbridge.msdk.foundation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's SQLite database, one helper per application context.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "mbridge_sdk.db";
    /**
     * SQLiteOpenHelper calls onUpgrade when this exceeds a stored database's version; onCreate
     * runs only for a new database file.
     */
    private static final int DB_VERSION = 1;
    static final String TABLE_CAMPAIGN = "campaign";
    static final String TABLE_CAMPAIGN_RECORD = "campaign_record";
    static final String TABLE_VIDEO_URL = "video_url";
    static final String TABLE_BID_PRICE = "bid_price";
    /**
     * Read and written only inside the synchronized getInstance, which guards it with the class
     * lock.
     */
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CAMPAIGN + " (id TEXT, unit_id TEXT, request_id TEXT, json TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CAMPAIGN_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, unit_id TEXT, campaign_id TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_URL + " (url TEXT, path TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BID_PRICE + " (unit_id TEXT, request_id TEXT, price TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
