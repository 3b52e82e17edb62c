/*
 * Tags a retried tracking request; ClickTracker only writes it into the failure log.
 */
package com.mbridge.msdk.click.retry;

/**
 * What a tracking request retried by ClickTracker stands for.
 */
public enum RetryType {
    IMPRESSION,
    ONLY_IMPRESSION
}
