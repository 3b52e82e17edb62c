/*
 * Holds one process-wide set of tracker addresses in public volatile fields, so a write on one
 * thread is seen by readers on others; the port reads 0 until it is set.
 */
package com.mbridge.msdk.foundation.same.net.utils;

/**
 * Addresses the tracker sends to. None is set by default, so nothing leaves the device until a
 * caller sets one.
 */
public class NetworkConfig {
    private static final NetworkConfig instance = new NetworkConfig();
    /** HTTP URL for network type 0. */
    public volatile String trackerHttpUrl;
    /** TCP host and port for network type 1. */
    public volatile String trackerTcpHost;
    public volatile int trackerTcpPort;

    public static NetworkConfig getInstance() {
        return instance;
    }
}
