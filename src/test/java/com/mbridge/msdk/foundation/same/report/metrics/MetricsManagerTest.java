/*
 * Tests MetricsManager by pointing its tracker at a loopback TCP ServerSocket, or at an HttpServer
 * for the HTTP path, and reading back each event it sends as one JSON line. setUp initialises
 * SDKController and opens the socket on a free port. It then writes that address into
 * NetworkConfig and clears the manager singleton, so the next getInstance builds a tracker bound
 * to the socket. Each test calls report methods, then calls next() once per expected event in the
 * same order, checking name, properties and the common block. tearDown closes the socket and
 * clears the address again.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.utils.NetworkConfig;
import com.mbridge.msdk.foundation.tools.SettingsStore;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MetricsManagerTest {
    /**
     * Event name and property keys shared by the assertions; SEP is the text placed between joined
     * campaign values in the campaign-list tests.
     */
    private static final String EVENT = UnityPlayerActivity.adjustValue("5C405D515E5356");
    private static final String CID = UnityPlayerActivity.adjustValue("0D1909");
    private static final String CRID = UnityPlayerActivity.adjustValue("0D020405");
    private static final String UNIT = UnityPlayerActivity.adjustValue("1B1E0415310803");
    private static final String SEP = UnityPlayerActivity.adjustValue("42");
    /**
     * Receives the tracker's TCP events; the tests rely on each event arriving on its own
     * connection, since next() accepts one connection per event.
     */
    private ServerSocket server;

    @Before
    public void setUp() throws Exception {
        // The app id "app1" given here is what the first test later finds in the common block of a
        // sent event.
        SDKController.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Makes accept() in next() fail after five seconds instead of blocking forever when an
        // expected event never arrives.
        server.setSoTimeout(5000);
        setAddress("127.0.0.1", server.getLocalPort(), null);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // Clearing the address also resets the singleton, so no later test reuses a tracker bound
        // to the port of this closed socket.
        setAddress(null, 0, null);
    }

    /** The tracker keeps the address it was built with, so each test starts a new manager. */
    private static void setAddress(String host, int port, String url) throws Exception {
        NetworkConfig.getInstance().trackerTcpHost = host;
        NetworkConfig.getInstance().trackerTcpPort = port;
        NetworkConfig.getInstance().trackerHttpUrl = url;
        // The private static instance field is cleared by reflection, so the next getInstance
        // constructs a manager that reads the new NetworkConfig values.
        Field instance = MetricsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The next event line the tracker sent over TCP. */
    private JSONObject next() throws Exception {
        // Blocks until the tracker connects or the five-second timeout fires; try-with-resources
        // closes the connection once the first line is read.
        try (Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            return new JSONObject(in.readLine());
        }
    }

    /**
     * The unit id is always "u1", and the long creative id is reported as its decimal string, e.g.
     * 11 becomes "11".
     */
    private static CampaignEx campaign(String id, long creativeId, String templateUrl) {
        CampaignEx c = new CampaignEx();
        c.setId(id);
        c.setCreativeId(creativeId);
        c.setCampaignUnitId("u1");
        c.setRewardTemplateMode(new CampaignEx.RewardTemplateMode(1, 0, templateUrl));
        return c;
    }

    @Test
    public void reportEventReachesTheServerWithCampaignAndRecordParams() throws Exception {
        CampaignEx c = campaign("c1", 11, null);
        ReportMetrics record = new ReportMetrics();
        record.updateCampaign(c);
        record.setFormat(296);
        record.setDeviceInfo("d1");
        CountDownLatch done = new CountDownLatch(1);
        // The latch counts down when the callback runs; it is awaited only after the event has
        // been read, so the test needs both the sent line and the callback within five seconds.
        MetricsManager.getInstance().reportEvent(EVENT, record, c, RuntimeEnvironment.getApplication(), done::countDown);

        JSONObject sent = next();
        assertEquals(EVENT, sent.getString("name"));
        JSONObject p = sent.getJSONObject("properties");
        assertEquals("c1", p.getString(CID));
        assertEquals("11", p.getString(CRID));
        assertEquals("u1", p.getString(UNIT));
        assertEquals("296", p.getString(UnityPlayerActivity.adjustValue("0F141911")));
        assertEquals("d1", p.getString(UnityPlayerActivity.adjustValue("0F05190E310D080416")));
        assertTrue(p.has(UnityPlayerActivity.adjustValue("0015191601130C3A06170008")));
        // The common block carries the app id passed to SDKController.init in setUp.
        assertEquals("app1", sent.getJSONObject("common").getString("app_id"));
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void withoutAddressNothingIsBuiltAndTheCallbackStillRuns() throws Exception {
        // With no host, port or URL set, the manager built by the next getInstance has nothing to
        // send to.
        setAddress(null, 0, null);
        CountDownLatch done = new CountDownLatch(1);
        MetricsManager.getInstance().reportWithCallback(EVENT, new ReportMetrics(), done::countDown);
        assertTrue(done.await(1, TimeUnit.SECONDS));
        // No tracker exists, yet the callback above still ran within one second.
        assertNull(MetricsManager.getInstance().getTracker());
    }

    @Test
    public void reportJsonAndFromStringSkipInputWithoutKey() throws Exception {
        String key = UnityPlayerActivity.adjustValue("051514");
        MetricsManager m = MetricsManager.getInstance();
        // The five inputs up to the JSON without the key send nothing; if any of them were sent,
        // the first line next() reads would not be named e1.
        m.reportJson(null);
        m.reportJson(new JSONObject());
        m.reportJson(new JSONObject().put("a", "1"));
        m.reportFromString("not json");
        m.reportFromString("{\"a\":1}");
        m.reportFromString(new JSONObject().put(key, "e1").toString());
        m.reportJson(new JSONObject().put(key, "e2"));
        // reportFromString uses the key's value as the event name.
        assertEquals("e1", next().getString("name"));
        // reportJson keeps the key inside properties, where its value e2 is found.
        assertEquals("e2", next().getJSONObject("properties").getString(key));
    }

    @Test
    public void networkType0PostsOverHttp() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/t", ex -> {
            // The request method is appended to the body, so a single queued string shows both
            // what was posted and how.
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + ex.getRequestMethod());
            // A length of -1 sends the 200 status with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        http.start();
        try {
            // Stores 0 under the setting the test name calls network type; with only an HTTP URL
            // configured below, the report must go over HTTP.
            SettingsStore.getInstance().putInt(UnityPlayerActivity.adjustValue("1A2F1F3E1A"), 0);
            setAddress(null, 0, "http://127.0.0.1:" + http.getAddress().getPort() + "/t");
            MetricsManager.getInstance().reportRecord(EVENT, new ReportMetrics());
            // poll returns null after five seconds with no request, which makes the endsWith call
            // fail the test.
            String body = bodies.poll(5, TimeUnit.SECONDS);
            assertTrue(body.endsWith("POST"));
            // The last four characters are the appended "POST", so stripping them leaves the
            // posted JSON.
            assertEquals(EVENT, new JSONObject(body.substring(0, body.length() - 4)).getString("name"));
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void recordCacheKeysJoinRequestIdAndKey() {
        MetricsManager m = MetricsManager.getInstance();
        ReportMetrics record = new ReportMetrics();
        // The cache key is the request id and key joined with nothing between them, so "a" and "b"
        // find the record stored under "ab".
        m.getRecordCache().put("ab", record);
        assertSame(record, m.getRecordByKey("a", "b"));
        assertSame(record, m.getRecord("ab"));
        // Removing "a" + "x" targets key "ax", so the record under "ab" stays.
        m.removeRecord("a", "x");
        assertSame(record, m.getRecord("ab"));
        m.removeRecord("a", "b");
        assertNull(m.getRecord("ab"));
    }

    @Test
    public void campaignListJoinsIdsAndMarksUnlessSkipped() throws Exception {
        CampaignEx a = campaign("c1", 11, "http://t/a");
        CampaignEx b = campaign("c2", 22, "file:///b");
        MetricsManager.getInstance().reportCampaignList(EVENT, Arrays.asList(a, b), new MetricsParams());
        JSONObject p = next().getJSONObject("properties");
        // Ids of the listed campaigns are joined with SEP in list order, and creative ids the same
        // way.
        assertEquals("c1" + SEP + "c2", p.getString(CID));
        assertEquals("11" + SEP + "22", p.getString(CRID));
        String mark = UnityPlayerActivity.adjustValue("18141417");
        assertEquals(UnityPlayerActivity.adjustValue("5F") + UnityPlayerActivity.adjustValue("4242"), p.getString(mark));

        // The skip marker drops the campaign params of one report only.
        ReportMetrics record = new ReportMetrics();
        record.setResultCampaigns(Arrays.asList(a, b));
        MetricsParams skip = new MetricsParams();
        skip.put(UnityPlayerActivity.adjustValue("5F425B3E0B190409070A15"), UnityPlayerActivity.adjustValue("5F"));
        record.cacheSettings(EVENT, skip);
        MetricsManager.getInstance().reportRecord(EVENT, record);
        assertFalse(next().getJSONObject("properties").has(CID));
        // The same record is reported again without a new cacheSettings call, and the joined ids
        // come back.
        MetricsManager.getInstance().reportRecord(EVENT, record);
        assertEquals("c1" + SEP + "c2", next().getJSONObject("properties").getString(CID));
    }

    @Test
    public void listModeChoosesTheWholeListForDownloadEvents() throws Exception {
        String download = UnityPlayerActivity.adjustValue("032F090E190F0B0A130A2F080F0A");
        ReportMetrics record = new ReportMetrics();
        record.setResultCampaigns(Arrays.asList(campaign("c1", 1, null), campaign("c2", 2, null)));
        // Without list mode a download event reports only the campaign set by updateCampaign, c2,
        // not the result list.
        record.updateCampaign(campaign("c2", 2, null));
        MetricsManager.getInstance().reportRecord(download, record);
        assertEquals("c2", next().getJSONObject("properties").getString(CID));
        MetricsParams listMode = new MetricsParams();
        // Setting list mode to 1 for this event makes the same record report the whole result
        // list, "c1" SEP "c2".
        listMode.put(UnityPlayerActivity.adjustValue("1C151E0E1B1304002D1A091D04"), 1);
        record.cacheSettings(download, listMode);
        MetricsManager.getInstance().reportRecord(download, record);
        assertEquals("c1" + SEP + "c2", next().getJSONObject("properties").getString(CID));
    }

    @Test
    public void flagFilterLridCleanUpAndDurations() throws Exception {
        String primary = MetricsEventTables.primaryEventPair[0];
        ReportMetrics record = new ReportMetrics();
        // A primary event with this device info and format 0 is not sent, as the next read shows.
        record.setDeviceInfo(UnityPlayerActivity.adjustValue("5F"));
        MetricsManager.getInstance().reportRecord(primary, record);
        MetricsParams lrid = new MetricsParams();
        // The stored lrid "abclabel_second" is sent as "abc".
        lrid.put("lrid", "abclabel_second");
        record.cacheSettings(EVENT, lrid);
        MetricsManager.getInstance().reportRecord(EVENT, record);
        // The flagged primary event was dropped, so the next line is the second report.
        JSONObject sent = next();
        assertEquals(EVENT, sent.getString("name"));
        assertEquals("abc", sent.getJSONObject("properties").getString("lrid"));
        record.setFormat(296);
        // With format 296 set, the same primary event with the same device info is sent, so the
        // earlier drop also depended on the format.
        MetricsManager.getInstance().reportRecord(primary, record);
        assertEquals(primary, next().getString("name"));

        String start = UnityPlayerActivity.adjustValue("5C405D515F5354");
        String measured = UnityPlayerActivity.adjustValue("5C405D515F5352");
        ReportMetrics timed = new ReportMetrics();
        MetricsManager.getInstance().reportRecord(measured, timed);
        // A measured event with no earlier start event reports duration "0".
        assertEquals("0", next().getJSONObject("properties").getString("duration"));
        MetricsManager.getInstance().reportRecord(start, timed);
        // The start event's own line is read and discarded so the next read gets the measured
        // event.
        next();
        Thread.sleep(30);
        MetricsManager.getInstance().reportRecord(measured, timed);
        // Duration is counted from the start report, so after sleeping 30 ms it is at least 30.
        assertTrue(Long.parseLong(next().getJSONObject("properties").getString("duration")) >= 30);
    }
}
