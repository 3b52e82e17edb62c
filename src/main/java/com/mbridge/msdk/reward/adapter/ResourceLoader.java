/*
 * Downloads each campaign's video and play template into a cache folder. Every file is named after
 * a UUID of its url, so a url is fetched once and later found by isReady. load() fetches a whole
 * load on one shared background thread, collects each listener call as a Runnable in campaign
 * order and runs them all in one main-thread post. preload() downloads nothing: it runs on the
 * caller's thread, checks that the needed template files exist and calls its listener before
 * returning.
 */
package com.mbridge.msdk.reward.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.error.AdErrorFactory;
import com.mbridge.msdk.videocommon.loader.LoadedVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the files of reward video campaigns (the video and the play template) into a cache
 * folder and tells the load's listeners how it went. The files of a whole load are fetched on one
 * background thread first; the listeners are then called on the main thread, so a readiness check
 * they start sees every file of the load.
 */
class ResourceLoader {
    /**
     * Error codes of the three failure kinds: video fetch, template fetch, and a template not
     * found by preload.
     */
    static final int VIDEO_DOWNLOAD_FAILED = 880003;
    static final int TEMPLATE_DOWNLOAD_FAILED = 880004;
    static final int TEMPLATE_PRELOAD_FAILED = 880005;

    /**
     * One thread serves every ResourceLoader instance, so loads run one after another in
     * submission order and never fetch in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Outcome of a campaign's load, that is of its video file. */
    interface CampaignLoadListener {
        void onLoadSuccess(String placementId, String unitId, String requestId, CopyOnWriteArrayList<CampaignEx> list);

        void onLoadFail(CopyOnWriteArrayList<CampaignEx> list, AdError error);
    }

    /** Outcome of a campaign's play template download. onError gets the campaign id. */
    interface LoadStateListener {
        void onError(String placementId, String campaignId, AdError error);

        void onDownloaded(String placementId, String unitId, String requestId, String message);
    }

    /** Outcome of a template preload; a failed preload gets the failure message as errorMsg. */
    interface VideoLoadListener {
        void onPreloadFailed(String unitId, String errorMsg, String requestId, LoadedVideo video, AdError error);

        void onPreloadFinished(String placementId, String unitId, String requestId, String failedMessage, String failedCampaignIdList, LoadedVideo result);
    }

    private final File dir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ResourceLoader(File dir) {
        this.dir = dir;
    }

