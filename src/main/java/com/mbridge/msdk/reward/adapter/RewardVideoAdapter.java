/*
 * Drives one ad load at a time. load() resets the per-load flags, arms a 60-second timeout message
 * and hands the campaigns to the ResourceLoader with one load callback and one template callback
 * per campaign. Each result path reports through handleLoadSuccess or handleLoadError and removes
 * the timeout message. It then calls the listener unless successNotified or isLoading shows that
 * kind of result was already delivered. checkAdAvailable is the shared readiness test, and report
 * attaches each result to the metrics record cached for the campaigns' request.
 */
package com.mbridge.msdk.reward.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.error.AdErrorFactory;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsEventTables;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsManager;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsParams;
import com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the files of a reward video ad response through the ResourceLoader and tells its listener
 * whether the ads are ready (load success) or not (load failure). The callbacks of the load
 * (CampaignLoadCallback, TemplateDownloadCallback, PreloadCallback and the preload tasks they
 * post) run on the main thread handler.
 */
public class RewardVideoAdapter {
    /** Handler message posted when a load starts; it fires as the load timeout. */
    static final int MSG_LOAD_TIMEOUT = 5;
    /**
     * Delay of the timeout message: a load not settled within 60000 ms, one minute, is failed by
     * onLoadTimeout.
     */
    static final long LOAD_TIMEOUT_MS = 60000;
    static final int LOAD_TIMEOUT = 880010;
    // The error event of the primary pair (the one ReportMetrics adds error fields to) reports a
    // failed load, its twin a successful one.
    static final String LOAD_FAIL_EVENT = MetricsEventTables.primaryEventPair[0];
    static final String LOAD_SUCCESS_EVENT = MetricsEventTables.primaryEventPair[1];

    public interface LoadListener {
        void onVideoLoadSuccess(CopyOnWriteArrayList<CampaignEx> campaigns, ReportMetrics metrics);

        void onVideoLoadFail(CopyOnWriteArrayList<CampaignEx> campaigns, AdError error, ReportMetrics metrics);
    }

    final Context context;
    final String placementId;
    final String unitId;
    final ResourceLoader loader;
    /**
     * Guards only the setting of isWaiting in CampaignLoadCallback, so at most one big-template
     * preload is posted per load.
     */
    final Object lock = new Object();
    final Handler handler;
    LoadListener listener;
    /**
     * Set to false by load(). After a success is delivered, later success paths of the same load
     * skip the listener.
     */
    volatile boolean successNotified;
    /**
     * Set to false by load(). The first failure delivery sets it, and later failure paths, the
     * timeout included, then skip the listener.
     */
    volatile boolean isLoading;
    volatile boolean isCallbackPending;
    /**
     * Set by load() before the loader starts. CampaignLoadCallback requires it before posting the
     * big-template preload.
     */
    volatile boolean isLoadDone;
    volatile boolean isWaiting;
    boolean isBid;
    /**
     * Replaced by each load() with the campaigns passed in. The timeout and several failure paths
     * report and deliver this list.
     */
    CopyOnWriteArrayList<CampaignEx> ads = new CopyOnWriteArrayList<>();
    /** The loaded campaigns that wait to be shown. */
    final CopyOnWriteArrayList<CampaignEx> pendingAds = new CopyOnWriteArrayList<>();

