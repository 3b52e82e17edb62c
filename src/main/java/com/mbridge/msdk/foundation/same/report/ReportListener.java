/*
 * Logs the outcome of each tracker send through DebugLog: a debug line with the event name on
 * success, and an error line with the name and reason on failure.
 */
package com.mbridge.msdk.foundation.same.report;

import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.tracker.TrackerEvent;

/**
 * Told the outcome of each tracker send; logs it.
 */
public class ReportListener {
    private static final String TAG = "ReportListener";

    public void onSuccess(TrackerEvent event) {
        DebugLog.d(TAG, "sent " + event.getName());
    }

    public void onFailed(TrackerEvent event, String reason) {
        DebugLog.e(TAG, "failed " + event.getName() + ": " + reason);
    }
}
