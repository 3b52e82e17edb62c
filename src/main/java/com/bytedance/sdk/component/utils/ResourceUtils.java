/*
 * Looks resources up by name in the app's own package through getIdentifier. It returns the id, or
 * for strings and drawables the resource itself.
 */
package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

// 按名称查找资源；找不到时 id 为 0
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        // A missing name yields null instead of throwing Resources.NotFoundException.
        return id == 0 ? null : context.getString(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getId(context, name, "drawable");
        // Same null-on-missing rule; Context.getDrawable(int) needs API 21 or later.
        return id == 0 ? null : context.getDrawable(id);
    }
}
