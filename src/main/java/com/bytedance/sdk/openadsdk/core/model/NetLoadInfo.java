/*
 * The start time is taken at creation, so the object should be made just as the load begins. The
 * durations are public fields the loader writes directly.
 */
package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.utils.TimeUtils;

/**
 * Timings of one ad load over the network: started when created, ended by setEndTime. The loader
 * records the server, network, download and resource times (ms) as the load goes.
 */
public class NetLoadInfo {

    public boolean fromCache;
    public long cacheDuration;
    public long serverTime;
    public long networkTime;
    public long downloadTime;
    public long resourceTime;

    private final long startTime = TimeUtils.now();
    /**
     * Stays 0 until setEndTime is called, so getTotalDuration before then is negative: a start of
     * 5000 gives -5000.
     */
    private long endTime;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getNetworkTime() {
        return networkTime;
    }

    public long getClientEndTime() {
        return endTime;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getResourceTime() {
        return resourceTime;
    }

    public long getTotalDuration() {
        // Meaningful only if endTime was read from the same clock as TimeUtils.now(); a start of
        // 1000 and an end of 1350 give 350.
        return endTime - startTime;
    }
}
