/*
 * Exercises the static XM entry points under Robolectric. The three-argument XM.YL call is given a
 * view, an ad and optional options, and XM.YL(XM.yJi(ad)) reads back the session kept for that ad.
 * The one-argument XM.YL ends that session. Each test builds its ads through trackable, which sets
 * every field the tracking checks look at, then changes one field at a time. The lookups go
 * through static calls, so every test ends each ad it starts before it finishes.
 */
package com.bytedance.sdk.openadsdk.xy.yJi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.net.ReportServer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XMTest {

    /**
     * Builds an ad that passes every check in trackingNeedsTheLabelTypeVideoAndChecks: the encoded
     * label, visibility checking on and a non-null play info. Tests flip one of these fields to
     * see tracking turn off.
     */
    private static AdInfo trackable(String id) {
        AdInfo ad = new AdInfo();
        ad.adId = id;
        ad.requestId = "req";
        ad.label = UnityPlayerActivity.adjustValue("0100080F310003");
        ad.visibilityCheck = true;
        ad.playInfo = new AdInfo.PlayInfo();
        return ad;
    }

    private static View view() {
        return new View(RuntimeEnvironment.getApplication());
    }

    // Tracks the ad, reads whether its session needs tracking, then stops it
    private static boolean needsTracking(AdInfo ad) {
        XM.YL(view(), ad, null);
        yJi session = XM.YL(XM.yJi(ad));
        // Ending the session before returning keeps it from carrying into the next call, which
        // reuses the id "t".
        XM.YL(ad);
        return session.needsTracking;
    }

    @Test
    public void oneSessionPerAdReusedForASecondViewAndDroppedOnStop() {
        AdInfo ad = trackable("a");
        AdInfo other = trackable("b");
        View second = view();
        // The first call creates a session. Tracking the same ad on a second view must reuse that
        // session and point it at the new view rather than open another one.
        XM.YL(view(), ad, null);
        yJi session = XM.YL(XM.yJi(ad));
        assertNotNull(session);
        XM.YL(second, ad, null);
        assertSame(session, XM.YL(XM.yJi(ad)));
        assertSame(second, session.view);
        // A different ad id gets a session of its own.
        XM.YL(view(), other, null);
        assertNotSame(session, XM.YL(XM.yJi(other)));

        // The two-argument form writes the given number into the session's state field.
        XM.YL(ad, 2);
        assertEquals(2, session.state);
        // After the session is ended, the lookup returns null and the session object the test
        // still holds has its view cleared.
        XM.YL(ad);
        assertNull(XM.YL(XM.yJi(ad)));
        assertNull(session.view);
        XM.YL(other);
    }

    @Test
    public void trackedSessionReportsTheAdShownOnceOnScreen() throws Exception {
        // take() returns the next JSON event the server received; the finally block stops the
        // server even when an assertion fails.
        ReportServer server = new ReportServer();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            View view = new View(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(100, 100));
            AdInfo ad = trackable("shown");
            // The options carry 3, which the test expects to see again as extra.flag in the
            // reported event.
            XM.YL(view, ad, new XM.YL(3));
            // Runs main-thread work queued up to one second ahead, so the report is sent before
            // the event is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            JSONObject event = server.take();
            assertEquals("show", event.getString("tag"));
            assertEquals("shown", event.getString("ad_id"));
            assertEquals(3, event.getJSONObject("extra").getInt("flag"));
            XM.YL(ad);
        } finally {
            server.stop();
        }
    }

    @Test
    public void trackingNeedsTheLabelTypeVideoAndChecks() {
        // Each case changes one field from the trackable baseline. A second encoded label also
        // qualifies. Any other label, dynamic render, image mode 5 or 33, visibility checking off,
        // or a missing play info each turns tracking off.
        assertTrue(needsTracking(trackable("t")));
        AdInfo ad = trackable("t");
        ad.label = UnityPlayerActivity.adjustValue("1C151A001C0502012D1819090401");
        assertTrue(needsTracking(ad));
        ad.label = "other";
        assertFalse(needsTracking(ad));
        ad = trackable("t");
        ad.dynamicRender = true;
        assertFalse(needsTracking(ad));
        ad = trackable("t");
        ad.imageMode = 5;
        assertFalse(needsTracking(ad));
        ad.imageMode = 33;
        assertFalse(needsTracking(ad));
        ad = trackable("t");
        ad.visibilityCheck = false;
        assertFalse(needsTracking(ad));
        ad = trackable("t");
        ad.playInfo = null;
        assertFalse(needsTracking(ad));

        ad = trackable("t");
        // A preview ad goes further: no session is created at all, so the lookup returns null.
        ad.preview = true;
        XM.YL(view(), ad, null);
        assertNull(XM.YL(XM.yJi(ad)));
    }

    @Test
    public void dynamicRenderSetsTheOptionsFlagToMinusOne() {
        // The options start at 7. A normal ad leaves that value alone, while a dynamic-render ad
        // sets both the YL and the yJi field to -1.
        XM.YL options = new XM.YL(7);
        AdInfo ad = trackable("d");
        XM.YL(view(), ad, options);
        assertEquals(7, options.YL);
        XM.YL(ad);

        ad.dynamicRender = true;
        XM.YL(view(), ad, options);
        assertEquals(-1, options.YL);
        assertEquals(-1, options.yJi);
        XM.YL(ad);
    }
}
