/*
 * Keeps tracked events until start, then sends each on a single daemon thread through the config's
 * request. track filters an event, then either keeps it in pending while not started or builds its
 * body at once and submits it; start creates the executor and flushes pending. The sending thread
 * checks expiry, tries the request, retries on IOException with the backoff delay, and tells the
 * report listener about success or failure. track, start and isStarted share the executor and
 * pending under the instance lock.
 */
package com.mbridge.msdk.tracker;

import android.content.Context;

import com.mbridge.msdk.foundation.same.report.BackoffPolicy;
import com.mbridge.msdk.foundation.same.report.ReportListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's one sender. Once started it sends each event it is given, in order, on one background
 * thread: the decorated JSON (name, properties, common params) by HTTP POST or as a TCP line, as
 * the config's request says. A failed send is retried up to the config's retry times.
 */
public class TrackerManager {
    private final String name;
    private final TrackerConfig config;
    private final List<TrackerEvent> pending = new ArrayList<>();
    /**
     * Volatile so submit on any thread sees a replaced object; the object itself is shared, not
     * copied.
     */
    private volatile JSONObject commonParams = new JSONObject();
    private ExecutorService executor;

    private TrackerManager(String name, TrackerConfig config) {
        this.name = name;
        this.config = config;
    }

    /**
     * Null without a config or while its request has no address, so that a caller can try again
     * once an address is set.
     */
    public static TrackerManager create(String name, Context context, TrackerConfig config) {
        // hasAddress is false for, for example, an empty URL or a TCP port of 0.
        if (config == null || config.getRequest() == null || !config.getRequest().hasAddress()) {
            return null;
        }
        return new TrackerManager(name, config);
    }

    public void setCommonParams(JSONObject commonParams) {
        this.commonParams = commonParams == null ? new JSONObject() : commonParams;
    }

    /**
     * The live params; changes to them go out with later events.
     */
    public JSONObject getCommonParams() {
        return commonParams;
    }

    /**
     * Starts the sending thread and sends the events kept until now.
     */
    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "tracker-" + name);
                // Daemon, so this thread does not keep the process alive.
                t.setDaemon(true);
                return t;
            }
        });
        // Submitted in tracked order under the lock, so no new track call can slip in before the
        // kept events.
        for (TrackerEvent event : pending) {
            submit(event);
        }
        pending.clear();
    }

    public synchronized boolean isStarted() {
        return executor != null;
    }

    /**
     * Events the filter refuses are dropped. Before start, up to max request num events are kept.
     */
    public synchronized void track(TrackerEvent event) {
        if (event == null || (config.getEventFilter() != null && !config.getEventFilter().accept(event))) {
            return;
        }
        if (executor == null) {
            // Example: with max request num 2, the first two events are kept and the third is
            // dropped without notice.
            if (pending.size() < config.getMaxRequestNum()) {
                pending.add(event);
            }
            return;
        }
        submit(event);
    }

    private void submit(TrackerEvent event) {
        String body;
        try {
            // Built now, so the event carries the common params as they are when it is tracked.
            body = config.getDecorator().decorate(event, commonParams).toString();
        } catch (JSONException e) {
            // Reported as failed on the caller's thread; the event never reaches the executor.
            failed(event, e.getMessage());
            return;
        }
        // One thread sends in submission order, so a retrying event delays all later ones.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(event, body);
            }
        });
    }

    private void send(TrackerEvent event, String body) {
        // Age is taken when the thread starts on the event, so time spent waiting behind other
        // sends counts.
        if (System.currentTimeMillis() - event.getCreateTime() > config.getExpireTime()) {
            failed(event, "expired");
            return;
        }
        BackoffPolicy policy = event.getReportStrategy() != null ? event.getReportStrategy() : config.getRequest().getBackoffPolicy();
        // attempt counts from 0, so retry times 2 allows attempts 0, 1 and 2 before the event
        // fails.
        for (int attempt = 0; ; attempt++) {
            try {
                config.getRequest().send(body, config.getRequestTimeout());
                ReportListener listener = config.getReportListener();
                if (listener != null) {
                    listener.onSuccess(event);
                }
                return;
            } catch (IOException e) {
                if (attempt >= config.getRetryTimes()) {
                    failed(event, e.getMessage());
                    return;
                }
                if (policy != null) {
                    try {
                        Thread.sleep(policy.getDelayMillis(attempt));
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag for the executor thread and ends the event
                        // as failed.
                        Thread.currentThread().interrupt();
                        failed(event, "interrupted");
                        return;
                    }
                }
            }
        }
    }

    private void failed(TrackerEvent event, String reason) {
        ReportListener listener = config.getReportListener();
        if (listener != null) {
            listener.onFailed(event, reason);
        }
    }
}
