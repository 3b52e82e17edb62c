/*
 * Builds Android view trees in code for ad screens. Each public static method takes a Context,
 * creates every view fresh, sizes it in dp converted by ScreenUtils.dpToPx, and returns the root
 * without attaching it to any parent. Drawables, string resources and shadow colors are looked up
 * by names produced by UnityPlayerActivity.adjustValue. Views get fixed numeric ids, and some ids
 * repeat across methods: buildProgressView and buildDialogContent share one set, and
 * buildSplashView and buildBadgeView share another. The methods keep no shared state. Several text
 * views get no text here, and some images start fully transparent or zero-height.
 */
package com.bytedance.sdk.component.adexpress.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.adsdk.widget.IconView;
import com.bytedance.sdk.component.adexpress.graphics.DrawableFactory;
import com.bytedance.sdk.component.adexpress.view.BannerLabelView;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.utils.ScreenUtils;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Has no fields, so repeated or concurrent calls with different contexts never share a view
 * instance.
 */
public class AdViewFactory {

    /*
     * Vertical layout: a hidden text line, a centered 110dp box holding
     * a hidden label, an icon and a caption, and a shadowed text line below.
     */
    public static View buildProgressView(Context context) {
        // A -2 here and below is WRAP_CONTENT and -1 is MATCH_PARENT, so this root's size follows
        // its children: the height is the sum of theirs plus margins, and the width is the widest
        // child.
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setOrientation(LinearLayout.VERTICAL);

        TextView progressBar = new TextView(context);
        // buildDialogContent gives this same id to its second hidden TextView, so a lookup by this
        // id gets a view in a different position depending on which builder made the tree.
        progressBar.setId(2097610728);
        LinearLayout.LayoutParams pbLp = new LinearLayout.LayoutParams(-2, -2);
        pbLp.gravity = Gravity.CENTER;
        pbLp.setMargins(0, ScreenUtils.dpToPx(context, 12), 0, 0);
        progressBar.setLayoutParams(pbLp);
        // INVISIBLE rather than GONE, so this view is still measured. Its 12dp top margin and line
        // height keep space above the box even while nothing shows.
        progressBar.setVisibility(View.INVISIBLE);
        root.addView(progressBar);

        LinearLayout ll = new LinearLayout(context);
        ll.setId(2097610727);
        // The box is a fixed 110x110dp and does not grow with its content, so text enlarged by the
        // user's font scale can crowd the 60dp icon inside it.
        LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 110), ScreenUtils.dpToPx(context, 110));
        llLp.gravity = Gravity.CENTER;
        ll.setLayoutParams(llLp);
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.VERTICAL);
        root.addView(ll);

        TextView button = new TextView(context);
        button.setId(2097610726);
        button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Although hidden, this label still takes a 14sp line above the icon, so the icon sits
        // lower in the box than it would with the label gone.
        button.setVisibility(View.INVISIBLE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll.addView(button);

        ImageView progressIcon = new ImageView(context);
        progressIcon.setId(2097610725);
        progressIcon.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 60), ScreenUtils.dpToPx(context, 60)));
        // The drawable is looked up by the resource name that adjustValue returns.
        // buildDialogContent passes the same input for its progress icon.
        progressIcon.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A3102020205")));
        ll.addView(progressIcon);

        TextView progressPercent = new TextView(context);
        progressPercent.setId(2097610724);
        progressPercent.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        progressPercent.setSingleLine(true);
        progressPercent.setText(UnityPlayerActivity.adjustValue("3D180C0A0B410E11"));
        // -1 as a color int is 0xFFFFFFFF, opaque white. Every setTextColor(-1) in these builders
        // means the same.
        progressPercent.setTextColor(-1);
        progressPercent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ll.addView(progressPercent);

        TextView progressText = new TextView(context);
        progressText.setId(2097610723);
        LinearLayout.LayoutParams ptLp = new LinearLayout.LayoutParams(-2, -2);
        ptLp.gravity = Gravity.CENTER;
        ptLp.setMargins(0, ScreenUtils.dpToPx(context, 12), 0, 0);
        progressText.setLayoutParams(ptLp);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would abort the whole build call. Each shadow color in these builders goes through this
        // path.
        progressText.setShadowLayer(4f, 3, 3,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));
        // Unlike the title card and dialog builders, this text is set directly from the
        // adjustValue result, not from a string resource.
        progressText.setText(UnityPlayerActivity.adjustValue(
                "291F4D1501410300060F1901124E110602174E1F1F411A090E171643000C131A184704021E1C04020F150E0A1C"));
        progressText.setTextColor(-1);
        root.addView(progressText);
        return root;
    }

    /*
     * Banner strip (247x56dp): icon at the start, a label in the middle and
     * a second icon at the end, with a shadowed text line below the strip.
     */
    public static View buildBannerView(Context context) {
        RelativeLayout rlBanner = new RelativeLayout(context);
        rlBanner.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout rlWrapper = new RelativeLayout(context);
        // This id is the anchor for tvDesc's BELOW rule, so it must stay on the wrapper for the
        // caption to sit under the strip.
        rlWrapper.setId(2097610746);
        RelativeLayout.LayoutParams wrapperLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 247), ScreenUtils.dpToPx(context, 56));
        wrapperLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlWrapper.setLayoutParams(wrapperLp);
        rlWrapper.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A3105030D01020C3A101A1E320309")));

        ImageView adIcon = new ImageView(context);
        adIcon.setId(2097610745);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 48), ScreenUtils.dpToPx(context, 48));
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        iconLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // Inside the 247dp wrapper, the icon spans 4dp to 52dp from the start edge.
        iconLp.setMargins(ScreenUtils.dpToPx(context, 4), 0, 0, 0);
        adIcon.setLayoutParams(iconLp);
        adIcon.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A3105030D01020C3A1B03110A04310608")));
        rlWrapper.addView(adIcon);

        BannerLabelView llLogo = new BannerLabelView(context);
        llLogo.setId(2097610744);
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
                -1, ScreenUtils.dpToPx(context, 24));
        logoLp.addRule(RelativeLayout.CENTER_VERTICAL);
        logoLp.setMargins(ScreenUtils.dpToPx(context, 12), 0, ScreenUtils.dpToPx(context, 12), 0);
        // Worked width: the close icon's left edge is 195dp, and RelativeLayout also subtracts the
        // anchor's 2dp start margin and this view's 12dp end margin, giving a right edge of 181dp.
        // END_OF gives 52 + 12 = 64dp, so the label is 117dp wide.
        logoLp.addRule(RelativeLayout.START_OF, 2097610743);
        logoLp.addRule(RelativeLayout.END_OF, 2097610745);

        ImageView closeIcon = new ImageView(context);
        closeIcon.setId(2097610743);
        RelativeLayout.LayoutParams clsLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 48), ScreenUtils.dpToPx(context, 48));
        clsLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        clsLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // With a 4dp end margin in the 247dp wrapper, this 48dp icon spans 195dp to 243dp.
        clsLp.setMarginStart(ScreenUtils.dpToPx(context, 2));
        clsLp.setMarginEnd(ScreenUtils.dpToPx(context, 4));
        closeIcon.setLayoutParams(clsLp);
        closeIcon.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A3105030D01020C3A1B0D1F033E0B0C17110B")));
        // The rules point at ids, not at view objects, so setting these params after building
        // closeIcon changes nothing. Both anchors just need their ids set before layout.
        llLogo.setLayoutParams(logoLp);

        rlWrapper.addView(llLogo);
        rlWrapper.addView(closeIcon);

        TextView tvDesc = new TextView(context);
        tvDesc.setId(2097610742);
        RelativeLayout.LayoutParams descLp = new RelativeLayout.LayoutParams(
                -2, -2);
        // BELOW resolves against a sibling in rlBanner. Since rlBanner wraps content, its width is
        // the 247dp strip unless the caption text is wider.
        descLp.addRule(RelativeLayout.BELOW, 2097610746);
        descLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        descLp.setMargins(0, ScreenUtils.dpToPx(context, 12), 0, 0);
        tvDesc.setLayoutParams(descLp);
        tvDesc.setTextColor(-1);
        // These shadow values go through dpToPx, unlike the raw pixel shadows in the other
        // builders except buildBadgeView.
        tvDesc.setShadowLayer(ScreenUtils.dpToPx(context, 3), ScreenUtils.dpToPx(context, 3),
                ScreenUtils.dpToPx(context, 3),
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));

        rlBanner.addView(rlWrapper);
        rlBanner.addView(tvDesc);
        return rlBanner;
    }

    /*
     * Horizontal "icon + text" row on a background drawable.
     */
    public static View buildIconTextRow(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // Passes the same adjustValue input as the banner wrapper's background, so both get the
        // same drawable.
        ll.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A3105030D01020C3A101A1E320309")));
        // The padding adds 76dp to the row's width and 40dp to its height, around the icon and
        // text.
        ll.setPadding(ScreenUtils.dpToPx(context, 38), ScreenUtils.dpToPx(context, 20),
                ScreenUtils.dpToPx(context, 38), ScreenUtils.dpToPx(context, 20));
        ll.setGravity(Gravity.CENTER);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(
                -2, -2));
        // The drawable is set as a background on a wrap_content view, so the icon takes the
        // drawable's intrinsic size.
        icon.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310305000504380D130014")));

        TextView text = new TextView(context);
        // Only the text gets an id in this row, and it starts with no text.
        text.setId(2097610747);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
                -2, -2);
        textLp.setMargins(ScreenUtils.dpToPx(context, 8), 0, 0, 0);
        text.setLayoutParams(textLp);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setTextColor(-1);

        ll.addView(icon);
        ll.addView(text);
        return ll;
    }

    /*
     * Full-screen layout: a centered container with three images anchored
     * to its bottom (two start transparent) and a text line below it.
     */
    public static View buildSplashView(Context context) {
        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Both rl and center turn off clipping. Without that, the logo and rating, pushed 40dp
        // below center by negative margins, would be cut at center's bottom edge, and bottomText
        // at rl's.
        rl.setClipChildren(false);
        rl.setClipToPadding(false);
        rl.setGravity(Gravity.CENTER_VERTICAL);

        RelativeLayout center = new RelativeLayout(context);
        center.setId(2097610729);
        RelativeLayout.LayoutParams cLp = new RelativeLayout.LayoutParams(-2, -1);
        cLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        cLp.setMargins(0, 0, 0, 0);
        center.setLayoutParams(cLp);
        center.setClipChildren(false);
        center.setClipToPadding(false);
        // ALIGN_PARENT_LEFT children line up with this 60dp padding edge, not with center's outer
        // edge.
        center.setPadding(ScreenUtils.dpToPx(context, 60), 0, 0, 0);
        rl.addView(center);

        ImageView logo = new ImageView(context);
        logo.setId(2097610735);
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 80), ScreenUtils.dpToPx(context, 80));
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A -40dp bottom margin with ALIGN_PARENT_BOTTOM moves the 80dp logo down, so its lower
        // half lies below center's bottom edge.
        logoLp.setMargins(0, 0, 0, -ScreenUtils.dpToPx(context, 40));
        logo.setLayoutParams(logoLp);
        // Alpha 0 leaves the logo laid out at full size but not drawn. The rating below starts the
        // same way.
        logo.setAlpha(0.f);
        logo.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A04381002311304130D0D02")));
        center.addView(logo);

        ImageView divider = new ImageView(context);
        divider.setId(2097610733);
        // Height 0 means the divider takes no area until something changes its height. Because
        // only its bottom is aligned, a taller height extends it upward from center's bottom.
        RelativeLayout.LayoutParams divLp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 16), 0);
        divLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        divLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With the 60dp padding, the divider starts 96dp from center's left edge.
        divLp.setMargins(ScreenUtils.dpToPx(context, 36), 0, 0, 0);
        divider.setLayoutParams(divLp);
        divider.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A0438100231120A")));
        center.addView(divider);

        ImageView rating = new ImageView(context);
        rating.setId(2097610734);
        RelativeLayout.LayoutParams ratLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 160), ScreenUtils.dpToPx(context, 120));
        ratLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Worked width: with no horizontal rule, the rating starts at the 60dp padding edge plus
        // 35dp, so it spans 95dp to 255dp. As the rightmost child, it makes the wrap_content
        // center 255dp wide.
        ratLp.setMargins(ScreenUtils.dpToPx(context, 35), 0, 0, -ScreenUtils.dpToPx(context, 40));
        rating.setLayoutParams(ratLp);
        rating.setAlpha(0.f);
        rating.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A043810023116040F090415")));
        center.addView(rating);

        /*
         * 宽 = MATCH_PARENT(-1)
         * 高 = 20dp
         * bottomMargin = -95dp
         */
        TextView bottomText = new TextView(context);
        bottomText.setId(2097610730);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, ScreenUtils.dpToPx(context, 20));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Worked position: aligning the bottom with a -95dp margin puts this view's bottom 95dp
        // below rl's bottom edge. The 20dp box therefore starts 75dp below that edge and is drawn
        // only because rl does not clip.
        lp.setMargins(0, 0, 0, -ScreenUtils.dpToPx(context, 95));
        bottomText.setLayoutParams(lp);
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomText.setShadowLayer(4f, 3f, 3f,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));
        bottomText.setTextColor(-1);
        // COMPLEX_UNIT_DIP ignores the user's font-scale setting, unlike the SP sizes in
        // buildProgressView.
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rl.addView(bottomText);

        return rl;
    }


    public static View buildBadgeView(Context context) {
        /*
         *顶层 RelativeLayout:
         *width = MATCH_PARENT(-1)
         *height = MATCH_PARENT(-1)
         *gravity = CENTER_VERTICAL(16)
         *clipChildren = false
         */
        RelativeLayout frame = new RelativeLayout(context);
        frame.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        frame.setGravity(Gravity.CENTER_VERTICAL);
        frame.setClipChildren(false);

        ImageView shadow = new ImageView(context);
        // This id, and those of the star, the logo and bottomText below, match views in
        // buildSplashView that get the same adjustValue drawable inputs.
        shadow.setId(2097610735);

        RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 36), ScreenUtils.dpToPx(context, 36));
        shadowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Aligns with the badge's bottom before the badge is added. RelativeLayout resolves rules
        // at measure time, so adding order only sets drawing order, and the first three views are
        // drawn beneath the badge.
        shadowLp.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        // Worked position: the shadow's bottom lands 24dp below the badge's bottom. Since it is
        // 36dp tall, its top is 12dp above that edge.
        shadowLp.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, -24));
        shadow.setLayoutParams(shadowLp);
        shadow.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A04381002311304130D0D02")));
        shadow.setAlpha(0f);

        ImageView star = new ImageView(context);
        star.setId(2097610734);
        RelativeLayout.LayoutParams starLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 67), ScreenUtils.dpToPx(context, 51));
        starLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // RIGHT_OF fixes this view's left edge, and RelativeLayout centers horizontally only a
        // child with neither horizontal edge set, so the CENTER_HORIZONTAL rule above does not
        // move the star.
        starLp.addRule(RelativeLayout.RIGHT_OF, 2097610732);
        starLp.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        // The -7dp left margin pulls the star 7dp back over the badge's right side, and the -20dp
        // bottom margin drops it 20dp below the badge's bottom.
        starLp.setMargins(ScreenUtils.dpToPx(context, -7), 0, 0, ScreenUtils.dpToPx(context, -20));
        star.setLayoutParams(starLp);
        star.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A043810023116040F090415")));
        star.setAlpha(0f);

        ImageView logo = new ImageView(context);
        logo.setId(2097610733);
        // As in buildSplashView, a zero height with bottom alignment leaves this 10dp-wide bar
        // empty until its height is set, then it grows upward from the badge's bottom.
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 10), 0);
        logoLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoLp.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        logo.setLayoutParams(logoLp);
        logo.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A0438100231120A")));

        ImageView badge = new ImageView(context);
        badge.setId(2097610732);
        RelativeLayout.LayoutParams badgeLp = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 14), ScreenUtils.dpToPx(context, 100));
        // The badge is the anchor for five of its siblings' rules, so changing its id or size
        // moves all of them.
        badgeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        badge.setLayoutParams(badgeLp);
        badge.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A0438100231111F130116")));


        TextView topText = new TextView(context);
        topText.setId(2097610731);
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(-1, -2);
        // The two captions form a chain: topText sits under the badge, and bottomText sits under
        // topText through id 2097610731.
        topLp.addRule(RelativeLayout.BELOW, 2097610732);
        topText.setLayoutParams(topLp);
        topText.setTextColor(-1);
        // A fixed caption taken straight from adjustValue. bottomText gets no text here.
        topText.setText(UnityPlayerActivity.adjustValue("19191D044E1417"));
        topText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        topText.setShadowLayer(ScreenUtils.dpToPx(context, 4), ScreenUtils.dpToPx(context, 3),
                ScreenUtils.dpToPx(context, 3),
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));
        topText.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView bottomText = new TextView(context);
        bottomText.setId(2097610730);
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(-1, -2);
        bottomLp.addRule(RelativeLayout.BELOW, 2097610731);
        bottomText.setLayoutParams(bottomLp);
        bottomText.setTextColor(-1);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottomText.setShadowLayer(ScreenUtils.dpToPx(context, 4), ScreenUtils.dpToPx(context, 3),
                ScreenUtils.dpToPx(context, 3),
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL);

        frame.addView(shadow);
        frame.addView(star);
        frame.addView(logo);
        frame.addView(badge);
        frame.addView(topText);
        frame.addView(bottomText);

        return frame;
    }

    /*
     * Full-size layout with a small rounded, outlined box holding an icon,
     * placed at the bottom center.
     */
    public static View buildBottomBar(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The combined gravity centers the single child horizontally and pins it to the bottom of
        // this full-size layout.
        row.setGravity(Gravity.CENTER | Gravity.BOTTOM);

        // cta builds a new box on each call, so two bottom bars never share a child.
        row.addView(cta(context));
        return row;
    }

    private static LinearLayout cta(Context context) {
        LinearLayout ctaLayout = new LinearLayout(context);
        ctaLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 46), ScreenUtils.dpToPx(context, 32)));
        // Builds the background from DrawableFactory.createShape with two adjustValue colors, a
        // one-element array holding 40dp, null, and a 1dp value. What each argument controls is
        // decided inside DrawableFactory.
        ctaLayout.setBackground(DrawableFactory.createShape(
                0,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")),
                new int[]{ScreenUtils.dpToPx(context, 40)},
                null,
                ScreenUtils.dpToPx(context, 1),
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4855272827212334"))));
        ctaLayout.setGravity(Gravity.CENTER);
        ctaLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView ctaIc = new ImageView(context);
        ctaIc.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // As a background on a wrap_content view, the icon takes the drawable's intrinsic size and
        // is centered in the 46x32dp box.
        ctaIc.setBackground(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A310301080A0438100231415D")));
        ctaLayout.addView(ctaIc);
        return ctaLayout;
    }
    /*
     *Title card — icon and two bold, shadowed text lines.
     *
     *   icon host (110x110dp) with a 100x100dp icon view
     *   ad_name    (TextView, DIP 18, bold)
     *   ad_dsp     (TextView, DIP 14, bold)
     */
    public static View buildTitleCard(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout iconHost = new LinearLayout(context);
        // The host and the IconView inside it have their own ids, 2097610722 and 2097610706, which
        // no other builder here uses.
        iconHost.setId(2097610722);
        LinearLayout.LayoutParams ihLp = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 110), ScreenUtils.dpToPx(context, 110));
        ihLp.gravity = Gravity.CENTER;
        // The 110dp host with a 100dp icon leaves a 5dp ring on each side. The 4dp bottom margin
        // separates it from the name line.
        ihLp.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, 4));
        iconHost.setLayoutParams(ihLp);
        iconHost.setGravity(Gravity.CENTER);
        iconHost.setOrientation(LinearLayout.VERTICAL);
        // VISIBLE is already the default, so this call only makes the starting state explicit.
        iconHost.setVisibility(View.VISIBLE);
        root.addView(iconHost);

        IconView icon = new IconView(context);
        icon.setId(2097610706);
        icon.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 100), ScreenUtils.dpToPx(context, 100)));
        iconHost.addView(icon);

        TextView adName = new TextView(context);
        adName.setId(2097610719);
        LinearLayout.LayoutParams nameLp = new LinearLayout.LayoutParams(-2, -2);
        nameLp.gravity = Gravity.CENTER;
        adName.setLayoutParams(nameLp);
        adName.setSingleLine(true);
        // The string id is looked up by name at runtime. context.getString throws
        // Resources.NotFoundException for an id that names no string, so the named resource must
        // exist in the app.
        adName.setText(context.getString(ResourceUtils.getStringId(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A31071F0809060B002D1A1F1D3E1A041F11"))));
        adName.setTextColor(-1);
        adName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // A null family with Typeface.BOLD gives the platform default typeface in bold.
        adName.setTypeface(null, Typeface.BOLD);
        // The shadow is raw pixels: a 2px blur pushed 0.5px down with no sideways offset. Its
        // color comes from a different adjustValue input than the other builders' shadows.
        adName.setShadowLayer(2, 0, 0.5f,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4429515E51575542")));
        root.addView(adName);

        TextView adDsp = new TextView(context);
        adDsp.setId(2097610718);
        LinearLayout.LayoutParams dspLp = new LinearLayout.LayoutParams(-2, -2);
        dspLp.gravity = Gravity.CENTER;
        adDsp.setLayoutParams(dspLp);
        adDsp.setSingleLine(true);
        adDsp.setText(context.getString(ResourceUtils.getStringId(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A31071F0809060B002D1A151515"))));
        adDsp.setTextColor(-1);
        adDsp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        adDsp.setTypeface(null, Typeface.BOLD);
        adDsp.setShadowLayer(2, 0, 0.5f,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4429515E51575542")));
        root.addView(adDsp);

        return root;
    }
    public static View buildDialogContent(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setOrientation(LinearLayout.VERTICAL);

        TextView tvProgress = new TextView(context);
        // This reuses buildProgressView's ids with the roles swapped. Here 2097610726 is the first
        // top-level hidden text and 2097610728 the second, whereas there 2097610728 is the top
        // text and 2097610726 sits inside the box.
        tvProgress.setId(2097610726);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-2, -2);
        lp1.gravity = Gravity.CENTER;
        lp1.setMargins(0, ScreenUtils.dpToPx(context, 12), 0, 0);
        tvProgress.setLayoutParams(lp1);
        // Both leading text views are INVISIBLE, so their lines (18dip plus the 12dp margin, then
        // 14dip) still take space above the icon.
        tvProgress.setVisibility(View.INVISIBLE);
        tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        root.addView(tvProgress);

        TextView tvProgressText = new TextView(context);
        tvProgressText.setId(2097610728);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-2, -2);
        lp2.gravity = Gravity.CENTER;
        tvProgressText.setLayoutParams(lp2);
        tvProgressText.setVisibility(View.INVISIBLE);
        tvProgressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        root.addView(tvProgressText);

        LinearLayout iconHost = new LinearLayout(context);
        iconHost.setId(2097610727);
        // Unlike the fixed 110dp box in buildProgressView, this host wraps the 60dp icon, so it is
        // just the icon's size.
        LinearLayout.LayoutParams ihLp = new LinearLayout.LayoutParams(-2, -2);
        ihLp.gravity = Gravity.CENTER;
        iconHost.setLayoutParams(ihLp);
        iconHost.setGravity(Gravity.CENTER);
        iconHost.setOrientation(LinearLayout.VERTICAL);
        root.addView(iconHost);

        ImageView progressIcon = new ImageView(context);
        progressIcon.setId(2097610725);
        progressIcon.setLayoutParams(new LinearLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 60), ScreenUtils.dpToPx(context, 60)));
        progressIcon.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A3102020205")));
        iconHost.addView(progressIcon);

        TextView tvTitle = new TextView(context);
        tvTitle.setId(2097610724);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-2, -2);
        lp4.gravity = Gravity.CENTER;
        lp4.setMargins(0, ScreenUtils.dpToPx(context, 12), 0, 0);
        tvTitle.setLayoutParams(lp4);
        tvTitle.setSingleLine(true);
        // Both the title and the button text come from string resources resolved by name, with the
        // same NotFoundException rule as the title card.
        tvTitle.setText(context.getString(ResourceUtils.getStringId(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A31020202053E130A02310408191A"))));
        tvTitle.setTextColor(-1);
        tvTitle.setShadowLayer(4f, 3f, 3f,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        root.addView(tvTitle);

        TextView tvBtn = new TextView(context);
        tvBtn.setId(2097610723);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(-2, -2);
        lp5.gravity = Gravity.CENTER;
        lp5.setMargins(0, ScreenUtils.dpToPx(context, 12), 0, 0);
        tvBtn.setLayoutParams(lp5);
        tvBtn.setShadowLayer(4f, 3f, 3f,
                Color.parseColor(UnityPlayerActivity.adjustValue("4D4954515E51575542")));
        tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvBtn.setText(context.getString(ResourceUtils.getStringId(context,
                UnityPlayerActivity.adjustValue("1A0432121E0D06161A31020202053E13000A1A"))));
        tvBtn.setTextColor(-1);
        root.addView(tvBtn);
        return root;
    }
    public static View buildLoadingIndicator(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The full-size root pins the 100dp inner column to its bottom, centered horizontally.
        root.setGravity(Gravity.CENTER | Gravity.BOTTOM);

        LinearLayout inner = new LinearLayout(context);
        inner.setLayoutParams(new LinearLayout.LayoutParams(-1, ScreenUtils.dpToPx(context, 100)));
        inner.setGravity(Gravity.CENTER);
        inner.setOrientation(LinearLayout.VERTICAL);

        FrameLayout progressContainer = new FrameLayout(context);
        progressContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // Three identical images stacked with increasing top offsets
        ImageView bar3 = new ImageView(context);
        // The three images take ids 2097610751 down to 2097610749, while their names count up from
        // bar3 to bar1.
        bar3.setId(2097610751);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 19), ScreenUtils.dpToPx(context, 15));
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        bar3.setLayoutParams(lp1);
        bar3.setScaleType(ImageView.ScaleType.FIT_XY);
        bar3.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A043216060813002D1D1C04050B3E1215")));

        ImageView bar2 = new ImageView(context);
        bar2.setId(2097610750);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 19), ScreenUtils.dpToPx(context, 15));
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        // Worked offsets: the 15dp-tall images sit at 0–15dp, 7–22dp and 14–29dp, so each overlaps
        // the one above by 8dp and the container wraps to 29dp.
        lp2.topMargin = ScreenUtils.dpToPx(context, 7);
        bar2.setLayoutParams(lp2);
        bar2.setScaleType(ImageView.ScaleType.FIT_XY);
        bar2.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A043216060813002D1D1C04050B3E1215")));

        ImageView bar1 = new ImageView(context);
        bar1.setId(2097610749);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(context, 19), ScreenUtils.dpToPx(context, 15));
        lp3.gravity = Gravity.CENTER_HORIZONTAL;
        lp3.topMargin = ScreenUtils.dpToPx(context, 14);
        bar1.setLayoutParams(lp3);
        bar1.setScaleType(ImageView.ScaleType.FIT_XY);
        bar1.setImageDrawable(ResourceUtils.getDrawable(context,
                UnityPlayerActivity.adjustValue("1A043216060813002D1D1C04050B3E1215")));

        // The FrameLayout draws children in adding order, so bar1, the lowest image, is drawn over
        // the other two.
        progressContainer.addView(bar3);
        progressContainer.addView(bar2);
        progressContainer.addView(bar1);
        inner.addView(progressContainer);

        View weightSpacer = new View(context);
        // Height 0 with weight 1 gives this spacer all leftover height in the 100dp column: 100dp
        // minus 29dp for the images, the text height and its 5dp margin. That pushes the text to
        // the bottom, so the column's CENTER gravity has no visible vertical effect.
        weightSpacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1f));
        inner.addView(weightSpacer);

        TextView tvLoading = new TextView(context);
        tvLoading.setId(2097610748);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(-1, -2);
        // The text starts empty, and its 5dp bottom margin keeps it off the bottom edge of the
        // column.
        lp4.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, 5));
        tvLoading.setLayoutParams(lp4);
        tvLoading.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLoading.setTextColor(-1);
        tvLoading.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inner.addView(tvLoading);

        root.addView(inner);
        return root;
    }


}
