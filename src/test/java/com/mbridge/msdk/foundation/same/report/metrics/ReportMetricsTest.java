/*
 * Tests ReportMetrics: how cacheSettings merges settings for an event, and how buildReportParams
 * turns the record's fields into the flat string map that is reported. Property keys come from h,
 * which passes its argument to adjustValue.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.error.ErrorInfo;
import com.mbridge.msdk.foundation.tools.SettingsStore;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportMetricsTest {

    private static String h(String hex) {
        return UnityPlayerActivity.adjustValue(hex);
    }

    @Test
    public void cacheSettingsMergesIntoTheEventsMap() {
        ReportMetrics record = new ReportMetrics();
        // The prefix is put before the event name, so settings for "e" are stored under "pe".
        record.setKeyPrefix("p");
        MetricsParams first = new MetricsParams();
        first.put("a", 1);
        first.put("b", 2);
        record.cacheSettings("e", first);
        MetricsParams second = new MetricsParams();
        second.put("b", 3);
        second.put("c", "");
        // The second call merges into the same map: b is overwritten with "3", a stays "1", and
        // the empty value for c is not stored at all; numbers are stored as strings.
        record.cacheSettings("e", second);
        Map<String, String> stored = record.getSettingMap().get("pe");
        assertEquals("1", stored.get("a"));
        assertEquals("3", stored.get("b"));
        assertFalse(stored.containsKey("c"));
    }

    @Test
    public void buildReportParamsBranches() {
        SDKController.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
        ReportMetrics record = new ReportMetrics();
        // An empty event name yields no map at all.
        assertNull(record.buildReportParams(""));

        // Format 0 is left out, and the 296 fields come only with format 296.
        Map<String, String> plain = record.buildReportParams("e");
        assertEquals("e", plain.get(h("051514")));
        assertFalse(plain.containsKey(h("0F141911")));
        assertFalse(plain.containsKey(h("0F05190E31130203000B0305")));
        record.setFormat(296);
        record.setPageSize(7);
        // With format 296 the page size 7 is reported as "7".
        assertEquals("7", record.buildReportParams("e").get(h("0F05190E31130203000B0305")));

        // Error type 5 with detail code 9 and detail message "dm" shows which value each event
        // picks up.
        ErrorInfo error = new ErrorInfo(5, "m");
        error.setDetail(9, "dm");
        record.setError(error);
        // For the primary event, type carries the error type 5, while the detail code 9 and
        // message "dm" go under their own keys.
        Map<String, String> primary = record.buildReportParams(MetricsEventTables.primaryEventPair[0]);
        assertEquals("5", primary.get("type"));
        assertEquals("dm", primary.get(h("1C150C12010F3801")));
        assertEquals("9", primary.get(h("1A091D043105")));
        assertEquals(h("5C"), primary.get(h("0802020C310206061A0B")));
        // For this other event, type carries the detail code 9 instead of the error type.
        Map<String, String> other = record.buildReportParams(h("5C405D515E555F"));
        assertEquals("9", other.get("type"));
        assertEquals("dm", other.get(h("1C150C12010F")));

        // One event adds the stored setting value of the ad source.
        record.setAdSource("src");
        // The int 4 stored under the ad source's name is reported next to the source name "src"
        // for this event.
        SettingsStore.getInstance().putInt("src", 4);
        Map<String, String> setting = record.buildReportParams(h("5C405D515F5351"));
        assertEquals("4", setting.get(h("0A1E1E3E1A18")));
        assertEquals("src", setting.get(h("0A1E1E3E0612")));
    }
}
