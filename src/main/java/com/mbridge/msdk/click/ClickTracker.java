/*
 * All three public entry points end in send. send drops an empty URL, then queues one pool task
 * that calls request up to the attempt count and stops at the first success. trackUrl and
 * trackUrls make one attempt per URL; trackUrlWithRetry makes up to three, with no pause between
 * them. An error carrying the type, unit id and URL is logged only when every attempt fails.
 */
package com.mbridge.msdk.click;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.click.retry.RetryType;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.threadpool.ThreadPools;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.tracker.network.toolbox.HttpStack;

/**
 * Sends a campaign's tracking URLs: each URL is requested with a GET (the SDK's HttpStack) on the
 * SDK's pool. The callers' two flags do not alter the request.
 */
public class ClickTracker {
    private static final String TAG = "ClickTracker";
    /**
     * How often a URL tracked with retry is requested at most.
     */
    static final int MAX_ATTEMPTS = 3;
    /**
     * Passed to HttpStack.get on every attempt.
     */
    private static final int TIMEOUT = 15000;

    public static void trackUrl(Context context, CampaignEx campaign, String unitId, String url, boolean isClick, boolean isReport) {
        send(unitId, url, 1, null);
    }

    public static void trackUrls(Context context, CampaignEx campaign, String unitId, String[] urls, boolean isClick, boolean isReport) {
        // Each URL becomes its own one-attempt task, so one failure does not stop the rest.
        for (String url : urls) {
            trackUrl(context, campaign, unitId, url, isClick, isReport);
        }
    }

    public static void trackUrlWithRetry(Context context, CampaignEx campaign, String unitId, String url, boolean isClick, boolean isReport, RetryType type) {
        send(unitId, url, MAX_ATTEMPTS, type);
    }

    private static void send(final String unitId, final String url, final int attempts, final RetryType type) {
        // A null or empty URL is dropped before any task is queued.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPools.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // E.g. with 3 attempts, the sequence failure, failure, success returns on the
                // third call, while three failures fall through to the log below. The attempts
                // follow each other without delay.
                for (int i = 0; i < attempts; i++) {
                    if (request(url)) {
                        return;
                    }
                }
                // For trackUrl and trackUrls the type is null, so the message shows null in its
                // place.
                DebugLog.error(TAG, "tracking failed " + type + " " + unitId + " " + url);
            }
        });
    }

    /**
     * True when the server answers with a 2xx or 3xx status.
     */
    private static boolean request(String url) {
        try {
            new HttpStack().get(url, TIMEOUT);
            // Any return from get without an exception counts as success.
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, e.getMessage());
            return false;
        }
    }
}
