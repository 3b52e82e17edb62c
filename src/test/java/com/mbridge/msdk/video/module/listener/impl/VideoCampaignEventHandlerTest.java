/*
 * Tests VideoCampaignEventHandler against a local HttpServer that records every request URI,
 * together with the SDK's SQLite database. setUp initialises the SDK and switches off the
 * background-thread setting so pooled steps run inline. It then opens the writable database and
 * starts the server that every campaign's impression URLs point at. Tests cover impression
 * tracking once per handler, the constructor's validity check, bid URL rewriting from bid_price
 * rows, and deduplication of only-impression and pv URLs through the static CampaignBuffer maps.
 * They also cover end screen type in the notice URL, campaign selection from JSON, the
 * campaign_record row and cached video deletion.
 */
package com.mbridge.msdk.video.module.listener.impl;

import static com.unity3d.player.UnityPlayerActivity.adjustValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.controller.ThreadModeConfig;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.buffer.CampaignBuffer;
import com.mbridge.msdk.video.module.listener.VideoEventListener;
import com.mbridge.msdk.videocommon.cache.VideoCampaignCache;
import com.mbridge.msdk.videocommon.download.CampaignDownloadTask;
import com.mbridge.msdk.videocommon.entity.VideoConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoCampaignEventHandlerTest {

    private static final String PID = "pid";
    /**
     * Written by the server's handler thread and read by the test thread, hence a thread-safe
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Context context;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SDKController.getInstance().init(context, "app");
        // The handler's pooled steps run inline, so their results can be checked right away.
        settings(ThreadModeConfig.KEY_BACKGROUND_THREAD, false);
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Status 200 with length -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void settings(String key, boolean value) {
        // commit writes synchronously, so the handler created next already sees the new setting.
        context.getSharedPreferences("msdk_settings", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The request id "r-" plus id matches the bid_price rows, and cbt 7 is what shows up in the
     * sent impression URL.
     */
    private CampaignEx campaign(String id) {
        CampaignEx c = new CampaignEx();
        c.setId(id);
        c.setRequestId("r-" + id);
        c.setCampaignUnitId("unit");
        c.setCbt(7);
        c.setImpressionURL(url("/imp/" + id + "?a=1"));
        c.setOnlyImpressionURL(url("/only/" + id + "?a=1"));
        return c;
    }

    private VideoCampaignEventHandler handler(CampaignEx c, boolean dynamic) {
        return new VideoCampaignEventHandler(c, new CampaignDownloadTask(c, null), new VideoConfig(), "unit", PID, new DefaultVideoEventListener(), 1, dynamic);
    }

    private long rows(String table, String where, String... args) {
        return DatabaseUtils.queryNumEntries(db, table, where, args);
    }

    /**
     * Polls up to 250 times every 20 ms, about five seconds, then asserts so a condition that
     * never holds fails the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void tracksItsImpressionOnce() throws Exception {
        // The impression is expected to remove this campaign row, which waitFor checks as a table
        // count of 0.
        db.execSQL("INSERT INTO campaign (id) VALUES ('c1')");
        CampaignEx c = campaign("c1");
        VideoCampaignEventHandler h = handler(c, false);

        h.trackImpression();
        h.trackImpression();

        waitFor(() -> !requests.isEmpty() && rows("campaign", null) == 0);
        // The sent URL keeps the original query and appends two parameters carrying the cbt 7 and
        // the value 1.
        assertEquals("/imp/c1?a=1" + adjustValue("4804025C5E4704070653") + 7 + adjustValue("4804000E1C0D5A") + 1, requests.get(0));
        // The campaign is saved under the placement id, an underscore and a fixed suffix, keyed by
        // its own id.
        assertSame(c, CampaignBuffer.savedCampaigns.get(PID + "_" + adjustValue("1C151A001C05")).get("c1"));
        // The wait gives a duplicate request time to arrive before asserting there is only one.
        Thread.sleep(200);
        assertEquals(1, requests.size());
    }

    @Test
    public void acceptsTheNormalAndTheDynamicShapeOnly() {
        CampaignEx c = campaign("c2");
        List<Integer> seen = new ArrayList<>();
        VideoEventListener listener = (event, value) -> seen.add(event);
        CampaignDownloadTask task = new CampaignDownloadTask(c, null);

        // A non-dynamic handler needs a download task; a dynamic one is valid without it, while an
        // empty placement id or a null listener makes either kind invalid.
        assertTrue(new VideoCampaignEventHandler(c, task, null, "unit", PID, listener, 1, false).valid);
        VideoCampaignEventHandler dynamic = new VideoCampaignEventHandler(c, null, null, "unit", PID, listener, 1, true);
        assertTrue(dynamic.valid && dynamic.dynamicTemplate);
        VideoCampaignEventHandler noTask = new VideoCampaignEventHandler(c, null, null, "unit", PID, listener, 1, false);
        assertFalse(noTask.valid);
        // An invalid handler also drops its campaign.
        assertNull(noTask.campaign);
        assertFalse(new VideoCampaignEventHandler(c, task, null, "unit", "", listener, 1, false).valid);
        assertFalse(new VideoCampaignEventHandler(c, null, null, "unit", PID, null, 1, true).valid);

        // Only the valid handler forwards events to its listener, so event 5 arrives and event 6
        // does not.
        dynamic.onEvent(5, null);
        noTask.onEvent(6, null);
        assertEquals(Collections.singletonList(5), seen);
    }

    @Test
    public void rewritesBidUrlsOnlyWhenTheFirstBidHasState1() throws Exception {
        String key = adjustValue("0B1E0E131711133A0253");
        // Columns are unit, request id, price and state; only r-won has state 1, with price 2.5.
        db.execSQL("INSERT INTO bid_price VALUES ('unit', 'r-won', '2.5', 1)");
        db.execSQL("INSERT INTO bid_price VALUES ('unit', 'r-lost', '3.5', 0)");
        List<CampaignEx> bids = new ArrayList<>();
        for (String id : new String[]{"won", "lost"}) {
            CampaignEx c = campaign(id);
            c.setBidCampaign(true);
            c.setImpressionURL(url("/imp/" + id + "?") + key + "&irlfa=");
            c.setOnlyImpressionURL(url("/only/" + id + "?") + key + "&irlfa=");
            handler(c, false).trackImpression();
            bids.add(c);
        }

        // For state 1, the price 2.5 is written after the key and the trailing parameter is
        // replaced by another one, in both URLs.
        assertEquals(url("/imp/won?") + key + "2.5&" + adjustValue("070201070F5C56"), bids.get(0).getImpressionURL());
        assertEquals(url("/only/won?") + key + "2.5&" + adjustValue("070201070F5C56"), bids.get(0).getOnlyImpressionURL());
        // With state 0 the URL is left exactly as it was.
        assertEquals(url("/imp/lost?") + key + "&irlfa=", bids.get(1).getImpressionURL());
        waitFor(() -> requests.size() == 2);
    }

    @Test
    public void sendsEachOnlyImpressionUrlOnceAndFollowsTheDynamicTemplateRules() throws Exception {
        CampaignEx normal = campaign("o1");
        normal.setPv_urls(Collections.singletonList(url("/pv/o1")));
        VideoCampaignEventHandler first = handler(normal, false);
        // Sends the only-impression URL and the pv URL; the second trackPvUrls call and the second
        // handler for the same URL send nothing more.
        first.trackOnlyImpression();
        first.trackPvUrls();
        first.trackPvUrls();
        // another handler for the same URL finds it in the shared map
        handler(normal, false).trackOnlyImpression();

        // a dynamic view in a dynamic template that is not filtered sends nothing and records nothing
        CampaignEx dynamicView = campaign("o2");
        dynamicView.setDynamicView(true);
        dynamicView.setPv_urls(Collections.singletonList(url("/pv/o2")));
        VideoCampaignEventHandler dynamic = handler(dynamicView, true);
        dynamic.trackOnlyImpression();
        dynamic.trackPvUrls();
        // A dynamic view in a dynamic template, not filtered, leaves no entry in the shared
        // only-impression map.
        assertFalse(CampaignBuffer.onlyImpressionTimes.containsKey(dynamicView.getOnlyImpressionURL()));

        // a dynamic template records the URL but sends it only for a filtered campaign
        CampaignEx unfiltered = campaign("o3");
        handler(unfiltered, true).trackOnlyImpression();
        // The dynamic template records the unfiltered campaign's URL without sending it.
        assertTrue(CampaignBuffer.onlyImpressionTimes.containsKey(unfiltered.getOnlyImpressionURL()));
        CampaignEx filtered = campaign("o4");
        filtered.setCampaignIsFiltered(true);
        handler(filtered, true).trackOnlyImpression();

        waitFor(() -> requests.size() >= 3);
        // The extra wait lets any unexpected request arrive before the sorted paths are compared.
        Thread.sleep(200);
        List<String> paths = new ArrayList<>();
        for (String r : requests) {
            paths.add(r.substring(0, r.indexOf('?') < 0 ? r.length() : r.indexOf('?')));
        }
        Collections.sort(paths);
        // Query strings are stripped before sorting, so exactly one request each went to o1's
        // only-impression and pv URLs and to o4's.
        assertEquals(Arrays.asList("/only/o1", "/only/o4", "/pv/o1"), paths);
        List<CampaignEx> cached = VideoCampaignCache.getInstance().get(PID);
        // Campaigns whose only-impression URL was sent are added to the video cache under the
        // placement; the unfiltered one is not.
        assertTrue(cached.contains(normal) && cached.contains(filtered) && !cached.contains(unfiltered));
    }

    @Test
    public void swapsOrAppendsTheEndScreenType() {
        String param = adjustValue("0B1E09120D1302001C310414110B5C56");
        CampaignEx c = campaign("e1");
        VideoCampaignEventHandler h = handler(c, false);

        c.setNoticeUrl("http://n/a?" + param);
        // With the parameter already in the URL, type 3 leaves it unchanged while type 2 rewrites
        // it to endscreen_type=2.
        h.setEndScreenType(3);
        assertEquals("http://n/a?" + param, c.getNoticeUrl());
        h.setEndScreenType(2);
        assertEquals("http://n/a?endscreen_type=2", c.getNoticeUrl());

        c.setNoticeUrl("http://n/a");
        // A URL without a query gets the type appended with one separator, while a URL that
        // already has a query gets another one.
        h.setEndScreenType(1);
        assertEquals("http://n/a" + adjustValue("511503051D02150017002F19181E045A") + 1, c.getNoticeUrl());
        c.setNoticeUrl("http://n/a" + adjustValue("51") + "x");
        h.setEndScreenType(2);
        assertEquals("http://n/a" + adjustValue("51") + "x" + adjustValue("481503051D02150017002F19181E045A") + 2, c.getNoticeUrl());
    }

    @Test
    public void picksTheCampaignNamedInTheJsonAndKeepsItOutOfRange() {
        String key = adjustValue("0D110011311108161B1A19020F");
        CampaignEx a = campaign("a");
        CampaignEx b = campaign("b");
        VideoCampaignEventHandler h = handler(a, false);
        h.setCampaignList(Arrays.asList(a, b));

        // The JSON index picks from the campaign list: 1 selects b, while out-of-range 5 and a
        // missing key keep the current campaign, and 0 switches back to a.
        h.selectCampaignFromJson("{\"" + key + "\":1}");
        assertSame(b, h.campaign);
        h.selectCampaignFromJson("{\"" + key + "\":5}");
        assertSame(b, h.campaign);
        h.selectCampaignFromJson("{}");
        assertSame(b, h.campaign);
        h.selectCampaignFromJson("{\"" + key + "\":0}");
        assertSame(a, h.campaign);
    }

    @Test
    public void savesTheCampaignRecordUnderThePlacement() {
        handler(campaign("s1"), false).saveCampaignRecord();
        // The row is stored under the placement id as unit_id, not under the unit id.
        assertEquals(1, rows("campaign_record", "unit_id = ? AND campaign_id = ?", PID, "s1"));
    }

    @Test
    public void deletesTheCachedVideoUnlessTheSettingKeepsIt() throws Exception {
        File video = new File(context.getCacheDir(), "v1.mp4");
        assertTrue(video.createNewFile());
        CampaignEx c = campaign("v1");
        c.setVideoUrlEncode("http://v/1.mp4");
        // The video_url row maps the campaign's video URL to the cached file's path.
        db.execSQL("INSERT INTO video_url VALUES ('http://v/1.mp4', ?)", new Object[]{video.getPath()});
        VideoCampaignEventHandler h = new VideoCampaignEventHandler(c, new CampaignDownloadTask(c, video.getPath()), null, "unit", PID, new DefaultVideoEventListener(), 1, false);

        // With this setting true, deleteCachedVideo keeps both the file and its row; with it
        // false, both are removed.
        settings(adjustValue("0D2F1F3E183E013A0531033204"), true);
        h.deleteCachedVideo();
        assertTrue(video.exists());
        assertEquals(1, rows("video_url", null));

        settings(adjustValue("0D2F1F3E183E013A0531033204"), false);
        h.deleteCachedVideo();
        assertFalse(video.exists());
        assertEquals(0, rows("video_url", null));
    }
}
