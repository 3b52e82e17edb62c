/*
 * Lays out selectable word tags left to right, wrapping to a new row when a tag no longer fits,
 * and keeps their highlight in step with a DislikeController. The layout registers itself as a
 * filter listener on construction; tapping a tag writes that word to the controller, or the empty
 * filter if the tag was already selected. onFilterChanged sets each child's selected state from
 * the word it receives, and selected state alone drives each tag's text colour and background
 * through state lists. onMeasure and onLayout apply the same wrapping rule, so the measured height
 * matches the rows laid out.
 */
package com.bytedance.sdk.openadsdk.dislike;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.component.utils.ScreenUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

public class TagFlowLayout extends ViewGroup implements DislikeController.FilterListener {

    /**
     * Dereferenced in the constructor, so it must be non-null there.
     */
    private final DislikeController selector;

    public TagFlowLayout(Context context, DislikeController selector) {
        super(context);
        this.selector = selector;
        // Registers before any tag exists; addTags can run later, and onFilterChanged walks
        // whatever children exist at the time it is called.
        selector.addFilterListener(this);
    }

    /**
     * The selected entry is listed first because a ColorStateList picks the first matching state;
     * the empty set catches everything else, giving a red-pink text when selected and black
     * otherwise.
     */
    private ColorStateList createTextColors() {
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        final int[] colors = new int[]{
                Color.rgb(0xFF, 0x2C, 0x55),
                Color.BLACK
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Built fresh for each tag so every view owns its drawable state; the selected look adds a 1dp
     * stroke over a different fill, and the state order follows the same first-match rule as the
     * text colours.
     */
    private Drawable createTagBackground() {
        final GradientDrawable normal = new GradientDrawable();
        final float radius = ScreenUtils.dpToPx(getContext(), 5);
        {
            normal.setCornerRadius(radius);
            normal.setColor(Color.parseColor(UnityPlayerActivity.adjustValue("4D4029515E51575542")));
        }
        final GradientDrawable selected = new GradientDrawable();
        {
            selected.setStroke(ScreenUtils.dpToPx(getContext(), 1), Color.parseColor(UnityPlayerActivity.adjustValue("4D3628532D5452")));
            selected.setCornerRadius(radius);
            selected.setColor(Color.parseColor(UnityPlayerActivity.adjustValue("4D415F272B53245047")));
        }
        final StateListDrawable background = new StateListDrawable();
        {
            background.addState(new int[]{android.R.attr.state_selected}, selected);
            background.addState(new int[]{}, normal);
        }
        return background;
    }

    /**
     * Stores the word as the view's tag, which both the click handler and onFilterChanged use to
     * map a view back to its word. Margins are 8dp on the left and bottom only; top and right stay
     * 0, and onMeasure and onLayout include these values in their sums.
     */
    private View createTagView(FilterWord word) {
        final TextView tagItem = new TextView(getContext());
        tagItem.setTag(word);
        final MarginLayoutParams tagItemLayoutParams =
                new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        {
            tagItemLayoutParams.leftMargin = tagItemLayoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 8);
        }
        tagItem.setTextColor(createTextColors());
        tagItem.setText(word.getName());
        final int padding = ScreenUtils.dpToPx(getContext(), 8);
        tagItem.setPadding(padding, padding, padding, padding);
        tagItem.setBackground(createTagBackground());
        tagItem.setSelected(false);
        tagItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d(UnityPlayerActivity.adjustValue("3E11030602041B36130815292A5441221D170D051908010F59453E0D1F004E0C181300160F1E0E044112030E5D0100080F0F05140119412002224107324143555D530E00220B0C11055821000005150A1B0A5F1B080B1648331B0B07564838"));
                UnityPlayerActivity.adjustValue("0D1F004F0C181300160F1E0E044012030E");
                CreativeInfoManager.onViewClicked("com.bytedance.sdk", v);
                if (selector != null) {
                    // A tap on the selected tag sends the empty filter, so tags toggle off instead
                    // of staying selected.
                    if (v.isSelected()) {
                        selector.setCurrentFilter(DislikeController.emptyFilter);
                        return;
                    }

                    // Only a FilterWord tag is passed on; views built by createTagView always
                    // carry one.
                    final Object tag = v.getTag();
                    if (tag instanceof FilterWord) {
                        selector.setCurrentFilter((FilterWord) tag);
                    }
                }
            }
        });
        tagItem.setSelected(false);
        tagItem.setLayoutParams(tagItemLayoutParams);
        return tagItem;
    }

    @Override
    public void onFilterChanged(FilterWord selectedWord) {
        // A null word is ignored, leaving current highlights as they are. The empty filter clears
        // every tag; any other word selects each child whose tag equals it and deselects the rest,
        // so duplicate words would all be highlighted together.
        if (selectedWord == null) {
            return;
        }
        for (int i = 0; i < this.getChildCount(); i++) {
            final View child = this.getChildAt(i);
            if (child != null) {
                if (DislikeController.emptyFilter.equals(selectedWord)) {
                    child.setSelected(false);
                } else {
                    final Object tag = child.getTag();
                    child.setSelected(selectedWord.equals(tag));
                }
            }
        }
    }

    /**
     * Appends to any existing children without clearing them; a null list adds nothing and null
     * entries are skipped.
     */
    public void addTags(List<FilterWord> words) {
        if (words == null) {
            return;
        }

        for (int i = 0; i < words.size(); i++) {
            final FilterWord word = words.get(i);
            if (word != null) {
                final View tagView = createTagView(word);
                this.addView(tagView);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is reported to DetectTouchUtils first and then dispatched normally, so the
        // return value is that of the normal dispatch.
        DetectTouchUtils.viewOnTouch(UnityPlayerActivity.adjustValue("0D1F004F0C181300160F1E0E044012030E"),this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Children inflated from attributes get MarginLayoutParams, which onMeasure and onLayout cast
     * to without checking.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children using the sizes from onMeasure: lineWidth is the x cursor within the
        // current row and vertical is the row's top. r - l equals the width reported by onMeasure,
        // so both passes break rows at the same children.
        int childCount = this.getChildCount();

        int lineWidth = 0;
        int vertical = 0;
        final int rBoundary = r - l;
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            // Example with width 300, tags 100 wide, left margin 8 and right margin 0: the first
            // tag goes at x 0 and the cursor moves to 100; the second needs 208, fits, and is
            // placed from 108 to 208; the third would need 316, so it wraps to x 0 on the next
            // row.
            final int totalWidth = width + lineWidth + (i == 0 ? 0 : lp.leftMargin);
            // The comparison is strict, so a tag that exactly fills the remaining width wraps.
            // The first tag always starts the first row, as onMeasure counts it.
            if (i == 0 || totalWidth < rBoundary) {
                lineWidth += i == 0 ? 0 : lp.leftMargin;
            } else {
                // The new row's offset uses the height and bottom margin of the child that starts
                // it, not of the row above.
                vertical += height + lp.bottomMargin;
                lineWidth = 0;
            }
            // Tags built here have a top margin of 0, so each spans from vertical to vertical +
            // height.
            child.layout(lineWidth, vertical + lp.topMargin,
                    lineWidth + width, vertical + height);
            lineWidth += width + lp.rightMargin;
        }
    }

    /**
     * Measures every child against the parent's specs, reports the full offered width, and adds
     * one row height for each row the wrapping rule produces.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            MarginLayoutParams marginLp = (MarginLayoutParams) lp;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            final int totalWidth = childWidth + lineWidth + (i == 0 ? 0 : marginLp.leftMargin);
            // Unlike onLayout, the first child is not forced into this branch, but either branch
            // leaves lineWidth at 0 for it, so it always counts as starting the first row.
            if (totalWidth < widthSize) {
                lineWidth += i == 0 ? 0 : marginLp.leftMargin;
            } else {
                lineWidth = 0;
            }
            // A child placed at the start of a row adds that row's height
            if (lineWidth == 0) {
                // Example: three 40px tags with bottom margin 8 split over two rows give a height
                // of 48 + 48 = 96.
                height += childHeight + marginLp.topMargin + marginLp.bottomMargin;
            }
            lineWidth += childWidth + marginLp.rightMargin;
        }
        // The width is the spec's size whatever the mode, so the layout reports all the width it
        // is offered.
        width = widthSize;
        setMeasuredDimension(width, height);
    }

}
