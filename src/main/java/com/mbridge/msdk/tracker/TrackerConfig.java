/*
 * Holds the settings TrackerManager reads as it tracks and sends. Builder writes straight into one
 * instance and build hands out that same instance, so setters called on the builder after build
 * change the config already in use.
 */
package com.mbridge.msdk.tracker;

import com.mbridge.msdk.foundation.same.report.ReportDecorator;
import com.mbridge.msdk.foundation.same.report.ReportListener;

/**
 * How a tracker sends: network type and request, timeout, retries, expiry, queue size, and the
 * decorator, filter and listener it uses.
 */
public class TrackerConfig {
    /**
     * Decides whether the tracker takes an event.
     */
    public interface EventFilter {
        /**
         * Called for every tracked event before it is kept or sent; false drops it.
         */
        boolean accept(TrackerEvent event);
    }

    /**
     * Compared with the event's age when the sending thread takes it up; left at 0, only an event
     * taken up in the millisecond it was made is sent.
     */
    private int expireTime;
    private int ectype;
    /**
     * Caps only the queue before start; left at 0, nothing tracked before start is kept.
     */
    private int maxRequestNum;
    private int requestTimeout;
    /**
     * Extra attempts after the first: 2 allows up to 3 sends.
     */
    private int retryTimes;
    /**
     * A fresh decorator by default, so one is present unless setDecorator is given null.
     */
    private ReportDecorator decorator = new ReportDecorator();
    private EventFilter eventFilter;
    private ReportListener reportListener;
    private int networkType;
    private TrackerRequest request;

    /** Milliseconds after which an unsent event is dropped. */
    public int getExpireTime() {
        return expireTime;
    }

    /** Events kept while the tracker is not started. */
    public int getMaxRequestNum() {
        return maxRequestNum;
    }

    /**
     * Used by the request for both connect and read timeouts, in milliseconds.
     */
    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public ReportDecorator getDecorator() {
        return decorator;
    }

    public EventFilter getEventFilter() {
        return eventFilter;
    }

    public ReportListener getReportListener() {
        return reportListener;
    }

    /** 0: HTTP POST, 1: a line over TCP. */
    public int getNetworkType() {
        return networkType;
    }

    public TrackerRequest getRequest() {
        return request;
    }

    public static class Builder {
        private final TrackerConfig config = new TrackerConfig();

        public Builder setExpireTime(int expireTime) {
            config.expireTime = expireTime;
            return this;
        }

        public Builder setEctype(int ectype) {
            config.ectype = ectype;
            return this;
        }

        public Builder setMaxRequestNum(int maxRequestNum) {
            config.maxRequestNum = maxRequestNum;
            return this;
        }

        public Builder setRequestTimeout(int requestTimeout) {
            config.requestTimeout = requestTimeout;
            return this;
        }

        public Builder setRetryTimes(int retryTimes) {
            config.retryTimes = retryTimes;
            return this;
        }

        public Builder setDecorator(ReportDecorator decorator) {
            config.decorator = decorator;
            return this;
        }

        public Builder setEventFilter(EventFilter eventFilter) {
            config.eventFilter = eventFilter;
            return this;
        }

        public Builder setReportListener(ReportListener reportListener) {
            config.reportListener = reportListener;
            return this;
        }

        /**
         * Type and request are set together; TrackerManager sends through the request alone.
         */
        public Builder setNetwork(int networkType, TrackerRequest request) {
            config.networkType = networkType;
            config.request = request;
            return this;
        }

        public TrackerConfig build() {
            return config;
        }
    }
}
