/*
 * Computes retry delays by multiplying a one-second base by the multiplier once for each earlier
 * attempt.
 */
package com.mbridge.msdk.foundation.same.report;

/**
 * 重试退避策略: the wait before retry n (from 0) is one second times multiplier to the power n.
 */
public class BackoffPolicy {
    private static final long BASE_DELAY_MS = 1000L;
    private final byte multiplier;

    public BackoffPolicy(byte multiplier) {
        this.multiplier = multiplier;
    }

    public long getDelayMillis(int attempt) {
        long delay = BASE_DELAY_MS;
        // With multiplier 2, attempt 0 gives 1000 ms and attempt 2 gives 4000 ms; a negative
        // attempt skips the loop and gives 1000 ms.
        for (int i = 0; i < attempt; i++) {
            delay *= multiplier;
        }
        return delay;
    }
}
