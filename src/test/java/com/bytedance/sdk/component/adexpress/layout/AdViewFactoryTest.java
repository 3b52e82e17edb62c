/*
 * Builds the icon-and-text row and the loading indicator with AdViewFactory under Robolectric and
 * checks their view trees: child order and types, fixed view ids, the text color, and paddings,
 * margins and heights. Those sizes are given in dp and converted through ScreenUtils.dpToPx, so
 * the expected pixels follow the test device's density.
 */
package com.bytedance.sdk.component.adexpress.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdViewFactoryTest {

    /**
     * The application context every view here is built from, so the dp-to-pixel conversions in the
     * assertions use the same display metrics as the factory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buildsIconTextRowAndLoadingIndicator() {
        LinearLayout row = (LinearLayout) AdViewFactory.buildIconTextRow(context);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertEquals(2, row.getChildCount());
        assertTrue(row.getChildAt(0) instanceof ImageView);
        // The text view is found by its fixed id and must also be the row's second child, so the
        // id lookup and the child position have to agree.
        TextView text = row.findViewById(2097610747);
        assertSame(row.getChildAt(1), text);
        assertEquals(0xFFFFFFFF, text.getCurrentTextColor());
        assertEquals(ScreenUtils.dpToPx(context, 38), row.getPaddingLeft());
        assertEquals(ScreenUtils.dpToPx(context, 8),
                ((LinearLayout.LayoutParams) text.getLayoutParams()).leftMargin);

        LinearLayout loading = (LinearLayout) AdViewFactory.buildLoadingIndicator(context);
        LinearLayout inner = (LinearLayout) loading.getChildAt(0);
        FrameLayout bars = (FrameLayout) inner.getChildAt(0);
        // The three bars are stacked in one FrameLayout and matched to these ids by child index.
        // Each bar sits 7 dp lower than the one before, so their top margins are 0, 7 and 14 dp.
        int[] ids = {2097610751, 2097610750, 2097610749};
        int[] offsets = {0, 7, 14};
        for (int i = 0; i < ids.length; i++) {
            ImageView bar = loading.findViewById(ids[i]);
            assertSame(bars.getChildAt(i), bar);
            assertEquals(ImageView.ScaleType.FIT_XY, bar.getScaleType());
            assertEquals(ScreenUtils.dpToPx(context, offsets[i]),
                    ((FrameLayout.LayoutParams) bar.getLayoutParams()).topMargin);
        }
        // The label is looked up by id and must be the child at index 2 of the inner layout; the
        // bar frame is at index 0.
        TextView label = loading.findViewById(2097610748);
        assertSame(inner.getChildAt(2), label);
        assertEquals(ScreenUtils.dpToPx(context, 100), inner.getLayoutParams().height);
    }
}
