/*
 * Called on whichever thread runs the upload; it may throw, which cancels that upload.
 */
package com.bytedance.sdk.openadsdk.stats;

import com.bytedance.sdk.openadsdk.stats.model.LogStats;

/**
 * Builds the stats only when the uploader asks for them.
 */
public interface LogStatsSupplier {

    LogStats getLogStats() throws Exception;
}
