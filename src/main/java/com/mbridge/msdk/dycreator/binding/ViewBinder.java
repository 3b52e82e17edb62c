/*
 * Binds dynamically built splash views to their data, click handling, effects and report fields
 * through four observer subjects that one process-wide binder owns. The constructor makes the
 * view, click, effect and report subjects. attachViewModel hands them to a view model, and
 * observeData, observeEffect, observeReport and bindAction register one callback per view together
 * with that view's id. When a subject fires with a BaseViewData, the callback reads the view's
 * descriptor string and routes to bindDataValue, applyEffect, bindReportData or bindClickListener.
 * Those methods set text, images, visibility, countdown text or a shake task. Shakes and the
 * countdown reaching zero post SplashResData events to EventBus, and release clears state and
 * nulls the singleton.
 */
package com.mbridge.msdk.dycreator.binding;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.baseview.MBApkInfoView;
import com.mbridge.msdk.dycreator.baseview.MBFeedBack;
import com.mbridge.msdk.dycreator.baseview.MBLogoTextView;
import com.mbridge.msdk.dycreator.baseview.MBSplashClickView;
import com.mbridge.msdk.dycreator.baseview.MBSplashImageBgView;
import com.mbridge.msdk.dycreator.baseview.MBSplashPortView;
import com.mbridge.msdk.dycreator.baseview.MBSplashShakeView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.response.SplashResData;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.bus.EventBus;
import com.mbridge.msdk.dycreator.listener.DyCountDownListenerWrapper;
import com.mbridge.msdk.dycreator.listener.action.EAction;
import com.mbridge.msdk.dycreator.subjectfactory.SubjectFactory;
import com.mbridge.msdk.dycreator.subjectfactory.SubjectFactory.SubjectType;
import com.mbridge.msdk.dycreator.utils.ViewUtils;
import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;
import com.mbridge.msdk.dycreator.viewmodel.BaseViewModel;
import com.mbridge.msdk.dycreator.viewobserver.ClickCallback;
import com.mbridge.msdk.dycreator.viewobserver.ClickSubject;
import com.mbridge.msdk.dycreator.viewobserver.EffectCallback;
import com.mbridge.msdk.dycreator.viewobserver.EffectSubject;
import com.mbridge.msdk.dycreator.viewobserver.ReportCallback;
import com.mbridge.msdk.dycreator.viewobserver.ReportSubject;
import com.mbridge.msdk.dycreator.viewobserver.ViewCallback;
import com.mbridge.msdk.dycreator.viewobserver.ViewSubject;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.foundation.controller.SDKController;
import com.mbridge.msdk.foundation.feedback.FeedbackManager;
import com.mbridge.msdk.foundation.same.image.ImageLoadListener;
import com.mbridge.msdk.foundation.same.image.ImageLoader;
import com.mbridge.msdk.foundation.tools.BitmapUtils;
import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.shake.ShakeManager;
import com.mbridge.msdk.shake.ShakeTask;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Final class with a private constructor, so getInstance is the only way to obtain a binder;
 * release discards the current one.
 */
public final class ViewBinder {
    /**
     * The four subjects are created once per binder. attachViewModel passes these same objects to
     * the view model, so the view model and the observe methods here share the same subject
     * objects.
     */
    private ViewSubject viewSubject;
    private ClickSubject clickSubject;
    private EffectSubject effectSubject;
    private ReportSubject reportSubject;

