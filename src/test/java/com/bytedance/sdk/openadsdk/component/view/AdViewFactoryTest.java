package com.bytedance.sdk.openadsdk.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.component.render.RenderListener;
import com.bytedance.sdk.openadsdk.core.click.TouchInfo;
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

    private static final String TOUCH_ID = UnityPlayerActivity.adjustValue("0A051F001A08080B");
    private static final String INTERACTION = UnityPlayerActivity.adjustValue("0D1C0402053E140617001308");

    private ReportServer server;
    private Activity activity;
    private final AdInfo ad = new AdInfo();

    @Before
    public void setUp() throws Exception {
        server = new ReportServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.adId = "ad-1";
        ad.creativeType = 2;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject click(NativeAdView view) throws Exception {
        SparseArray<TouchInfo.TouchPoint> points = new SparseArray<TouchInfo.TouchPoint>();
        points.put(0, new TouchInfo.TouchPoint(3, 4, 100));
        view.onAdClick(view, 1, 2, 3, 4, points, true);
        JSONObject event = server.take();
        assertEquals("click", event.getString("tag"));
        return event.getJSONObject("extra");
    }

    @Test
    public void interactionClickReportsTheTouchId() throws Exception {
        ad.templateType = 4;
        ad.interactive = true;
        NativeAdView view = AdViewFactory.createInteractionView(ad, activity, () -> 77L, null);

        JSONObject extra = click(view);
        assertEquals(77, extra.getLong(TOUCH_ID));
        assertEquals(3, extra.getInt(INTERACTION));
        assertEquals(2, extra.getInt(UnityPlayerActivity.adjustValue("0D1C0402053E0617170F")));
        assertEquals("ad-1", extra.getJSONObject("extra_data").getString("ad_id"));
        assertEquals(3.0, extra.getJSONObject("touch").getJSONArray("points").getJSONObject(0).getDouble("x"), 0);
    }

    @Test
    public void bannerCarriesItsRootAndAnchor() {
        View anchor = new View(activity);
        anchor.setId(520093713);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(anchor);

        BannerAdView view = AdViewFactory.createTemplateView(ad, activity, () -> 5L);
        assertSame(content, view.getAdRootView());
        assertSame(anchor, view.getAnchorView());
    }

    @Test
    public void extraDataOnlyForTemplateTypeFourAndNonInteractiveReportsOne() throws Exception {
        ad.templateType = 2;
        class Rendered extends View implements RenderListener {
            Rendered() {
                super(activity);
            }
        }
        Rendered rendered = new Rendered();
        NativeAdView view = AdViewFactory.createBannerView(ad, activity, () -> 9L, rendered);
        assertSame(view, rendered.getParent());

        JSONObject extra = click(view);
        assertEquals(9, extra.getLong(TOUCH_ID));
        assertEquals(1, extra.getInt(INTERACTION));
        assertFalse(extra.has("extra_data"));
        assertTrue(extra.getBoolean("is_click"));
    }
}
