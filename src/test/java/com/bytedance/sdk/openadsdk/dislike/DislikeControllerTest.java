/*
 * Exercises DislikeController. commitFilter sends a report to a ReportServer, calls and then
 * removes the close listener stored under the controller's key, tells state listeners about the
 * submit while the chosen filter is still set, and resets the filter to emptyFilter. Other tests
 * cover a typed tag becoming the reported word, skipping the report without an ad slot id, closing
 * through a registered listener when multi-process mode is on, and the filter and count checks.
 * The last ones cover how TagFlowLayout wraps its tags and follows the controller's selection, and
 * the divider's fixed height. Each test gets a fresh server, and multi-process mode is switched
 * off after each test.
 */
package com.bytedance.sdk.openadsdk.dislike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.component.utils.ScreenUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.ListenerRegistry;
import com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener;
import com.bytedance.sdk.openadsdk.core.net.ReportServer;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DislikeControllerTest {

    /**
     * Filter word with id "1", reused by several tests. The flow-layout test later selects a
     * different object with the same id and name.
     */
    private final FilterWord word = new FilterWord("1", "not interested");
    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        server = new ReportServer();
    }

    @After
    public void stopServer() {
        // Multi-process mode is set through a static method, so it is turned off here even when a
        // test fails, which keeps it out of the next test.
        MultiProcessSettings.setMultiProcessEnabled(false);
        server.stop();
    }

    @Test
    public void commitReportsClosesOnceNotifiesAndResets() throws Exception {
        final DislikeController controller = new DislikeController();
        controller.setAdSlotId("slot-1");
        controller.setRequestId("req-1");
        controller.setListenerKey("key-1");
        controller.setCurrentFilter(word);
        final AtomicInteger closed = new AtomicInteger();
        // The close listener goes into the shared ListenerRegistry under the same key the
        // controller was given.
        ListenerRegistry.getInstance().putDislikeClosedListener("key-1", new DislikeClosedListener() {
            @Override
            public void onDislikeClosed() {
                closed.incrementAndGet();
            }
        });
        final List<Integer> states = new ArrayList<>();
        final List<FilterWord> filterAtSubmit = new ArrayList<>();
        // Records the controller's filter at the moment of each state change, to show when the
        // reset happens relative to the notice.
        controller.addStateListener(new DislikeController.StateListener() {
            @Override
            public void onStateChanged(int state) {
                states.add(state);
                filterAtSubmit.add(controller.getCurrentFilter());
            }
        });

        controller.commitFilter();

        JSONObject report = server.take();
        assertEquals("slot-1", report.getString("ad_slot_id"));
        assertEquals("req-1", report.getString("request_id"));
        assertEquals("not interested", report.getJSONArray("filter_words").getJSONObject(0).getString("name"));
        // A commit without a typed tag sends no tag field.
        assertFalse(report.has("tag"));
        assertEquals(1, closed.get());
        assertEquals(1, states.size());
        assertEquals(DislikeController.STATE_SUBMITTED, (int) states.get(0));
        // The listener saw the original word, yet afterwards the controller holds emptyFilter, so
        // listeners are told before the reset.
        assertSame(word, filterAtSubmit.get(0));
        assertSame(DislikeController.emptyFilter, controller.getCurrentFilter());
        assertFalse(controller.hasFilter());

        // The local listener was removed, so a second commit does not run it again. Its report is
        // taken here, so none is left in flight for the next test's server.
        controller.commitFilter();
        server.take();
        assertEquals(1, closed.get());
    }

    @Test
    public void typedTagBecomesTheWordOfATaggedReport() throws Exception {
        DislikeController controller = new DislikeController();
        controller.setAdSlotId("slot-2");
        controller.setCreativeId("creative-2");
        // A typed tag with no filter word selected is sent both as the tag and as the only filter
        // word, and afterwards reads back as an empty string.
        controller.setDislikeTag("too loud");

        controller.commitFilter();

        JSONObject report = server.take();
        assertEquals("too loud", report.getString("tag"));
        assertEquals("creative-2", report.getString("creative_id"));
        assertEquals("too loud", report.getJSONArray("filter_words").getJSONObject(0).getString("name"));
        assertEquals("", controller.getDislikeTag());

        // Without an ad slot id nothing is reported.
        DislikeController noSlot = new DislikeController();
        noSlot.setCurrentFilter(word);
        noSlot.commitFilter();
        // Waits 500 ms; null means no body arrived in that time.
        assertNull(server.poll(500));
    }

    @Test
    public void multiProcessClosesThroughTheBinderPool() throws Exception {
        // Switched off again by stopServer after the test.
        MultiProcessSettings.setMultiProcessEnabled(true);
        final CountDownLatch remote = new CountDownLatch(1);
        final AtomicInteger remoteCalls = new AtomicInteger();
        final AtomicInteger localCalls = new AtomicInteger();
        // Registered through the controller's static method under the same key as the local
        // listener below; in this mode only this one is expected to run.
        DislikeController.registerDislikeClosedListener(6, "key-mp", new DislikeClosedListener() {
            @Override
            public void onDislikeClosed() {
                remoteCalls.incrementAndGet();
                remote.countDown();
            }
        });
        ListenerRegistry.getInstance().putDislikeClosedListener("key-mp", new DislikeClosedListener() {
            @Override
            public void onDislikeClosed() {
                localCalls.incrementAndGet();
            }
        });
        DislikeController controller = new DislikeController();
        controller.setListenerKey("key-mp");

        // Registration runs on a background task too: commit until it has arrived.
        long end = System.currentTimeMillis() + 10000;
        while (remote.getCount() > 0 && System.currentTimeMillis() < end) {
            controller.commitFilter();
            remote.await(50, TimeUnit.MILLISECONDS);
        }
        // One more commit after the call, with 200 ms for any background delivery; the count must
        // stay at 1.
        controller.commitFilter();
        Thread.sleep(200);

        assertEquals(1, remoteCalls.get());
        // The local listener under the same key is never called while multi-process mode is on.
        assertEquals(0, localCalls.get());
        // Nothing in this test removed it, and the registry is reached through getInstance, so it
        // is removed here by hand.
        ListenerRegistry.getInstance().removeDislikeClosedListener("key-mp");
    }

    @Test
    public void hasFilterAndHasCountLeft() {
        DislikeController controller = new DislikeController();
        assertFalse(controller.hasFilter());
        // A filter word with an empty id and name counts as no filter.
        controller.setCurrentFilter(new FilterWord("", ""));
        assertFalse(controller.hasFilter());
        controller.setCurrentFilter(word);
        assertTrue(controller.hasFilter());

        // With no count or limit set, hasCountLeft is false. It is true only while the count is
        // below the limit: 2 of 3 is true, 3 of 3 is false.
        assertFalse(controller.hasCountLeft());
        controller.setCountAndLimit(2, 3);
        assertTrue(controller.hasCountLeft());
        controller.setCountAndLimit(3, 3);
        assertFalse(controller.hasCountLeft());
    }

    @Test
    public void tagFlowLayoutFollowsTheControllersFilter() {
        Context context = RuntimeEnvironment.getApplication();
        DislikeController controller = new DislikeController();
        TagFlowLayout layout = new TagFlowLayout(context, controller);
        // Each child carries its FilterWord as the view tag, which is what the layout matches
        // against the controller's filter.
        View first = new TextView(context);
        first.setTag(word);
        View second = new TextView(context);
        second.setTag(new FilterWord("2", "seen it"));
        layout.addView(first, new ViewGroup.MarginLayoutParams(300, 40));
        layout.addView(second, new ViewGroup.MarginLayoutParams(100, 40));
        // a first tag as wide as the view fills the first row, and the next one wraps below it
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());
        // Rows are 40 high. The 300-wide tag fills the 300-wide row, so the 100-wide tag starts a
        // second row at top 40, giving a height of 80.
        assertEquals(80, layout.getMeasuredHeight());
        assertEquals(0, first.getTop());
        assertEquals(40, second.getTop());

        // A new FilterWord with the same id and name selects the first child, so matching does not
        // depend on the instance stored in the tag.
        controller.setCurrentFilter(new FilterWord("1", "not interested"));
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());

        // Setting emptyFilter clears the selection on every child.
        controller.setCurrentFilter(DislikeController.emptyFilter);
        assertFalse(first.isSelected());
        assertFalse(second.isSelected());
    }

    @Test
    public void dividerHasAFixedHeight() {
        Context context = RuntimeEnvironment.getApplication();
        DividerView divider = new DividerView(context);
        divider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(300, divider.getMeasuredWidth());
        // The width follows the exact spec, but the height ignores the exact 100 and is 0.66 dp
        // converted to pixels.
        assertEquals(ScreenUtils.dpToPx(context, 0.66f), divider.getMeasuredHeight());
    }
}
