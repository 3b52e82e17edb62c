/*
 * Wraps the supplier call, the JSON conversion and ReportSender.post in one task, which runs
 * either in place or on a new thread.
 */
package com.bytedance.sdk.openadsdk.stats;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.net.ReportSender;

/**
 * Uploads a stats log: asks the supplier for it, then sends its JSON through ReportSender. A
 * supplier that throws sends nothing.
 */
public class LogStatsUploader {

    private static final String TAG = "LogStatsUploader";

    /**
     * @param type the stats type, named in the log when the upload fails
     * @param sync true sends on the calling thread, false on a background thread
     */
    public static void upload(final String type, boolean sync, final LogStatsSupplier supplier) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from getLogStats or toJson, including one caused by a null
                    // LogStats, lands in the catch below and is logged with the type instead of
                    // reaching the caller.
                    if (!ReportSender.post(supplier.getLogStats().toJson())) {
                        Logger.logMessage(TAG, "stats not sent: " + type);
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, "stats error: " + type, e);
                }
            }
        };
        // When sync is true, both the supplier and the post run on the caller's thread, so this
        // call blocks until the post returns.
        if (sync) {
            task.run();
        } else {
            new Thread(task).start();
        }
    }
}
