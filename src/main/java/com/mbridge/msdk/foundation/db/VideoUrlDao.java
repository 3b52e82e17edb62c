/*
 * Wraps the video_url table; deleteByUrl removes every row whose url matches exactly, since url
 * has no unique constraint, and touches only database rows, not the files at stored paths.
 */
package com.mbridge.msdk.foundation.db;

/**
 * The downloaded video URLs and their local files, stored in the SDK's database.
 */
public class VideoUrlDao {
    private final DatabaseHelper helper;

    private VideoUrlDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static VideoUrlDao getInstance(DatabaseHelper helper) {
        return new VideoUrlDao(helper);
    }

    public void deleteByUrl(String url) {
        helper.getWritableDatabase().delete(DatabaseHelper.TABLE_VIDEO_URL, "url = ?", new String[]{url});
    }
}