    public RewardVideoAdapter(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
        // Downloads go to a reward folder in the app cache directory, one file per url.
        this.loader = new ResourceLoader(new File(context.getCacheDir(), "reward"));
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only the timeout message is handled here. Returning false passes any other
                // message on to the handler's own handleMessage.
                if (msg.what != MSG_LOAD_TIMEOUT) {
                    return false;
                }
                onLoadTimeout();
                return true;
            }
        });
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the files of the campaigns of an ad response. In big-template mode outside load mode 1
     * the template downloads go to PreloadCallback, which starts the one big-template preload;
     * otherwise TemplateDownloadCallback handles them and CampaignLoadCallback starts the preloads
     * after each campaign load.
     */
    public void load(CopyOnWriteArrayList<CampaignEx> campaigns, boolean bigTemplate, int loadMode) {
        ads = campaigns;
        // The bid flag follows the first campaign only, and an empty list counts as not bid.
        isBid = !campaigns.isEmpty() && campaigns.get(0).isBidCampaign();
        successNotified = false;
        isLoading = false;
        isCallbackPending = false;
        isWaiting = false;
        isLoadDone = true;
        // Removing first leaves a single pending timeout; otherwise a timeout armed by an earlier
        // load would fire against this one.
        handler.removeMessages(MSG_LOAD_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, LOAD_TIMEOUT_MS);

        List<ResourceLoader.CampaignLoadListener> loadListeners = new ArrayList<>();
        List<ResourceLoader.LoadStateListener> templateListeners = new ArrayList<>();
        for (CampaignEx campaign : campaigns) {
            loadListeners.add(new CampaignLoadCallback(this, campaign, bigTemplate, campaigns, loadMode));
            // Example: bigTemplate true with loadMode 2 gets a PreloadCallback. bigTemplate false,
            // or loadMode 1, gets a TemplateDownloadCallback.
            templateListeners.add(bigTemplate && loadMode != 1
                    ? new PreloadCallback(this, campaign, campaigns, bigTemplate, loadMode)
                    : new TemplateDownloadCallback(this, campaign, bigTemplate, campaigns, loadMode));
        }
        // Returns at once. The callbacks run later on the main thread, after every file of the
        // load is fetched.
        loader.load(placementId, unitId, campaigns, loadListeners, templateListeners);
    }

    private void onLoadTimeout() {
        // The failure is reported even when a failure was already delivered, because only the
        // listener call is guarded.
        handleLoadError(this, unitId, ads, isBid, "load timeout");
        if (listener != null && !isLoading) {
            isLoading = true;
            AdError error = AdErrorFactory.create(LOAD_TIMEOUT, "load timeout");
            // The timeout reuses the record cached for the first campaign's request, or a new one
            // if none is cached.
            ReportMetrics metrics = cachedRecord(ads);
            if (metrics == null) {
                metrics = new ReportMetrics();
            }
            metrics.setResultCampaigns(ads);
            metrics.setError(error);
            listener.onVideoLoadFail(ads, error, metrics);
        }
    }

    /**
     * True when every campaign of the list has its video file, and its play template file where
     * the load needs it: always outside big-template mode, and in load mode 1.
     */
    boolean checkAdAvailable(CopyOnWriteArrayList<CampaignEx> list, boolean bigTemplate, int loadMode) {
        // A null or empty list is never ready, so a load with no campaigns always fails the check.
        if (list == null || list.isEmpty()) {
            return false;
        }
        // Example: bigTemplate false gives true, and bigTemplate true with loadMode 1 gives true.
        // bigTemplate true with loadMode 2 gives false, so only video files are checked.
        boolean needTemplate = !bigTemplate || loadMode == 1;
        for (CampaignEx campaign : list) {
            // An empty video url counts as ready through isReady, the same way the loader skips
            // fetching it.
            if (campaign == null || !loader.isReady(campaign.getVideoUrlEncode())) {
                return false;
            }
            // A campaign without a template mode skips the template test even when templates are
            // needed.
            if (needTemplate && campaign.getRewardTemplateMode() != null
                    && !loader.isReady(campaign.getRewardTemplateMode().getTemplateUrl())) {
                return false;
            }
        }
        return true;
    }

    /** Keeps the loaded campaigns for showing and reports the load success. */
    static void handleLoadSuccess(RewardVideoAdapter adapter, String unitId, CopyOnWriteArrayList<CampaignEx> campaigns,
            CopyOnWriteArrayList<CampaignEx> pendingAds, boolean isBid) {
        if (campaigns != null) {
            // addAllAbsent keeps one entry per campaign, so a campaign reported ready by several
            // paths is queued only once.
            pendingAds.addAllAbsent(campaigns);
        }
        report(adapter, LOAD_SUCCESS_EVENT, unitId, campaigns, isBid, null);
    }

    static void handleLoadError(RewardVideoAdapter adapter, String unitId, CopyOnWriteArrayList<CampaignEx> campaigns,
            boolean isBid, String reason) {
        report(adapter, LOAD_FAIL_EVENT, unitId, campaigns, isBid, reason);
    }

    /** Reports the load result on the record cached for the campaigns' request (a new one if none). */
    private static void report(RewardVideoAdapter adapter, String event, String unitId, CopyOnWriteArrayList<CampaignEx> campaigns,
            boolean isBid, String reason) {
        // The record is looked up by the first campaign's local request id, and a fresh record is
        // used when none is cached.
        ReportMetrics record = cachedRecord(campaigns);
        if (record == null) {
            record = new ReportMetrics();
        }
        MetricsParams params = new MetricsParams();
        // Three parameters go with each event: the unit id, the bid flag as 1 or 0, and the
        // reason, which is null on success.
        params.put(UnityPlayerActivity.adjustValue("1B1E0415310803"), unitId);
        params.put(UnityPlayerActivity.adjustValue("0612"), isBid ? 1 : 0);
        params.put(UnityPlayerActivity.adjustValue("1C150C12010F"), reason);
        record.cacheSettings(event, params);
        // The first campaign of the list, or null for an empty list, goes with the event.
        CampaignEx campaign = campaigns == null || campaigns.isEmpty() ? null : campaigns.get(0);
        MetricsManager.getInstance().reportEvent(event, record, campaign, adapter.context, null);
    }

    private static ReportMetrics cachedRecord(List<CampaignEx> campaigns) {
        // A null first campaign is treated like an empty list, so no lookup is made.
        if (campaigns == null || campaigns.isEmpty() || campaigns.get(0) == null) {
            return null;
        }
        return MetricsManager.getInstance().getRecordCache().get(campaigns.get(0).getLocalRequestId());
    }
}