    /**
     * Held only so release can drop the reference; nothing in this class reads it otherwise.
     */
    private BaseViewModel viewModel;
    /**
     * volatile so a thread that sees a non-null instance outside the lock also sees a fully
     * constructed binder.
     */
    private static volatile ViewBinder instance;
    private ViewBinder() {
        // Each cast relies on the factory returning the subject class that matches the requested
        // SubjectType; a mismatch would throw ClassCastException out of getInstance.
        viewSubject = (ViewSubject) SubjectFactory.getInstance().createSubject(SubjectType.VIEW_OBSERVER);
        clickSubject = (ClickSubject) SubjectFactory.getInstance().createSubject(SubjectType.CLICK_OBSERVER);
        effectSubject = (EffectSubject) SubjectFactory.getInstance().createSubject(SubjectType.EFFECT_OBSERVER);
        reportSubject = (ReportSubject) SubjectFactory.getInstance().createSubject(SubjectType.REPORT_OBSERVER);
    }
    /**
     * Double-checked locking: the unlocked check keeps the common path cheap, and the second check
     * inside the lock stops two threads that both saw null from each building a binder.
     */
    public static ViewBinder getInstance() {
        if (instance == null) {
            synchronized (ViewBinder.class) {
                if (instance == null) {
                    instance = new ViewBinder();
                }
            }
        }
        return instance;
    }
    /**
     * One shake task is shared by the whole binder. Each shake bind unregisters and drops the
     * earlier one, so the task always holds the latest view and data.
     */
    private ShakeTask shakeTask;
    /**
     * Builds a task only when data and its effect option are non-null, shaking is visible and no
     * task exists yet; in every other case it returns the current shakeTask, which may be null.
     * The shake time is multiplied by 1000 before it is passed on, so an option time of 3 becomes
     * 3000.
     */
    private ShakeTask ensureShakeTask(final View v, final MBSplashData data) {
        try {
            if (data != null) {
                DyOption option = data.getEffectData();
                if (option != null) {
                    if (option.isShakeVisible()) {
                        if (shakeTask == null) {
                            // The anonymous task captures v and data from this call; because an
                            // existing task is returned as is, later calls with other views keep
                            // the first view and data until the field is cleared.
                            shakeTask = new ShakeTask(option.getShakeStrenght(), option.getShakeTime() * 1000) {
                                @Override
                                public void onShake() {
                                    if (v != null) {
                                        try {
                                            // Only react to a shake while the view is actually on screen
                                            if (v.getGlobalVisibleRect(new Rect())) {
                                                SplashResData resData = new SplashResData();
                                                // The click type is written onto the shared data
                                                // object before it is wrapped, so anything reading
                                                // this data later sees the shake-sourced value.
                                                data.setClickType(4);
                                                resData.setBaseViewData(data);
                                                resData.seteAction(EAction.DOWNLOAD);
                                                // Posting a DOWNLOAD action through EventBus hands
                                                // the shake off to whichever subscriber handles
                                                // splash results.
                                                EventBus.getDefault().post(resData);
                                                // Unregistering right after the post means a single
                                                // shake produces one event; later shakes are ignored
                                                // until the task is registered again.
                                                ShakeManager.getInstance().unregister(shakeTask);
                                            }
                                        } catch (Exception e) {
                                            // Errors during a shake are only logged, so a failing
                                            // post never propagates into the shake detection code.
                                            DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
                                        }
                                    }
                                }
                            };
                        }
                    }
                }
            }
        } catch (Exception e) {
            // If building the task fails, the field keeps its previous value, which is what gets
            // returned.
            DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
        }
        return shakeTask;
    }

    /**
     * Only BaseViewData gets a listener; any other bind type leaves the view's existing click
     * listener untouched.
     */
    private void bindClickListener(View view, Object bindData) {
        if (view == null || bindData == null) {
            return;
        }
        if (bindData instanceof BaseViewData) {
            view.setOnClickListener(new ViewClickListener((BaseViewData) bindData));
        }
    }

