/*
 * Builds ad views with AdViewFactory inside a Robolectric activity, taps each one with a single
 * down and up event, and reads the one click report from a ReportServer. The shared tap helper
 * checks the touch coordinates and the first recorded point, and confirms that no second report
 * follows. Each test then checks that the number returned by its lambda appears under TOUCH_ID,
 * along with the fields that depend on the ad: the interaction value, extra_data and is_click.
 */
package com.bytedance.sdk.openadsdk.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.component.render.RenderListener;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.net.ReportServer;
import com.bytedance.sdk.openadsdk.core.widget.NativeAdView;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewFactoryTest {

    /**
     * Keys come from adjustValue. TOUCH_ID must hold the number returned by the lambda given to
     * the factory, and INTERACTION the value expected for that ad's settings.
     */
    private static final String TOUCH_ID = UnityPlayerActivity.adjustValue("0A051F001A08080B");
    private static final String INTERACTION = UnityPlayerActivity.adjustValue("0D1C0402053E140617001308");

    private ReportServer server;
    private Activity activity;
    private final AdInfo ad = new AdInfo();

    @Before
    public void setUp() throws Exception {
        server = new ReportServer();
        // setup() takes the activity through its creation steps, so its content view exists for
        // tap to attach views to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.adId = "ad-1";
        // These fields hold for every test; the tests then change templateType or interactive on
        // top of them.
        ad.creativeType = 2;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Taps the view in the activity (down at 1,2, up at 3,4) and returns the click report's extra.
    private JSONObject tap(NativeAdView view) throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view is attached to the activity's content before any touch event is dispatched to
        // it.
        content.addView(view);
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so the down is
        // at (1,2) at time 50 and the up is at (3,4) at time 100.
        view.dispatchTouchEvent(MotionEvent.obtain(50, 50, MotionEvent.ACTION_DOWN, 1, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(50, 100, MotionEvent.ACTION_UP, 3, 4, 0));
        // Runs pending main-looper work, so a report posted from the touch handling is sent before
        // the server is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject event = server.take();
        assertEquals("click", event.getString("tag"));
        JSONObject touch = event.getJSONObject("extra").getJSONObject("touch");
        assertEquals(1.0, touch.getDouble("down_x"), 0);
        assertEquals(2.0, touch.getDouble("down_y"), 0);
        assertEquals(3.0, touch.getDouble("up_x"), 0);
        assertEquals(4.0, touch.getDouble("up_y"), 0);
        // The first recorded point has id 0 and carries the up's y of 4 and the up's event time of
        // 100.
        JSONObject point = touch.getJSONArray("points").getJSONObject(0);
        assertEquals(0, point.getInt("id"));
        assertEquals(4.0, point.getDouble("y"), 0);
        assertEquals(100, point.getLong("time"));
        // Waits 300 ms more to confirm that a single tap yields only one report.
        assertNull("one report a tap", server.poll(300));
        return event.getJSONObject("extra");
    }

    @Test
    public void interactionViewTapReportsTheTouchId() throws Exception {
        ad.templateType = 4;
        ad.interactive = true;
        // templateType 4 with interactive set: the report carries 3 under INTERACTION and an
        // extra_data object holding the ad id.
        NativeAdView view = AdViewFactory.createInteractionView(ad, activity, () -> 77L, null);

        JSONObject extra = tap(view);
        assertEquals(77, extra.getLong(TOUCH_ID));
        assertEquals(3, extra.getInt(INTERACTION));
        assertEquals(2, extra.getInt(UnityPlayerActivity.adjustValue("0D1C0402053E0617170F")));
        assertEquals("ad-1", extra.getJSONObject("extra_data").getString("ad_id"));
    }

    @Test
    public void templateViewTapReportsTheTouchId() throws Exception {
        // The template view reports the lambda's touch id the same way the interaction view does.
        BannerAdView view = AdViewFactory.createTemplateView(ad, activity, () -> 5L);

        assertEquals(5, tap(view).getLong(TOUCH_ID));
    }

    @Test
    public void extraDataOnlyForTemplateTypeFourAndNonInteractiveReportsOne() throws Exception {
        ad.templateType = 2;
        // A local View that also implements RenderListener, so it can be passed to the factory as
        // the rendered content; the factory must add it as a direct child of the returned view.
        class Rendered extends View implements RenderListener {
            Rendered() {
                super(activity);
            }
        }
        Rendered rendered = new Rendered();
        NativeAdView view = AdViewFactory.createBannerView(ad, activity, () -> 9L, rendered);
        assertSame(view, rendered.getParent());

        JSONObject extra = tap(view);
        assertEquals(9, extra.getLong(TOUCH_ID));
        // templateType 2 with interactive left false: INTERACTION is 1, no extra_data is added,
        // and is_click is true.
        assertEquals(1, extra.getInt(INTERACTION));
        assertFalse(extra.has("extra_data"));
        assertTrue(extra.getBoolean("is_click"));
    }
}
