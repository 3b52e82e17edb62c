/*
 * Tests RewardVideoAdapter's load flow with campaigns whose video and template files, in a
 * temporary folder, either exist or do not. Each test starts a load and runs the main looper until
 * the listener has been called. The listener records successes and failures and checks that each
 * failure's error is the one stored in the reported metrics. Tests assert exactly one outcome per
 * load, the error type chosen, whether the timeout message is still queued, and how a campaign's
 * ignore-check rules suppress template failures until the timeout fires.
 */
package com.mbridge.msdk.reward.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.error.AdError;
import com.mbridge.msdk.foundation.same.report.metrics.MetricsManager;
import com.mbridge.msdk.foundation.same.report.metrics.ReportMetrics;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the listener set in setUp, in the order outcomes arrive.
     */
    private final List<AdError> failures = new ArrayList<>();
    private final List<ReportMetrics> successes = new ArrayList<>();
    private RewardVideoAdapter adapter;

    @Before
    public void setUp() {
        adapter = new RewardVideoAdapter(RuntimeEnvironment.getApplication(), "placement", "unit");
        adapter.setListener(new RewardVideoAdapter.LoadListener() {
            @Override
            public void onVideoLoadSuccess(CopyOnWriteArrayList<CampaignEx> campaigns, ReportMetrics metrics) {
                successes.add(metrics);
            }

            @Override
            public void onVideoLoadFail(CopyOnWriteArrayList<CampaignEx> campaigns, AdError error, ReportMetrics metrics) {
                // Checked inside the callback, so a failure whose error differs from the metrics'
                // error makes the test fail at that point.
                assertSame(error, metrics.getError());
                failures.add(error);
            }
        });
    }

    /**
     * Writes the file only when it should exist, but returns its file: URI either way, so a
     * missing resource still has a URL pointing at nothing.
     */
    private String file(String name, boolean exists) throws Exception {
        File f = new File(folder.getRoot(), name);
        if (exists) {
            Files.write(f.toPath(), name.getBytes());
        }
        return f.toURI().toString();
    }

    /**
     * Each campaign gets local request id "lrid-" plus its id, a video and an html template whose
     * presence is chosen by the flags, and the given ignore-check rules.
     */
    private CampaignEx campaign(String id, boolean video, boolean template, Integer... rules) throws Exception {
        CampaignEx c = new CampaignEx();
        c.setId(id);
        c.setLocalRequestId("lrid-" + id);
        c.setVideoUrlEncode(file(id + ".mp4", video));
        c.setRewardTemplateMode(new CampaignEx.RewardTemplateMode(1, 1, file(id + ".html", template)));
        c.setRsIgnoreCheckRule(Arrays.asList(rules));
        return c;
    }

    private CopyOnWriteArrayList<CampaignEx> list(CampaignEx... campaigns) {
        return new CopyOnWriteArrayList<>(campaigns);
    }

    /** Runs the load and the main looper until the loader's outcomes have been handed on. */
    private void load(CopyOnWriteArrayList<CampaignEx> campaigns, boolean big, int mode) throws Exception {
        adapter.load(campaigns, big, mode);
        // Up to 500 rounds of 10 ms, stopping early once a success callback is pending or any
        // failure has arrived; each round runs the messages posted to the main looper.
        for (int i = 0; i < 500 && !adapter.isCallbackPending && failures.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean timeoutQueued() {
        return adapter.handler.hasMessages(RewardVideoAdapter.MSG_LOAD_TIMEOUT);
    }

    @Test
    public void loadOfReachableCampaignsEndsInOneSuccess() throws Exception {
        ReportMetrics record = new ReportMetrics();
        // Both campaigns carry "lrid-ok", so the success hands back this cached record rather than
        // a new one.
        MetricsManager.getInstance().getRecordCache().put("lrid-ok", record);
        CampaignEx a = campaign("a", true, true);
        CampaignEx b = campaign("b", true, true);
        a.setLocalRequestId("lrid-ok");
        b.setLocalRequestId("lrid-ok");

        load(list(a, b), false, 0);

        assertEquals(1, successes.size());
        assertSame(record, successes.get(0));
        // On success the record holds the loaded campaigns in order, has settings cached for
        // LOAD_SUCCESS_EVENT, and the timeout message has been removed.
        assertEquals(Arrays.asList(a, b), record.getResultCampaigns());
        assertTrue(record.getSettingMap().containsKey(RewardVideoAdapter.LOAD_SUCCESS_EVENT));
        assertTrue(failures.isEmpty());
        assertFalse(timeoutQueued());
        assertEquals(Arrays.asList(a, b), adapter.pendingAds);
    }

    @Test
    public void campaignWithMissingVideoEndsInOneFailure() throws Exception {
        load(list(campaign("a", false, true)), false, 0);
        // A second idle runs any messages posted late, so a repeated callback would show up as a
        // second failure.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertEquals(ResourceLoader.VIDEO_DOWNLOAD_FAILED, failures.get(0).getErrorType());
        assertEquals(UnityPlayerActivity.adjustValue("0B021F0E1C2208011754505E535E504700001C1F1F2C0B121404150B4A4D020F0C17041B091E4D130B120810000D154D05011609091D0F144D070F080B0016"),
                failures.get(0).getErrorMessage());
        assertTrue(successes.isEmpty());
        assertFalse(timeoutQueued());
    }

    @Test
    public void finishedPreloadOfAnUnreadyListFailsWith880015() throws Exception {
        // Campaign a has all its files but b lacks its video, so the finished load fails with
        // 880015.
        load(list(campaign("a", true, true), campaign("b", false, true)), false, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // the later download failure of b is not delivered a second time
        assertEquals(1, failures.size());
        assertEquals(880015, failures.get(0).getErrorType());
        assertTrue(successes.isEmpty());
        // the big-template preload (BigTemplatePreloadTask) and PreloadTask run the same check
        failures.clear();
        // The big-template path with load mode 1 ends in the same error for the same kind of list.
        load(list(campaign("c", true, true), campaign("d", false, true)), true, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertEquals(880015, failures.get(0).getErrorType());
        failures.clear();
        CampaignEx f = campaign("f", false, false);
        f.setRewardTemplateMode(null);
        // Campaign f has no reward template mode and no files, and the big-template load with mode
        // 0 fails with 880008 instead.
        load(list(campaign("e", true, true), f), true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertEquals(880008, failures.get(0).getErrorType());
    }

    @Test
    public void ignoreRulesDropTemplateFailures() throws Exception {
        // rule 1, non-big: the template download (TemplateDownloadCallback) and the failed preload
        // (CampaignPreloadResultHandler) are dropped
        CampaignEx a = campaign("a", true, false, 1);
        load(list(a), false, 0);
        assertTrue(failures.isEmpty());
        // No failure reached the listener and the load is still unfinished, so the timeout message
        // stays queued.
        assertTrue(timeoutQueued());
        // rule 3, big template: PreloadCallback and the failed big preload (BigTemplatePreloadResultHandler) drop it
        load(list(campaign("b", true, false, 3)), true, 0);
        // rule 3, big template, load mode 1: TemplateDownloadCallback drops it
        load(list(campaign("c", true, false, 3)), true, 1);
        assertTrue(failures.isEmpty());
        assertTrue(successes.isEmpty());

        // the timeout message then fails the load once
        shadowOf(Looper.getMainLooper()).idleFor(RewardVideoAdapter.LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals(1, failures.size());
        assertEquals(RewardVideoAdapter.LOAD_TIMEOUT, failures.get(0).getErrorType());
        failures.clear();

        // rule 2 drops only when the entry url is the end card url
        for (boolean same : new boolean[]{true, false}) {
            CampaignEx d = campaign("d", true, false, 2);
            d.setCMPTEntryUrl("entry");
            d.setEndcard_url(same ? "entry" : "endcard");
            adapter.isLoading = false;
            // The callback is built and invoked directly with isLoading reset; rule 2 drops its
            // error only when the entry URL equals the end card URL.
            new TemplateDownloadCallback(adapter, d, true, list(d), 1).onError("p", "d", new AdError(1, "m"));
            shadowOf(Looper.getMainLooper()).idle();
            adapter.isLoading = false;
            new PreloadCallback(adapter, d, list(d), true, 0).onError("p", "d", new AdError(2, "m"));
            shadowOf(Looper.getMainLooper()).idle();
            // Failures are not cleared between rounds: the first round, with matching URLs, leaves
            // 0, and the second adds one failure from each callback, giving 2.
            assertEquals(same ? 0 : 2, failures.size());
        }

        // without a rule the template failure reaches the listener
        failures.clear();
        load(list(campaign("e", true, false)), false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        // Without an ignore rule the missing template fails with TEMPLATE_DOWNLOAD_FAILED and the
        // timeout message is removed.
        assertEquals(ResourceLoader.TEMPLATE_DOWNLOAD_FAILED, failures.get(0).getErrorType());
        assertFalse(timeoutQueued());
    }
}
