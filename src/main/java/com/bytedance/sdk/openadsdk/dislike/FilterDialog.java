/*
 * Shows a bottom-anchored feedback dialog in which the user types free text and submits it, with
 * its whole view tree built in code. onCreate builds the views into the fields, binds the click
 * and text listeners, widens the window, asks for the keyboard and registers the cancel callback,
 * in that order, because binding dereferences the views built first. Submit, close, cancel and
 * show each report to the DialogListener given to setEventListener, and the button paths go
 * through dismiss, which hides the keyboard before closing. The submit button is enabled while the
 * text is non-empty or the DislikeController supplies a non-empty tag, and a counter beside it
 * shows the current text length.
 */
package com.bytedance.sdk.openadsdk.dislike;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.AppContextProvider;
import com.bytedance.sdk.component.utils.ScreenUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

public class FilterDialog extends Dialog {

    /**
     * Set by setDislikeInfo from its description argument; the text prefilled in bindViews comes
     * from the controller's getDislikeTag, not from this field.
     */
    private String dislikeTag;

    /**
     * Source of the prefilled tag and receiver of the creative id; it may be null, and every use
     * in this class checks for that.
     */
    private final DislikeController contentSource;

    /**
     * May be null; each place that fires a callback checks it first, so the dialog still works
     * without a listener.
     */
    private DialogListener listener;
    /**
     * These views are created by buildContentView during onCreate, so they stay null until the
     * dialog is first shown; requestInputFocus and hideInputMethod check editText for that reason.
     */
    private com.bytedance.sdk.openadsdk.core.widget.SdkTextView submitButton;
    private com.bytedance.sdk.openadsdk.core.widget.SdkImageView closeButton;
    private com.bytedance.sdk.openadsdk.core.widget.SdkEditText editText;
    private com.bytedance.sdk.openadsdk.core.widget.SdkTextView counterView;
    private String dislikeId;
    private String extraInfo;
    /**
     * Root of the built content; hideInputMethod uses its window token to close the keyboard.
     */
    private com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout rootView;


    /**
     * Touch-outside cancelling is switched off here, but configureWindow switches it on again
     * during onCreate, so the later setting is the one in effect once the dialog is shown.
     */
    public FilterDialog(Context context, DislikeController contentSource) {
        super(context, ResourceUtils.getStyleId(context,
                UnityPlayerActivity.adjustValue("1A0432101B08040E2D01001908010F38011B0F1C0206")));
        this.setCanceledOnTouchOutside(false);
        this.contentSource = contentSource;
    }

