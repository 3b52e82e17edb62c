/*
 * Drives ViewBinder end to end. Views carry Descriptors (a bind path, an effect, a report key and
 * an action) and are registered through observe. Data is pushed by attaching a new BaseViewModel
 * and setting MBSplashData on it. The tests then read the views, the accelerometer listener and
 * the events posted on the default EventBus. Image loads complete asynchronously, so await polls
 * while idling the main looper. tearDown releases the singleton and turns feedback off, so each
 * test starts with a new binder and no leftover listeners.
 */
package com.mbridge.msdk.dycreator.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.MBApkInfoView;
import com.mbridge.msdk.dycreator.baseview.MBFeedBack;
import com.mbridge.msdk.dycreator.baseview.MBLogoTextView;
import com.mbridge.msdk.dycreator.baseview.MBSplashClickView;
import com.mbridge.msdk.dycreator.baseview.MBSplashImageBgView;
import com.mbridge.msdk.dycreator.baseview.MBSplashPortView;
import com.mbridge.msdk.dycreator.baseview.MBSplashShakeView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase.Descriptors;
import com.mbridge.msdk.dycreator.binding.response.SplashResData;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.bus.EventBus;
import com.mbridge.msdk.dycreator.listener.action.EAction;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.feedback.FeedbackManager;
import com.mbridge.msdk.shake.ShakeManager;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewBinderTest {
    /**
     * Effect and action keys for the descriptors, built from encoded values.
     */
    private static final String VISIBILITY = UnityPlayerActivity.adjustValue("18191E080C0D02");
    private static final String COUNT_DOWN = UnityPlayerActivity.adjustValue("0D1F180F1A0508121C");
    private static final String SHAKE = UnityPlayerActivity.adjustValue("191F0F030204");
    private static final String CLICK = UnityPlayerActivity.adjustValue("0D1C040205");

    /**
     * Holds the PNG files written by png; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A caller's campaign data, read by the views' bind descriptors. */
    public record Ad(String title, String imageUrl, String cta) {
    }

    private Activity activity;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private ViewBinder binder;
    /**
     * Gives each observed view a distinct id, starting at 1.
     */
    private int nextId = 1;
    private final List<SplashResData> posted = new ArrayList<>();
    /**
     * Collects every event posted to the default bus. The cast means an event of any other type
     * fails the test with a ClassCastException.
     */
    private final EventBus.Subscriber subscriber = event -> posted.add((SplashResData) event);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller is initialised first, because its context is what provides the sensor
        // service below.
        SDKController.getInstance().init(activity, "app");
        Context app = SDKController.getInstance().getContext();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The shake helper sends its readings through this shadow manager and sensor.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        EventBus.getDefault().register(subscriber);
        binder = ViewBinder.getInstance();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        ViewBinder.getInstance().release();
        FeedbackManager.getInstance().setEnabled(false);
    }

    private static Descriptors des(String bind, String effect, String report, String action) {
        return new Descriptors(bind, effect, report, action);
    }

    /**
     * Registers the view for data, effect, report and action in one step, so each test can declare
     * its views inline.
     */
    private <V extends View> V observe(V view) {
        view.setId(nextId++);
        binder.observeData(view);
        binder.observeEffect(view);
        binder.observeReport(view);
        binder.bindAction(view);
        return view;
    }

    private static MBSplashData splash(DyOption option, Ad ad, String appInfo) {
        MBSplashData data = new MBSplashData();
        data.setEffectData(option);
        data.setBindData(ad);
        data.setAppInfo(appInfo);
        return data;
    }

    /**
     * A new model is attached before its data is set, so the binder sees the data arrive.
     */
    private void publish(MBSplashData data) {
        BaseViewModel model = new BaseViewModel();
        binder.attachViewModel(model);
        model.setData(data);
    }

    /**
     * Writes a blank PNG of the given size and returns its file URI, so the image code reads real
     * dimensions such as 40 by 80.
     */
    private String png(int width, int height) throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and draining the main looper each time, so it waits
     * about 5 seconds before the final assert fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns null until a bitmap has been set, which is what the await conditions wait for.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Sends one accelerometer reading with gravity plus the given strength on the z axis. Sensor
     * timestamps are in nanoseconds, so millis is multiplied by 1,000,000.
     */
    private void shake(float strength, long millis) {
        float[] values = {0, 0, SensorManager.GRAVITY_EARTH + strength};
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values)
                .setTimestamp(millis * 1000000L).build());
    }

    @Test
    public void bindsASplashToItsViews() throws Exception {
        MBLogoTextView title = observe(new MBLogoTextView(activity, des("bindData.title", null, "show", null)));
        MBSplashPortView port = observe(new MBSplashPortView(activity, des("bindData.imageUrl", null, null, null)));
        MBSplashImageBgView bg = observe(new MBSplashImageBgView(activity, des("bindData.imageUrl", null, null, null)));
        MBSplashClickView click = observe(new MBSplashClickView(activity, des("bindData.cta", null, null, CLICK)));
        DyOption option = new DyOption();
        option.setOrientation(1);
        option.setClickButtonVisible(true);
        Ad ad = new Ad("Fast" + UnityPlayerActivity.adjustValue("321E") + "Car", png(40, 80), "Buy");
        MBSplashData data = splash(option, ad, null);

        publish(data);

        assertEquals("Fast\nCar", title.getText().toString());
        // The report key "show" maps back to the bound Ad object itself.
        assertSame(ad, title.getDescriptors().getDynamicReport("show"));
        assertEquals(View.VISIBLE, click.getVisibility());
        assertEquals("Buy", ((TextView) click.getChildAt(0)).getText().toString());
        // On a portrait screen, a portrait image shows in the port view fitted to center and the
        // background view is hidden. The loaded bitmap keeps its 80-pixel height.
        await(() -> bitmapOf(port) != null && bg.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, port.getVisibility());
        assertEquals(ImageView.ScaleType.FIT_CENTER, port.getScaleType());
        assertEquals(80, bitmapOf(port).getHeight());

        // The click action posts exactly one DOWNLOAD event, which carries the same data object
        // that was published.
        click.performClick();
        assertEquals(1, posted.size());
        assertEquals(EAction.DOWNLOAD, posted.get(0).geteAction());
        assertSame(data, posted.get(0).getBaseViewData());
    }

    @Test
    public void countDownRewritesItsTextAndClosesAtZero() {
        MBLogoTextView counter = observe(new MBLogoTextView(activity, des("bindData.title", COUNT_DOWN, null, null)));
        DyOption option = new DyOption();
        option.setCanSkip(true);
        option.setCountDownTime(5);
        // The count-down effect adds the current value and a skip suffix to the bound title "Ad ".
        // The starting value 5 comes from the option.
        publish(splash(option, new Ad("Ad ", null, null), null));
        assertEquals("Ad 5 Skip", counter.getText().toString());

        // Each value above zero passed to the wrapper's listener rewrites the text.
        option.getDyCountDownListenerWrapper().getCountDownValue(3);
        assertEquals("Ad 3 Skip", counter.getText().toString());
        option.getDyCountDownListenerWrapper().getCountDownValue(2);
        assertEquals("Ad 2 Skip", counter.getText().toString());
        assertTrue(posted.isEmpty());

        // At zero the text keeps the last value, and a CLOSE event is posted instead.
        option.getDyCountDownListenerWrapper().getCountDownValue(0);
        assertEquals("Ad 2 Skip", counter.getText().toString());
        assertEquals(1, posted.size());
        assertEquals(EAction.CLOSE, posted.get(0).geteAction());
    }

    @Test
    public void shakeRegistersOnceAndPostsDownloadOnlyWhileShown() {
        FrameLayout root = new FrameLayout(activity);
        MBSplashShakeView shakeView = observe(new MBSplashShakeView(activity, des("bindData.cta", SHAKE, null, null)));
        // The view starts at 0 by 0, so the first shakes happen while it takes up no space.
        root.addView(shakeView, new FrameLayout.LayoutParams(0, 0));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        DyOption option = new DyOption();
        option.setShakeVisible(true);
        option.setShakeStrenght(5);
        option.setShakeTime(1);
        publish(splash(option, new Ad(null, null, "Shake"), null));
        // a rebind with new data replaces the task that holds the first data
        MBSplashData data = splash(option, new Ad(null, null, "Shake"), null);
        publish(data);
        assertTrue(sensors.hasListener(ShakeManager.getInstance()));

        // A lasting shake while the view has no size on screen posts nothing.
        shake(8, 0);
        shake(8, 1000);
        assertTrue(posted.isEmpty());

        // A 100 by 100 size, applied by the layout pass on idle, makes the view count as shown.
        shakeView.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Strength 8 is above the option's 5, but the weak reading at 2500 breaks the run.
        // Counting from 2600, the reading at 3500 is only 900 ms in. The reading at 3600 reaches
        // the 1-second shake time and posts.
        shake(8, 2000);
        shake(1, 2500);
        shake(8, 2600);
        shake(8, 3500);
        assertTrue(posted.isEmpty());
        shake(8, 3600);
        assertEquals(1, posted.size());
        assertEquals(EAction.DOWNLOAD, posted.get(0).geteAction());
        assertSame(data, posted.get(0).getBaseViewData());
        // A shake-triggered download sets the data's click type to 4, and the accelerometer
        // listener is removed once it has fired.
        assertEquals(4, data.getClickType());
        assertFalse(sensors.hasListener(ShakeManager.getInstance()));
    }

    @Test
    public void clickAndShakeContainersAreExclusive() {
        // Click and shake are driven by one option set. At most one of the two is visible, and the
        // accelerometer listener exists only while shake is shown.
        MBSplashClickView click = observe(new MBSplashClickView(activity, des("bindData.cta", null, null, null)));
        MBSplashShakeView shakeView = observe(new MBSplashShakeView(activity, des("bindData.cta", SHAKE, null, null)));
        DyOption option = new DyOption();
        option.setClickButtonVisible(true);
        Ad ad = new Ad(null, null, "Go");
        publish(splash(option, ad, null));
        assertEquals(View.VISIBLE, click.getVisibility());
        assertEquals(View.GONE, shakeView.getVisibility());
        assertFalse(sensors.hasListener(ShakeManager.getInstance()));

        // With both options on, shake wins: the click view hides, and the shake view shows the CTA
        // text as its single child.
        option.setShakeVisible(true);
        publish(splash(option, ad, null));
        assertEquals(View.GONE, click.getVisibility());
        assertEquals(View.VISIBLE, shakeView.getVisibility());
        assertEquals("Go", ((TextView) shakeView.getChildAt(0)).getText().toString());
        assertEquals(1, shakeView.getChildCount());
        assertTrue(sensors.hasListener(ShakeManager.getInstance()));

        // With neither option on, both views are hidden and the listener is gone.
        option.setClickButtonVisible(false);
        option.setShakeVisible(false);
        publish(splash(option, ad, null));
        assertEquals(View.GONE, click.getVisibility());
        assertEquals(View.GONE, shakeView.getVisibility());
        assertFalse(sensors.hasListener(ShakeManager.getInstance()));
    }

    @Test
    public void apkInfoFeedbackAndLogoFollowTheirOptions() {
        MBApkInfoView apk = observe(new MBApkInfoView(activity, des(null, VISIBILITY, null, null)));
        MBFeedBack feedback = observe(new MBFeedBack(activity, des(null, VISIBILITY, null, null)));
        MBLogoTextView logo = observe(new MBLogoTextView(activity, des(null, VISIBILITY, null, null)));
        // A red 10 by 10 drawable is set as the logo's left compound drawable, so the test can see
        // whether it is kept or cleared.
        Drawable mark = new ColorDrawable(Color.RED);
        mark.setBounds(0, 0, 10, 10);
        logo.setCompoundDrawables(mark, null, null, null);
        DyOption option = new DyOption();
        option.setApkInfoVisible(true);
        option.setLogoVisible(true);
        FeedbackManager.getInstance().setEnabled(true);
        // Non-empty app info together with the apk option shows the apk view; feedback enabled
        // shows the feedback view.
        publish(splash(option, new Ad(null, null, null), "v1.0"));
        assertEquals(View.VISIBLE, apk.getVisibility());
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertSame(mark, logo.getCompoundDrawables()[0]);

        option.setLogoVisible(false);
        FeedbackManager.getInstance().setEnabled(false);
        // Empty app info leaves the apk view INVISIBLE rather than GONE. Feedback off hides its
        // view with GONE, and logo off clears the drawable.
        publish(splash(option, new Ad(null, null, null), ""));
        assertEquals(View.INVISIBLE, apk.getVisibility());
        assertEquals(View.GONE, feedback.getVisibility());
        assertNull(logo.getCompoundDrawables()[0]);

        option.setApkInfoVisible(false);
        // With the apk option off, the apk view is GONE even though app info is present.
        publish(splash(option, new Ad(null, null, null), "v1.0"));
        assertEquals(View.GONE, apk.getVisibility());
    }

    @Test
    public void imageFollowsOrientation() throws Exception {
        FrameLayout portParent = new FrameLayout(activity);
        MBSplashPortView port = observe(new MBSplashPortView(activity, des("bindData.imageUrl", null, null, null)));
        portParent.addView(port);
        MBSplashImageBgView bg = observe(new MBSplashImageBgView(activity, des("bindData.imageUrl", null, null, null)));
        DyOption option = new DyOption();
        option.setOrientation(1);
        Ad wide = new Ad(null, png(80, 40), null);

        // Portrait screen, landscape image: the port view's parent goes, a blurred background shows.
        publish(splash(option, wide, null));
        await(() -> bitmapOf(bg) != null);
        assertEquals(View.GONE, portParent.getVisibility());
        assertNull(port.getDrawable());
        assertEquals(View.VISIBLE, bg.getVisibility());
        assertEquals(ImageView.ScaleType.CENTER_CROP, bg.getScaleType());
        // The background bitmap still reports the source width of 80.
        assertEquals(80, bitmapOf(bg).getWidth());

        // Landscape, landscape image: the port view stretches, the background goes.
        option.setOrientation(2);
        publish(splash(option, wide, null));
        await(() -> bitmapOf(port) != null && bg.getVisibility() == View.GONE);
        assertEquals(ImageView.ScaleType.FIT_XY, port.getScaleType());

        // Landscape, portrait image: the port view keeps its scale type, the background shows.
        port.setScaleType(ImageView.ScaleType.CENTER);
        publish(splash(option, new Ad(null, png(40, 80), null), null));
        await(() -> bitmapOf(port).getHeight() == 80 && bg.getVisibility() == View.VISIBLE);
        assertEquals(ImageView.ScaleType.CENTER, port.getScaleType());

        // A failed load marks the view gray.
        publish(splash(option, new Ad(null, new File(tmp.getRoot(), "none.png").toURI().toString(), null), null));
        // A gray background marks a failed load. await is needed because the failure is reported
        // asynchronously.
        await(() -> port.getBackground() instanceof ColorDrawable);
        assertEquals(Color.GRAY, ((ColorDrawable) port.getBackground()).getColor());
    }

    @Test
    public void releaseGivesAFreshBinder() {
        MBLogoTextView before = observe(new MBLogoTextView(activity, des("bindData.title", null, null, null)));
        DyOption shaking = new DyOption();
        shaking.setShakeVisible(true);
        observe(new MBSplashShakeView(activity, des("bindData.cta", SHAKE, null, null)));
        publish(splash(shaking, new Ad(null, null, "Shake"), null));
        assertTrue(sensors.hasListener(ShakeManager.getInstance()));
        BaseViewModel oldModel = new BaseViewModel();
        binder.attachViewModel(oldModel);

        // Release removes the accelerometer listener and cuts the binder off from models attached
        // earlier. Setting data on the old model therefore leaves the old view's text empty.
        binder.release();
        assertFalse(sensors.hasListener(ShakeManager.getInstance()));
        oldModel.setData(splash(new DyOption(), new Ad("old", null, null), null));
        assertEquals("", before.getText().toString());

        // After release, the getter returns a new instance. Views observed by the old binder are
        // not carried over, so before stays empty while after is bound.
        ViewBinder fresh = ViewBinder.getInstance();
        assertNotSame(binder, fresh);
        binder = fresh;
        MBLogoTextView after = observe(new MBLogoTextView(activity, des("bindData.title", null, null, null)));
        publish(splash(new DyOption(), new Ad("new", null, null), null));
        assertEquals("new", after.getText().toString());
        assertEquals("", before.getText().toString());
    }
}