    /**
     * Routes a bound value by view type. TextViews get the value's string form; ImageViews accept
     * an Integer as a drawable resource id or a String as an image to load. Other view types and a
     * null value do nothing.
     */
    private void applyViewValue(View view, Object value, BaseViewData viewData) {
        if (view == null || value == null) {
            return;
        }
        try {
            if (view instanceof TextView) {
                // A fixed token taken from adjustValue is replaced by a real newline, so bound
                // text carrying that token renders on several lines.
                try {
                    ((TextView) view).setText(String.valueOf(value).replace(UnityPlayerActivity.adjustValue("321E"), "\n"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (view instanceof ImageView) {
                // Both checks run independently, but a value can only be one of the two types, so
                // at most one branch applies.
                if (value instanceof Integer) {
                    ((ImageView) view).setImageResource((int) value);
                }
                if (value instanceof String) {
                    // The bitmap is handled in the listener, not inline. A missing or recycled
                    // bitmap, or a failed load, gives the view a gray background instead.
                    ImageLoader.getInstance(SDKController.getInstance().getContext())
                            .load(value.toString(), new ImageLoadListener() {
                                @Override
                                public void onSuccessLoad(Bitmap bitmap, String url) {
                                    try {
                                        if (bitmap == null || bitmap.isRecycled()) {
                                            ((ImageView) view).setBackgroundColor(Color.GRAY);
                                            return;
                                        }
                                        // Landscape means strictly wider than tall, so an 800x800
                                        // image counts as portrait here.
                                        boolean isLandspace = false;
                                        if (bitmap.getWidth() > bitmap.getHeight()) {
                                            isLandspace = true;
                                        }
                                        // An effect orientation of 1 defers to the current screen orientation
                                        int effectOrientation = viewData.getEffectData().getOrientation();
                                        if (effectOrientation == 1) {
                                            effectOrientation = view.getResources().getConfiguration().orientation;
                                        }
                                        // Portrait screen. A landscape image hides the foreground
                                        // view's parent and shows a blurred, center-cropped copy
                                        // in the background view. A portrait image shows in the
                                        // foreground with FIT_CENTER and hides the background.
                                        // Example: a 1200x600 image on a portrait screen hides the
                                        // MBSplashPortView's parent container entirely.
                                        if (effectOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                            if (isLandspace) {
                                                if (view instanceof MBSplashPortView) {
                                                    if (view.getParent() != null) {
                                                        ((ViewGroup) view.getParent()).setVisibility(View.GONE);
                                                    }
                                                    return;
                                                } else if (view instanceof MBSplashImageBgView) {
                                                    view.setVisibility(View.VISIBLE);
                                                    Bitmap blur = BitmapUtils.blurBitmap(bitmap);
                                                    ((MBSplashImageBgView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    ((MBSplashImageBgView) view).setImageBitmap(blur);
                                                    return;
                                                }
                                            } else {
                                                if (view instanceof MBSplashPortView) {
                                                    view.setVisibility(View.VISIBLE);
                                                    ((MBSplashPortView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                    ((MBSplashPortView) view).setImageBitmap(bitmap);
                                                    return;
                                                } else if (view instanceof MBSplashImageBgView) {
                                                    view.setVisibility(View.GONE);
                                                    return;
                                                } else if (view instanceof InterBase) {
                                                    String effectDes = ((InterBase) view).getEffectDes();
                                                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                                                    if (viewGroup != null) {
                                                        ViewUtils.runEffect(effectDes, viewGroup, true);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Any orientation other than portrait lands here. A
                                            // landscape image fills the foreground with FIT_XY.
                                            // The background view is set GONE yet still receives
                                            // the blurred bitmap, so it holds an image if it is
                                            // later made visible.
                                            if (isLandspace) {
                                                if (view instanceof MBSplashPortView) {
                                                    view.setVisibility(View.VISIBLE);
                                                    ((MBSplashPortView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                                                    ((ImageView) view).setImageBitmap(bitmap);
                                                    return;
                                                } else if (view instanceof MBSplashImageBgView) {
                                                    view.setVisibility(View.GONE);
                                                    Bitmap blur = BitmapUtils.blurBitmap(bitmap);
                                                    ((MBSplashImageBgView) view).setImageBitmap(blur);
                                                    return;
                                                } else if (view instanceof InterBase) {
                                                    String effectDes = ((InterBase) view).getEffectDes();
                                                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                                                    if (viewGroup != null) {
                                                        ViewUtils.runEffect(effectDes, viewGroup, true);
                                                    }
                                                }
                                            } else {
                                                // A portrait image on a non-portrait screen shows in
                                                // the foreground with whatever scale type the view
                                                // already has, next to a blurred, center-cropped
                                                // background.
                                                if (view instanceof MBSplashPortView) {
                                                    view.setVisibility(View.VISIBLE);
                                                    ((MBSplashPortView) view).setImageBitmap(bitmap);
                                                    return;
                                                } else if (view instanceof MBSplashImageBgView) {
                                                    view.setVisibility(View.VISIBLE);
                                                    Bitmap blur = BitmapUtils.blurBitmap(bitmap);
                                                    ((MBSplashImageBgView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                    ((MBSplashImageBgView) view).setImageBitmap(blur);
                                                    return;
                                                } else if (view instanceof InterBase) {
                                                    String effectDes = ((InterBase) view).getEffectDes();
                                                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                                                    if (viewGroup != null) {
                                                        ViewUtils.runEffect(effectDes, viewGroup, true);
                                                    }
                                                }
                                            }

                                        }
                                        ((ImageView) view).setImageBitmap(bitmap);
                                    } catch (Exception e) {
                                        DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailedLoad(String message, String url) {
                                    // Failure leaves the previous image in place and only changes
                                    // the background color.
                                    if (view != null) {
                                        ((ImageView) view).setBackgroundColor(Color.GRAY);
                                    }

                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles string actions for leaf views. One action string sets up the skip countdown on a
     * TextView; another sets visibility for the feedback view and the logo view. Non-string
     * actions do nothing.
     */
    private void applyViewAction(final View view, Object action, final Object bindData) {
        if (action != null && action instanceof String) {


            final BaseViewData viewData = (BaseViewData) bindData;
            String actionStr = action.toString();
            final String countDownAction = UnityPlayerActivity.adjustValue("0D1F180F1A0508121C");
            if (actionStr.equals(countDownAction)) {
                if (view != null && view instanceof TextView && viewData != null) {
                    final TextView textView = (TextView) view;
                    // The text present at bind time is captured once and used as the base for
                    // every later tick, so each update rebuilds the label instead of appending to
                    // it.
                    final String text = (String) textView.getText();
                    final String suffix = DeviceUtils.getSkipText(view.getContext());
                    boolean enable = false;
                    // Without effect data the countdown starts at 5 with skipping disabled; with
                    // effect data both values come from the option.
                    int time = 5;
                    DyOption dyOption = viewData.getEffectData();
                    if (dyOption != null) {
                        enable = dyOption.isCanSkip();
                        time = dyOption.getCountDownTime();
                    }
                    textView.setText(ViewUtils.buildCountDownText(enable, time, text, suffix));
                    // A final copy is needed so the anonymous listener can capture the skip flag.
                    final boolean finalEnable = enable;
                    // The listener is stored on the effect data, which will call it with the
                    // remaining seconds. For example, 3 rebuilds the label with 3 from the
                    // captured text and suffix, while 0 posts a CLOSE action and leaves the label
                    // unchanged.
                    viewData.getEffectData().setDyCountDownListenerWrapper(new DyCountDownListenerWrapper() {
                        @Override
                        public void getCountDownValue(int secondsLeft) {
                            // The countdown reaching zero closes the splash
                            if (secondsLeft == 0) {
                                SplashResData resData = new SplashResData();
                                resData.seteAction(EAction.CLOSE);
                                EventBus.getDefault().post(resData);
                            } else {
                                ((TextView) view).setText(ViewUtils.buildCountDownText(finalEnable, secondsLeft, text, suffix));
                            }
                        }
                    });
                }
            }
            // This action string is recognised but has an empty branch, so it has no effect on
            // leaf views.
            String ignoredAction = UnityPlayerActivity.adjustValue("0F1E040C");

            if (actionStr.equals(ignoredAction)) {
            } else if (actionStr.equals(UnityPlayerActivity.adjustValue("18191E080C0D02"))) {
                if (view instanceof MBFeedBack) {
                    if (FeedbackManager.getInstance().isEnabled()) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                if (view instanceof MBLogoTextView) {
                    if (viewData != null && viewData.getEffectData() != null) {
                        // Clearing all four compound drawables removes the logo image while
                        // keeping the text. Nothing here restores them if the logo later becomes
                        // visible.
                        if (!viewData.getEffectData().isLogoVisible()) {
                            ((MBLogoTextView) view).setCompoundDrawables(null, null, null, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles string actions for container views: a shake action that registers or unregisters the
     * shared shake task, and a visibility action for the app info view.
     */
    private void applyGroupAction(ViewGroup viewGroup, Object action, BaseViewData viewData) {
        if (action != null && action instanceof String) {
            String actionStr = action.toString();

            String shakeAction = UnityPlayerActivity.adjustValue("191F0F030204");
            if (actionStr.equals(shakeAction)) {
                if (viewGroup instanceof MBSplashShakeView) {
                    boolean enable = viewData.getEffectData().isShakeVisible();
                    if (enable) {
                        // The earlier task is unregistered and dropped first, so re-binding
                        // registers one task built for this view and data.
                        if (shakeTask != null) {
                            ShakeManager.getInstance().unregister(shakeTask);
                            shakeTask = null;
                        }
                        // shakeTask was just cleared and the shake flag was read from the same
                        // effect data, so ensureShakeTask builds a fresh task bound to this group
                        // and data.
                        ShakeManager.getInstance().register(ensureShakeTask(viewGroup, (MBSplashData) viewData));
                    } else {
                        // Disabling only unregisters; the field keeps the task, so release still
                        // unregisters it and the next enable replaces it.
                        if (shakeTask != null) {
                            ShakeManager.getInstance().unregister(shakeTask);
                        }
                    }

                }
            }
            String visibilityAction = UnityPlayerActivity.adjustValue("18191E080C0D02");
            if (actionStr.equals(visibilityAction)) {
                // Three outcomes: enabled with non-empty app info on MBSplashData shows the view;
                // enabled without info uses INVISIBLE, which keeps its layout space; disabled uses
                // GONE.
                if (viewGroup instanceof MBApkInfoView) {
                    boolean enable = viewData.getEffectData().isApkInfoVisible();
                    if (enable) {
                        if (viewData != null && viewData instanceof MBSplashData && !TextUtils.isEmpty(((MBSplashData) viewData).getAppInfo())) {
                            viewGroup.setVisibility(View.VISIBLE);
                        } else {
                            viewGroup.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        viewGroup.setVisibility(View.GONE);
                    }
                }
            }
            // This action string is recognised for groups too, with an empty branch.
            String ignoredAction = UnityPlayerActivity.adjustValue("0F1E040C");
            if (actionStr.equals(ignoredAction)) {
            }
        }
    }

    /**
     * Dispatches the view's effect descriptor to the group or leaf handler; a view with an empty
     * descriptor is skipped. Any exception is printed and swallowed, so one bad view does not stop
     * the subject from notifying others.
     */
    private void applyEffect(InterBase interBase, Object bindData) {
        if (interBase == null || bindData == null) {
            return;
        }
        String effectDes = interBase.getEffectDes();
        if (!TextUtils.isEmpty(effectDes)) {
            try {
                if (interBase instanceof ViewGroup) {
                    // bindData is cast to BaseViewData only on the group path; the leaf path
                    // passes the raw object and casts inside applyViewAction.
                    applyGroupAction((ViewGroup) interBase, effectDes, (BaseViewData) bindData);
                } else {
                    if (interBase instanceof View) {
                        applyViewAction((View) interBase, effectDes, bindData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each add method does nothing when its subject is null. Otherwise it registers the callback
     * together with the id given, which the observe methods take from the view.
     */
    private void addClickObserver(ClickCallback observer, int id) {
        if (clickSubject != null) {
            clickSubject.addObserver(observer, id);
        }
    }

    private void addEffectObserver(EffectCallback observer, int id) {
        if (effectSubject != null) {
            effectSubject.addObserver(observer, id);
        }
    }

    private void addReportObserver(ReportCallback observer, int id) {
        if (reportSubject != null) {
            reportSubject.addObserver(observer, id);
        }
    }

    private void addViewObserver(ViewCallback observer, int id) {
        if (viewSubject != null) {
            viewSubject.addObserver(observer, id);
        }
    }

    /**
     * Drives visibility of the click and shake containers from effect flags. A null or empty value
     * leaves the view's visibility as it was even when the flag allows showing it. Example: click
     * button visible and shake visible gives GONE for the click view, and the shake view shows if
     * the value is non-empty.
     */
    private void bindGroupVisibility(ViewGroup viewGroup, Object value, BaseViewData viewData) {
        if (viewGroup == null) {
            return;
        }
        if (viewGroup instanceof MBSplashClickView) {
            if (viewData != null && viewData.getEffectData() != null && viewData.getEffectData().isClickButtonVisible()) {
                // The click button gives way to the shake view when shaking is enabled
                if (viewData.getEffectData().isShakeVisible()) {
                    viewGroup.setVisibility(View.GONE);
                } else {
                    if (value != null && !TextUtils.isEmpty(value.toString())) {
                        viewGroup.setVisibility(View.VISIBLE);
                        ((MBSplashClickView) viewGroup).initView(value.toString());
                    }
                }

            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }
        // Checked separately from the click view, so the same effect flags decide both containers
        // in one pass.
        if (viewGroup instanceof MBSplashShakeView) {
            if (viewData != null && viewData.getEffectData() != null && viewData.getEffectData().isShakeVisible()) {
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    viewGroup.setVisibility(View.VISIBLE);
                    ((MBSplashShakeView) viewGroup).initView(value.toString());
                }
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the bind data to the view only when the view has a report descriptor and the data is
     * a BaseViewData with non-null bind data; otherwise the view's report state is not touched.
     */
    private void bindReportData(InterBase interBase, Object bindData) {
        if (interBase == null || bindData == null) {
            return;
        }
        String reportDes = interBase.getReportDes();
        if (!TextUtils.isEmpty(reportDes)) {
            try {
                if (bindData instanceof BaseViewData) {
                    if (((BaseViewData) bindData).getBindData() != null) {
                        interBase.setDynamicReport(reportDes, ((BaseViewData) bindData).getBindData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pulls a value from bindData using the view's descriptor through ViewUtils.extractValue and
     * hands it to the group or leaf binder. A missing descriptor or a null extracted value binds
     * nothing.
     */
    private void bindDataValue(InterBase interBase, Object bindData) {
        if (interBase == null || bindData == null) {
            return;
        }

        String bindDataDes = interBase.getBindDataDes();
        if (!TextUtils.isEmpty(bindDataDes)) {
            try {
                // Containers get their visibility and text bound. Leaf views receive the value
                // itself.
                Object value = ViewUtils.extractValue(bindData, bindDataDes);
                if (value == null) {
                    return;
                }
                if (interBase instanceof ViewGroup) {
                    bindGroupVisibility((ViewGroup) interBase, value, (BaseViewData) bindData);
                } else if (interBase instanceof View) {
                    applyViewValue((View) interBase, value, (BaseViewData) bindData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only descriptors beginning with the click prefix register anything: a ClickCallback that
     * attaches the listener when the click subject fires. The other recognised descriptor strings
     * fall into empty branches, and errors are logged.
     */
    public void bindAction(final View view) {
        try {
            if (view != null && view instanceof InterBase) {
                String actionDes = ((InterBase) view).getActionDes();
                if (!TextUtils.isEmpty(actionDes)) {
                    if (actionDes.startsWith(UnityPlayerActivity.adjustValue("0D1C040205"))) {
                        ClickCallback clickCallback = new ClickCallback(){
                            @Override
                            public void onEvent(Object bindData) {
                                if (bindData == null) {
                                    return;
                                }
                                try {
                                    // ViewUtils.canBindAction decides per notification whether
                                    // this view may take the click listener for the given data; if
                                    // it returns false, no listener is set.
                                    if (ViewUtils.canBindAction(view, (BaseViewData) bindData)) {
                                        bindClickListener(view, bindData);
                                    }
                                } catch (Exception e) {
                                    DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
                                }
                            }
                        };
                        // Registration happens now, but the listener is only set when the click
                        // subject later notifies with non-null data.
                        addClickObserver(clickCallback, view.getId());
                    } else {
                        if (actionDes.equals(UnityPlayerActivity.adjustValue("031F1B04")) || actionDes.equals(UnityPlayerActivity.adjustValue("021F030631020B0C1105"))) {
                        } else {
                            if (actionDes.equals(UnityPlayerActivity.adjustValue("191F0F030204"))) {
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
        }
    }

    /**
     * Passing null forgets the current model but does not detach the subjects from a model
     * attached earlier.
     */
    public void attachViewModel(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        if (this.viewModel != null) {
            this.viewModel.setClickSubject(clickSubject);
            this.viewModel.setConcreteSubject(viewSubject);
            this.viewModel.setEffectSubject(effectSubject);
            this.viewModel.setReportSubject(reportSubject);
        }
    }

    /**
     * Clears the click, view and effect observers, drops the view model and unregisters the shake
     * task. Setting instance to null makes the next getInstance build a fresh binder. Code still
     * holding this object keeps its old subjects.
     */
    public synchronized void release() {
        if (clickSubject != null) {
            clickSubject.clear();
        }
        if (viewSubject != null) {
            viewSubject.clear();
        }
        if (effectSubject != null) {
            effectSubject.clear();
        }
        if (viewModel != null) {
            viewModel = null;
        }
        if (shakeTask != null) {
            ShakeManager.getInstance().unregister(shakeTask);
            shakeTask = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Registers a callback that binds data values into the view when the view subject fires.
     * Non-InterBase views are still registered, but their callback does nothing.
     */
    public void observeData(final View view) {
        ViewCallback dataObserver = new ViewCallback() {
            @Override
            public void onEvent(Object bindData) {
                try {
                    if (view instanceof InterBase) {
                        bindDataValue((InterBase) view, bindData);
                    }
                } catch (Exception e) {
                    DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
                }
            }
        };
        addViewObserver(dataObserver, view.getId());
    }

    /**
     * Same registration pattern on the effect subject: each notification reruns applyEffect for
     * this view with the new data.
     */
    public void observeEffect(final View view) {
        addEffectObserver(new EffectCallback() {
            @Override
            public void onEvent(Object bindData) {
                try {
                    if (view instanceof InterBase) {
                        applyEffect((InterBase) view, bindData);
                    }
                } catch (Exception e) {
                    DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
                }
            }
        }, view.getId());
    }

    /**
     * Same pattern on the report subject; a notification whose data has no bind data leaves the
     * view's report state unchanged.
     */
    public void observeReport(final View view) {
        addReportObserver(new ReportCallback() {
            @Override
            public void onEvent(Object bindData) {
                try {
                    if (view instanceof InterBase) {
                        bindReportData((InterBase) view, bindData);
                    }
                } catch (Exception e) {
                    DebugLog.e(UnityPlayerActivity.adjustValue("233229001A00250C1C0A190306"), e.getMessage());
                }
            }
        }, view.getId());
    }
}
