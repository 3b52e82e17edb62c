/*
 * Builds a configured GradientDrawable from plain int values for shape, fill, corner radii and
 * stroke.
 */
package com.bytedance.sdk.component.adexpress.graphics;

import android.graphics.drawable.GradientDrawable;

public class DrawableFactory {

    /**
     * 生成形状 Drawable。
     *
     * @param shape          GradientDrawable 的形状（0 为矩形）
     * @param color          填充色，gradientColors 不为 null 时不用
     * @param radii          圆角：一个值为四角相同，四个值依次为左上、右上、右下、左下
     * @param gradientColors 渐变色，可为 null
     * @param strokeWidth    描边宽度（px），0 为不描边
     * @param strokeColor    描边颜色
     */
    public static GradientDrawable createShape(int shape, int color, int[] radii, int[] gradientColors,
                                               int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null) {
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(color);
        }
        // A null radii array, or one whose length is neither 1 nor 4, leaves the corners square.
        if (radii != null && radii.length == 1) {
            drawable.setCornerRadius(radii[0]);
        } else if (radii != null && radii.length == 4) {
            float[] corners = new float[8];
            // GradientDrawable takes an x and a y radius for each corner, so each of the four
            // values is written twice: radii {4, 8, 12, 16} becomes {4, 4, 8, 8, 12, 12, 16, 16}.
            for (int i = 0; i < 8; i++) {
                corners[i] = radii[i / 2];
            }
            drawable.setCornerRadii(corners);
        }
        // A negative width is treated like 0 and skips the stroke.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