    /**
     * Only cancellation, such as the back key or a touch outside once configureWindow allows it,
     * reaches onDialogCancel; the submit and close buttons call dismiss directly and report
     * through their own callbacks instead.
     */
    private void bindCancelListener() {
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogCancel();
                }
            }
        });
    }

    /**
     * Clearing the decor padding lets the sheet span the full screen width at the bottom edge.
     */
    private void configureWindow() {
        // These override the constructor's setting, so a tap outside the sheet cancels it and
        // fires the cancel callback.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        final Window window = this.getWindow();
        if (window != null) {
            if (window.getDecorView() != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            // Full width and content height, combined with bottom gravity below, pin the window as
            // a sheet along the lower screen edge.
            final WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Stacks a header (close icon plus centered title), a thin divider and a content area holding
     * the text box and a row with the counter and submit button. It assigns closeButton, editText,
     * counterView and submitButton as a side effect, which bindViews depends on, so it must run
     * before bindViews.
     */
    private com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout buildContentView(Context context) {
        final com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout rootFrm = new com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout(context);
        {
            rootFrm.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootFrm.setOrientation(LinearLayout.VERTICAL);
            rootFrm.setBackground(ResourceUtils.getDrawable(context,
                    UnityPlayerActivity.adjustValue("1A04320507120B0C190B2F09080F0D08022D0C17")));
        }
        final com.bytedance.sdk.openadsdk.core.widget.SdkRelativeLayout headerFrm = new com.bytedance.sdk.openadsdk.core.widget.SdkRelativeLayout(context);
        {
            headerFrm.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 48)));

            closeButton = new com.bytedance.sdk.openadsdk.core.widget.SdkImageView(context);
            // A 24dp square icon; with ALIGN_PARENT_RIGHT and 10dp top and right margins it sits
            // in the header's top-right corner.
            final int widthAndHeight = ScreenUtils.dpToPx(context, 24);
            final RelativeLayout.LayoutParams closeButtonLp = new RelativeLayout
                    .LayoutParams(widthAndHeight, widthAndHeight);
            closeButtonLp.addRule(RelativeLayout.START_OF);
            closeButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButtonLp.topMargin = closeButtonLp.rightMargin = ScreenUtils.dpToPx(context, 10);
            closeButton.setLayoutParams(closeButtonLp);
            closeButton.setClickable(true);
            closeButton.setFocusable(true);
            closeButton.setImageDrawable(ResourceUtils.getDrawable(context,
                    UnityPlayerActivity.adjustValue("1A04321507150B00100F023202020E14002D1D1501041A0E15")));

            final com.bytedance.sdk.openadsdk.core.widget.SdkTextView titleView = new com.bytedance.sdk.openadsdk.core.widget.SdkTextView(context);
            {
                final RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleViewLp.addRule(RelativeLayout.START_OF);
                titleViewLp.topMargin = ScreenUtils.dpToPx(context, 12);
                titleView.setLayoutParams(titleViewLp);
                // Marquee ellipsizing together with a single line keeps a long title on one row.
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleView.setGravity(Gravity.CENTER);
                titleView.setSingleLine(true);
                titleView.setText(ResourceUtils.getString(context,
                        UnityPlayerActivity.adjustValue("1A04320E1A0902172D1C150C12010F")));
                titleView.setTextColor(Color.parseColor(UnityPlayerActivity.adjustValue("4D415B50565354")));
                titleView.setTextSize(15);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            headerFrm.addView(closeButton);
            headerFrm.addView(titleView);
        }
        final View divider = new View(context);
        {
            divider.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dpToPx(context, 0.5f)));
            // 0.2 * 255 truncates to an alpha of 51, giving a faint divider line.
            divider.setBackgroundColor(Color.argb((int) (0.2 * 255.0f), 22, 24, 35));
        }
        final com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout contentFrm = new com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout(context);
        {
            contentFrm.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            contentFrm.setOrientation(LinearLayout.VERTICAL);

            editText = new com.bytedance.sdk.openadsdk.core.widget.SdkEditText(context);
            {
                // setFilters replaces the whole filter array, and bindViews later calls
                // applyTextFilters, which installs its own pair of filters in place of these.
                editText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(200),
                        new InputFilter.AllCaps()
                });

                final LinearLayout.LayoutParams editTextLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                editTextLp.leftMargin = ScreenUtils.dpToPx(context, 16);
                editTextLp.rightMargin = ScreenUtils.dpToPx(context, 16);
                editTextLp.topMargin = ScreenUtils.dpToPx(context, 11.5f);
                editText.setLayoutParams(editTextLp);
                // Four lines tall with text starting at the top, and no background so the box
                // blends into the sheet.
                editText.setLines(4);
                editText.setGravity(Gravity.TOP);
                editText.setTextSize(15);
                editText.setTextColor(Color.rgb(22, 24, 35));
                editText.setHintTextColor(Color.parseColor(UnityPlayerActivity.adjustValue("4D455A5058505F5741")));
                editText.setBackground(null);
                // Keeps the keyboard from switching to its fullscreen editor in landscape.
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
            // Horizontal row in which the counter takes the leftover width and the submit button
            // sits at the end.
            final com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout flowLayoutWrapper = new com.bytedance.sdk.openadsdk.core.widget.SdkLinearLayout(context);
            {
                final LinearLayout.LayoutParams flowLayoutWrapperLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                {
                    flowLayoutWrapper.setPadding(
                            ScreenUtils.dpToPx(context, 16), ScreenUtils.dpToPx(context, 17), ScreenUtils.dpToPx(context, 16), ScreenUtils.dpToPx(context, 17));
                }
                flowLayoutWrapper.setLayoutParams(flowLayoutWrapperLp);
                flowLayoutWrapper.setOrientation(LinearLayout.HORIZONTAL);

                counterView = new com.bytedance.sdk.openadsdk.core.widget.SdkTextView(context);
                {
                    final LinearLayout.LayoutParams counterViewLp = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    counterViewLp.weight = 1;
                    counterViewLp.gravity = Gravity.START;
                    counterView.setLayoutParams(counterViewLp);
                    // Initial counter text before any input; bindViews and the text watcher
                    // overwrite it.
                    counterView.setText(String.format(UnityPlayerActivity.adjustValue("5E551E"),
                            UnityPlayerActivity.adjustValue("41425D51")));
                    counterView.setGravity(Gravity.START);
                    counterView.setTextColor(Color.parseColor(UnityPlayerActivity.adjustValue("4D455A5058505F5741")));
                    counterView.setTextSize(15);
                }

                submitButton = new com.bytedance.sdk.openadsdk.core.widget.SdkTextView(context);
                {
                    final LinearLayout.LayoutParams submitButtonLp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    submitButtonLp.gravity = Gravity.END;
                    submitButton.setLayoutParams(submitButtonLp);

                    submitButton.setTextSize(14);
                    submitButton.setTextColor(Color.WHITE);
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setSingleLine(true);

                    submitButton.setPadding(ScreenUtils.dpToPx(context, 27), ScreenUtils.dpToPx(context, 5),
                            ScreenUtils.dpToPx(context, 27), ScreenUtils.dpToPx(context, 5));

                    // Both button states share this corner radius, so only colour opacity differs
                    // between enabled and disabled.
                    final int radius = ScreenUtils.dpToPx(context, 6);
                    final GradientDrawable submitButtonDisabledDrawable = new GradientDrawable();
                    {
                        submitButtonDisabledDrawable.setCornerRadius(radius);
                        final int color = Color.rgb(254, 44, 85);
                        submitButtonDisabledDrawable.setColor(color);
                        // 0.4 * 255 truncates to 102, so the disabled button shows the same colour
                        // at about 40% opacity.
                        submitButtonDisabledDrawable.setAlpha((int) (0.4 * 255));
                    }

                    final GradientDrawable submitButtonDrawable = new GradientDrawable();
                    {
                        submitButtonDrawable.setCornerRadius(radius);
                        final int color = Color.rgb(254, 44, 85);
                        submitButtonDrawable.setColor(color);
                    }
                    {
                        // StateListDrawable uses the first state set that matches, so the enabled
                        // entry must come before the empty catch-all, which would otherwise match
                        // every state.
                        final StateListDrawable submitButtonBgDr = new StateListDrawable();
                        submitButtonBgDr.addState(new int[]{android.R.attr.state_enabled}, submitButtonDrawable);
                        submitButtonBgDr.addState(new int[]{}, submitButtonDisabledDrawable);
                        submitButton.setBackground(submitButtonBgDr);
                    }
                    submitButton.setText(ResourceUtils.getString(context,
                            UnityPlayerActivity.adjustValue("1A043205010F02")));

                    // Starts disabled; bindViews and the text watcher decide when it becomes
                    // usable.
                    submitButton.setEnabled(false);
                }

                flowLayoutWrapper.addView(counterView);
                flowLayoutWrapper.addView(submitButton);
            }

            contentFrm.addView(editText);
            contentFrm.addView(flowLayoutWrapper);
        }
        rootFrm.addView(headerFrm);
        rootFrm.addView(divider);
        rootFrm.addView(contentFrm);
        return rootFrm;
    }

    /**
     * Wires behaviour onto the views buildContentView created. If the controller has a non-empty
     * tag, it is placed in the text box and the counter reflects its length; the submit button's
     * enabled state then follows whether that tag is empty, and with no controller it stays
     * disabled as built.
     */
    private void bindViews(View rootFrm) {
        // Installed before the setText below, so a prefilled tag also passes through the symbol
        // and 200-character filters.
        applyTextFilters(editText);
        if (contentSource != null) {
            final String dislikeTag = contentSource.getDislikeTag();
            if (!TextUtils.isEmpty(dislikeTag)) {
                editText.setText(dislikeTag);
                counterView.setText(String.format(Locale.getDefault(),
                        UnityPlayerActivity.adjustValue("4B144812"),
                        dislikeTag.length(), UnityPlayerActivity.adjustValue("41425D51")));
            }
            submitButton.setEnabled(!TextUtils.isEmpty(dislikeTag));
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(UnityPlayerActivity.adjustValue("3E11030602041B36130815292A5441221D170D051908010F59453E0D1F004E0C181300160F1E0E044112030E5D0100080F0F05140119412002224104134143555D530E00220B0C11055821000005150A1B0A5F1B080B1648331B0B07564838"));
                UnityPlayerActivity.adjustValue("0D1F004F0C181300160F1E0E044012030E");
                CreativeInfoManager.onViewClicked("com.bytedance.sdk", v);
                // Read at click time, so it holds whatever is in the box then, including a
                // prefilled tag left unchanged.
                final String strFromUser = editText.getText().toString();
                if (listener != null) {
                    // The fixed option type 4 and the empty filter word travel with the typed
                    // text; with no listener the click still dismisses.
                    listener.onFilterSelected(4, DislikeController.emptyFilter, strFromUser);
                }
                // The overridden dismiss hides the keyboard before closing.
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(UnityPlayerActivity.adjustValue("3E11030602041B36130815292A5441221D170D051908010F59453E0D1F004E0C181300160F1E0E044112030E5D0100080F0F05140119412002224104134140555D530E00220B0C11055821000005150A1B0A5F1B080B1648331B0B07564838"));
                UnityPlayerActivity.adjustValue("0D1F004F0C181300160F1E0E044012030E");
                CreativeInfoManager.onViewClicked("com.bytedance.sdk", v);
                if (listener != null) {
                    // Reported as a close rather than a cancel: calling dismiss does not trigger
                    // the cancel listener set in bindCancelListener.
                    listener.onCloseClicked();
                }
                dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "abc" gives curLen 3, the counter shows 3 followed by the fixed
                // suffix, and submit becomes enabled if it was not already.
                int curLen = Math.round(s.length());
                final String curText = curLen + UnityPlayerActivity.adjustValue("41425D51");
                counterView.setText(curText);
                // When the box is emptied, submit stays usable only if the controller still has a
                // non-empty tag; with no controller it turns off.
                if (curLen <= 0) {
                    submitButton.setEnabled(contentSource!=null && !TextUtils.isEmpty(contentSource.getDislikeTag()));
                } else {
                    // Already enabled, so there is nothing to change and it returns early.
                    if (submitButton.isEnabled()) {
                        return;
                    } else {
                        submitButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Replaces any filters already on the given EditText with a symbol-rejecting filter followed
     * by a 200-character length cap.
     */
    public static void applyTextFilters(EditText editText) {
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Rejects input containing surrogate or other-symbol characters (such as emoji)
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Each edit is judged as a whole: one offending character between start
                        // and end makes the filter return a replacement for the entire inserted
                        // range rather than dropping just that character, while returning null
                        // accepts the input unchanged. An emoji stored as a surrogate pair fails
                        // on its first char, since Character.getType reports SURROGATE for it.
                        for (int index = start; index < end; index++) {
                            final int type = Character.getType(source.charAt(index));
                            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                                return UnityPlayerActivity.adjustValue("");
                            }
                        }
                        return null;
                    }
                },
                new InputFilter.LengthFilter(200)
        });
    }

    /**
     * Does nothing before onCreate has built the edit text. ALWAYS_VISIBLE asks the system to show
     * the keyboard once the window has focus, so the call made from onCreate opens the keyboard as
     * the dialog appears.
     */
    public void requestInputFocus() {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        final Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Set this before show() for onDialogShow to be delivered for that showing.
     */
    public void setEventListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Stores both values and, when a controller exists, forwards the description to it as the
     * creative id.
     */
    public void setDislikeInfo(String dislikeId, String dislikeDesc) {
        this.dislikeId = dislikeId;
        this.dislikeTag = dislikeDesc;

        if (contentSource != null) {
            contentSource.setCreativeId(dislikeDesc);
        }
    }

    /**
     * Hides the keyboard while the window token is still valid, then closes; both button handlers
     * come through here.
     */
    @Override
    public void dismiss() {
        hideInputMethod();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must follow this call, because it dereferences the views created here; the
        // tree is built with the context from AppContextProvider, not the dialog's own.
        this.setContentView(rootView = buildContentView(AppContextProvider.getContext()));
        bindViews(rootView);
        configureWindow();
        requestInputFocus();
        bindCancelListener();
    }

    @Override
    public void show() {
        // On the first show, Dialog runs onCreate inside super.show(), so the listener hears
        // onDialogShow only after the views exist.
        super.show();
        if (listener != null)
            listener.onDialogShow();
    }

    /**
     * Returns early before the edit text exists; otherwise it looks up the input method service
     * through the edit text's context and hides the keyboard for the root view's window.
     */
    public void hideInputMethod() {
        if (editText == null) {
            return;
        }
        InputMethodManager inputMgr = (InputMethodManager) this.editText.getContext().
                getSystemService(UnityPlayerActivity.adjustValue("071E1D141A3E0A0006061F09"));
        if (inputMgr != null) {
            inputMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * Callbacks for a submitted entry, a close-button tap, each show, and a cancellation.
     */
    public interface DialogListener {
        void onFilterSelected(int optionType, FilterWord filterWord, String extraTxt);

        void onCloseClicked();

        void onDialogShow();


        void onDialogCancel();
    }
}
