/*
 * Creates one cached thread pool lazily on the first request and returns that same pool to every
 * later caller; synchronized keeps two first callers from creating two pools.
 */
package com.mbridge.msdk.foundation.same.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's shared pool for background work.
 */
public class ThreadPools {
    private static ExecutorService executor;

    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
