/*
 * Callback with a single no-argument method, called when a metrics report is finished.
 */
package com.mbridge.msdk.foundation.same.report.metrics.callback;

/**
 * Told when a metrics report has been handed to the tracker.
 */
public interface MetricsCallback {
    void onComplete();
}
