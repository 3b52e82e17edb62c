/*
 * Calls AdEventReporter's static reporting methods and reads each event back as JSON from a
 * ReportServer on the loopback address; each test starts a fresh server and stops it afterwards.
 * Keys and expected tags come from adjustValue, so the assertions compare against those results
 * rather than literal text. The tests cover the skip event and log statistics whose event arrives
 * as a JSON string inside the body. They also cover the destroy event, which puts its ratio under
 * one of two keys depending on a flag, and the net-load event, which adds cache fields only on a
 * cache hit and reports duration zero when no load info is given.
 */
package com.bytedance.sdk.openadsdk.component.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.model.NetLoadInfo;
import com.bytedance.sdk.openadsdk.core.net.ReportServer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    /**
     * Keys shared by several tests. The destroy test expects exactly one of COMPLETED_RATIO and
     * OTHER_RATIO in each event, and COMPLETED_PACE only alongside COMPLETED_RATIO.
     */
    private static final String COMPLETED_RATIO = UnityPlayerActivity.adjustValue("18190904013E0310000F04040E00");
    private static final String COMPLETED_PACE = UnityPlayerActivity.adjustValue("18190904013E1700000D150315");
    private static final String OTHER_RATIO = UnityPlayerActivity.adjustValue("071D0C060B3E0310000F04040E00");
    private static final String FROM_CACHE = UnityPlayerActivity.adjustValue("070332030705030C1C09");
    private static final String CACHE_DURATION = UnityPlayerActivity.adjustValue("021F0C053116060C063104040C0B");

    private ReportServer server;
    /**
     * One AdInfo is shared by all calls within a test; setUp gives it an id and sets adFlag before
     * each test.
     */
    private final AdInfo ad = new AdInfo();

    @Before
    public void setUp() throws Exception {
        // Creating the server also points ReportSender at its port, so the server must exist
        // before any report is sent.
        server = new ReportServer();
        ad.adId = "ad-1";
        ad.adFlag = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void skipReachesTheServer() throws Exception {
        // Duration 3000, position 1200 and ratio 0.5: the duration and ad id land at the top
        // level, while the position and ratio go into extra.
        AdEventReporter.reportSkip(ad, 3000, 1200, 0.5f);

        JSONObject event = server.take();
        assertEquals(UnityPlayerActivity.adjustValue("1D1B0411"), event.getString("tag"));
        assertEquals("ad-1", event.getString("ad_id"));
        assertEquals(3000, event.getLong("duration"));
        JSONObject extra = event.getJSONObject("extra");
        assertEquals(0.5, extra.getDouble(UnityPlayerActivity.adjustValue("1A1F1900023E130C1F0B")), 1e-6);
        assertEquals(1200, extra.getInt("skip_position"));
        assertEquals(1, extra.getInt(UnityPlayerActivity.adjustValue("070332080D0E093A1D001C14")));
    }

    @Test
    public void logStatsReachTheServer() throws Exception {
        AdEventReporter.reportLogStats(3, 1);

        JSONObject stats = server.take();
        assertEquals(UnityPlayerActivity.adjustValue("0100080F0F0538091D0F1432000A3E130C1F0B1F1815"), stats.getString("type"));
        // The event arrives as a JSON string inside the body, so it has to be parsed a second
        // time.
        JSONObject event = new JSONObject(stats.getString("event"));
        assertEquals(3, event.getInt(UnityPlayerActivity.adjustValue("1A1900040114133A06170008")));
        assertEquals(1, event.getInt(UnityPlayerActivity.adjustValue("1B03081331150E08170105193E1A080A00")));
    }

    @Test
    public void destroyStoresTheRatioUnderOneOfTwoKeys() throws Exception {
        AdEventReporter.reportDestroy(ad, 5000, 0.5f, true);
        JSONObject extra = server.take().getJSONObject("extra");
        assertEquals(0.5, extra.getDouble(COMPLETED_RATIO), 1e-6);
        // With a duration of 5000 and a ratio of 0.5, this event carries 1000 under
        // COMPLETED_PACE.
        assertEquals(1000, extra.getInt(COMPLETED_PACE));
        assertFalse(extra.has(OTHER_RATIO));

        // With the flag false the ratio moves to OTHER_RATIO, and neither completed key is
        // written.
        AdEventReporter.reportDestroy(ad, 5000, 0.25f, false);
        extra = server.take().getJSONObject("extra");
        assertEquals(0.25, extra.getDouble(OTHER_RATIO), 1e-6);
        assertFalse(extra.has(COMPLETED_RATIO) || extra.has(COMPLETED_PACE));
    }

    @Test
    public void netLoadAddsCacheFieldsOnlyForHitsAndZeroForNull() throws Exception {
        NetLoadInfo load = new NetLoadInfo();
        load.fromCache = true;
        load.cacheDuration = 40;
        load.serverTime = 7;
        // A cache hit with cacheDuration 40 and serverTime 7: extra gets the hit flag 1 plus both
        // values, and the top-level duration equals load.getTotalDuration().
        AdEventReporter.reportLoadNetDuration(ad, 0, load);
        JSONObject event = server.take();
        JSONObject extra = event.getJSONObject("extra");
        assertEquals(1, extra.getInt(FROM_CACHE));
        assertEquals(40, extra.getLong(CACHE_DURATION));
        assertEquals(7, extra.getLong(UnityPlayerActivity.adjustValue("1D151B041C3E130C1F0B")));
        assertEquals(load.getTotalDuration(), event.getLong("duration"));

        // The same object is reused with fromCache false: the flag becomes 0 and the
        // cache-duration key is left out.
        load.fromCache = false;
        AdEventReporter.reportLoadNetDuration(ad, 0, load);
        extra = server.take().getJSONObject("extra");
        assertEquals(0, extra.getInt(FROM_CACHE));
        assertFalse(extra.has(CACHE_DURATION));

        // A null load info gives duration 0 and an extra with exactly two keys, one of which is
        // checked by name below.
        AdEventReporter.reportLoadNetDuration(ad, 1, null);
        event = server.take();
        assertEquals(0, event.getLong("duration"));
        assertEquals(2, event.getJSONObject("extra").length());
        assertTrue(event.getJSONObject("extra").has(UnityPlayerActivity.adjustValue("0100080F3100033A110F13050431151E1517")));
    }
}