    /**
     * Loads each campaign with the listeners at its index: the video first (a failure ends that
     * campaign's load), then its play template if it has one, then the campaign load success.
     */
    void load(final String placementId, final String unitId, final List<CampaignEx> campaigns,
            final List<CampaignLoadListener> loadListeners, final List<LoadStateListener> templateListeners) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Filled only on the executor thread and read only inside the single post, after
                // the loop has finished.
                final List<Runnable> outcomes = new ArrayList<>();
                for (int i = 0; i < campaigns.size(); i++) {
                    // The three lists are matched by index. Both listener lists must hold at least
                    // as many entries as campaigns, and RewardVideoAdapter.load builds them one
                    // per campaign.
                    loadOne(placementId, unitId, campaigns.get(i), loadListeners.get(i), templateListeners.get(i), outcomes);
                }
                // The single post keeps every outcome of this load in one handler message, run in
                // the order it was queued.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Runnable outcome : outcomes) {
                            outcome.run();
                        }
                    }
                });
            }
        });
    }

    private void loadOne(final String placementId, final String unitId, final CampaignEx campaign,
            final CampaignLoadListener loadListener, final LoadStateListener templateListener, List<Runnable> outcomes) {
        // Each campaign gets its own one-element list, and that is what its listeners receive, not
        // the whole load list.
        final CopyOnWriteArrayList<CampaignEx> list = new CopyOnWriteArrayList<>();
        list.add(campaign);
        try {
            // An empty video url makes fetch return null without throwing, so such a campaign
            // passes the video step.
            fetch(campaign.getVideoUrlEncode());
        } catch (IOException e) {
            final AdError error = AdErrorFactory.create(VIDEO_DOWNLOAD_FAILED, "video download failed: " + e);
            outcomes.add(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoadFail(list, error);
                }
            });
            // After a video failure the template is not fetched and no success is queued, so the
            // campaign ends with onLoadFail only.
            return;
        }
        String templateUrl = campaign.getRewardTemplateMode() == null ? null : campaign.getRewardTemplateMode().getTemplateUrl();
        // A template fetch failure queues onError, but the campaign still gets onLoadSuccess
        // below, because only the video decides the campaign load.
        if (!TextUtils.isEmpty(templateUrl)) {
            try {
                final File file = fetch(templateUrl);
                outcomes.add(new Runnable() {
                    @Override
                    public void run() {
                        // The cached file's path goes out as the message argument.
                        templateListener.onDownloaded(placementId, unitId, campaign.getRequestId(), file.getPath());
                    }
                });
            } catch (IOException e) {
                final AdError error = AdErrorFactory.create(TEMPLATE_DOWNLOAD_FAILED, "template download failed: " + e);
                outcomes.add(new Runnable() {
                    @Override
                    public void run() {
                        templateListener.onError(placementId, campaign.getId(), error);
                    }
                });
            }
        }
        // Queued after any template outcome, so a campaign's template callback always runs before
        // its load success.
        outcomes.add(new Runnable() {
            @Override
            public void run() {
                loadListener.onLoadSuccess(placementId, unitId, campaign.getRequestId(), list);
            }
        });
    }

    /**
     * Preloads the play templates of the campaigns: it finishes when each template file is in the
     * cache folder and fails on the first one that is not.
     */
    void preload(String placementId, String unitId, String requestId, List<CampaignEx> campaigns, VideoLoadListener listener) {
        // Collects the files found so far. On failure, the LoadedVideo carries the campaigns and
        // these partial files.
        List<File> files = new ArrayList<>();
        for (CampaignEx campaign : campaigns) {
            String templateUrl = campaign.getRewardTemplateMode() == null ? null : campaign.getRewardTemplateMode().getTemplateUrl();
            // Campaigns without a template url are skipped. For example, a list in which no
            // campaign has one finishes at once with an empty file list.
            if (TextUtils.isEmpty(templateUrl)) {
                continue;
            }
            // Only existence is checked here, so the template must already have been fetched by
            // load().
            if (!isReady(templateUrl)) {
                String message = "template not loaded: " + templateUrl;
                // Example: with three campaigns whose second template is missing, files holds the
                // first file, the listener gets onPreloadFailed and the third campaign is never
                // checked.
                listener.onPreloadFailed(unitId, message, requestId, new LoadedVideo(campaigns, files),
                        AdErrorFactory.create(TEMPLATE_PRELOAD_FAILED, message));
                return;
            }
            files.add(fileFor(templateUrl));
        }
        listener.onPreloadFinished(placementId, unitId, requestId, "", "", new LoadedVideo(campaigns, files));
    }

    /** True when the url names nothing to load or its file is in the cache folder. */
    boolean isReady(String url) {
        return TextUtils.isEmpty(url) || fileFor(url).exists();
    }

    private File fileFor(String url) {
        // nameUUIDFromBytes gives the same name-based UUID for the same bytes, so one url always
        // maps to one file name. getBytes uses the platform default charset.
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
    }

    /** Copies the url's content into the cache folder once; an empty url fetches nothing. */
    private File fetch(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            // The video step ignores the returned file, and loadOne uses it only for a non-empty
            // template url, so null is never dereferenced there.
            return null;
        }
        File file = fileFor(url);
        if (file.exists()) {
            return file;
        }
        // Content is written to a .part file and renamed at the end. The final name, which isReady
        // tests, therefore only ever appears for a complete download.
        File part = new File(dir, file.getName() + ".part");
        // The cache folder is created on the first fetch. Its result is not checked, and a missing
        // folder then surfaces as an IOException from the output stream.
        dir.mkdirs();
        // try-with-resources closes both streams even when reading fails. A failed read leaves the
        // .part file behind, and the next fetch of that url overwrites it.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // A failed rename becomes an IOException, so loadOne reports it as a download failure.
        if (!part.renameTo(file)) {
            throw new IOException("cannot move " + part + " to " + file);
        }
        return file;
    }
}
