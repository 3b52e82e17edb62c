/*
 * Robolectric tests that tell taps from slides in three ways: through events dispatched to a
 * UgenoView, through TouchClickListener's two touch methods called directly, and with events
 * forwarded to a container view. A counter listener counts clicks in a shared field. The system
 * touch slop sets the distances, so each case lies exactly at, just under or past the slop.
 */
package com.bytedance.adsdk.ugeno.core.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bytedance.adsdk.ugeno.core.ClickListener;
import com.bytedance.adsdk.ugeno.core.UgenoView;
import com.bytedance.adsdk.ugeno.event.ClickInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchClickListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Scaled touch slop for the test context's density; every distance below is a multiple of it
     * or an offset from it.
     */
    private final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
    private int clicks;
    private final ClickListener counter = (view, event, info) -> clicks++;

    /**
     * Down time, event time and meta state are all 0, since only action and position matter to the
     * code under test.
     */
    private static MotionEvent ev(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /**
     * A tap when toX is 10: no MOVE is sent and the UP lands on the DOWN point. Any other toX adds
     * a MOVE there and lifts at the same point.
     */
    private static void gesture(View view, float toX) {
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        if (toX != 10) {
            view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, toX, 10));
        }
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, toX, 10));
    }

    @Test
    public void tapOnUgenoViewClicksAndSlideDoesNot() {
        UgenoView ugeno = new UgenoView(context, new View(context));
        ugeno.setClickListener(counter, new ClickInfo(null));
        gesture(ugeno.getView(), 10);
        assertEquals(1, clicks);
        // Sliding five times the slop to the right leaves the count at 1.
        gesture(ugeno.getView(), 10 + 5 * slop);
        assertEquals(1, clicks);
    }

    @Test
    public void slopLimitsAndCancel() {
        TouchClickListener listener = new TouchClickListener(context, null);
        ClickInfo info = new ClickInfo(null);
        // onTouch: a lift exactly at the slop is a slide, consumed without a click.
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0));
        assertTrue(listener.onTouch(counter, info, ev(MotionEvent.ACTION_UP, slop, 0)));
        assertEquals(0, clicks);
        // A MOVE past the slop makes the next UP unconsumed, even back at the down point.
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0));
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_MOVE, slop, 0));
        assertFalse(listener.onTouch(counter, info, ev(MotionEvent.ACTION_UP, 0, 0)));
        assertEquals(0, clicks);
        // CANCEL clears the slide, so the next gesture is a tap again.
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0));
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_MOVE, slop, 0));
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_CANCEL, slop, 0));
        listener.onTouch(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0));
        // slop − 1 is just inside the slop, so this counts as the one click, bringing the count to
        // 1.
        assertTrue(listener.onTouch(counter, info, ev(MotionEvent.ACTION_UP, slop - 1, 0)));
        assertEquals(1, clicks);

        // onTouchWithIntercept: a distance of exactly the slop is still a tap; CANCEL counts as UP.
        listener.onTouchWithIntercept(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0), false);
        assertTrue(listener.onTouchWithIntercept(counter, info, ev(MotionEvent.ACTION_UP, slop, 0), false));
        listener.onTouchWithIntercept(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0), false);
        assertTrue(listener.onTouchWithIntercept(counter, info, ev(MotionEvent.ACTION_CANCEL, 0, slop), false));
        // The UP at exactly the slop and the CANCEL at distance slop each click, bringing the
        // total to 3.
        assertEquals(3, clicks);
        listener.onTouchWithIntercept(counter, info, ev(MotionEvent.ACTION_DOWN, 0, 0), false);
        // The point (slop, 1) lies √(slop² + 1) away, just past the slop, so it is not a tap and
        // the count stays 3.
        assertFalse(listener.onTouchWithIntercept(counter, info, ev(MotionEvent.ACTION_UP, slop, 1), false));
        assertEquals(3, clicks);
        // None of the gestures fed in directly raised the info's slide count.
        assertEquals(0, info.getSlideCount());
    }

    @Test
    public void forwardsToTheContainerAndSkipsForwardedEvents() {
        FrameLayout container = new FrameLayout(context);
        List<Integer> received = new ArrayList<>();
        // The listener records each action and returns true from add, which consumes the event.
        container.setOnTouchListener((v, e) -> received.add(e.getAction()));
        // A ugeno view inside the container, itself forwarding to another container, must not
        // click on the forwarded events.
        UgenoView inner = new UgenoView(context, new View(context));
        int[] innerClicks = {0};
        inner.setClickListener((view, event, info) -> innerClicks[0]++, new ClickInfo(new FrameLayout(context)));
        container.addView(inner.getView());
        // Measuring and laying out give the inner view the container's 200 by 200 bounds, so
        // forwarded events at (10, 10) fall on it. Without layout the inner view would have no
        // size, and the no-click check would prove nothing.
        container.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 200, 200);

        UgenoView overlay = new UgenoView(context, new View(context));
        ClickInfo info = new ClickInfo(container);
        overlay.setClickListener(counter, info);
        gesture(overlay.getView(), 10);
        assertEquals(1, clicks);
        assertEquals(0, innerClicks[0]);
        // The tap reaches the container as DOWN and then UP, and nothing else.
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), received);

        gesture(overlay.getView(), 10 + 5 * slop);
        assertEquals(1, clicks);
        assertEquals(1, info.getSlideCount());
        // Five events: DOWN and UP from the tap, plus DOWN, MOVE and UP from the slide. The slide
        // is forwarded in full even though it does not click, and it counts once in the info's
        // slide count.
        assertEquals(5, received.size());
        assertEquals(0, innerClicks[0]);
    }
}
