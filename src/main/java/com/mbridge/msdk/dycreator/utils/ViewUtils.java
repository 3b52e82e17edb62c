/*
 * Stateless helpers for binding dynamic views. Values reach views by reflective getter lookup
 * along a dotted descriptor. runEffect may change a container's visibility and canBindAction reads
 * a view's visibility, so canBindAction reflects an effect only when called after it.
 */
package com.mbridge.msdk.dycreator.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Method;

/**
 * Helpers of the dynamic view binder.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Runs a view's effect on a container: the visibility effect shows it (show true) or removes it.
     */
    public static void runEffect(String effectDes, ViewGroup viewGroup, boolean show) {
        // A null container, or any descriptor other than the one adjustValue returns, leaves the
        // container untouched; a null effectDes just fails the equals test.
        if (viewGroup != null && UnityPlayerActivity.adjustValue("18191E080C0D02").equals(effectDes)) {
            viewGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The template text followed by the seconds left, and the skip text when skipping is allowed.
     */
    public static String buildCountDownText(boolean canSkip, int time, String text, String skipText) {
        // For example text "Ad ", time 3 and skipText "Skip" give "Ad 3 Skip" when canSkip is true
        // and "Ad 3" otherwise; a null text becomes "null3".
        String countDown = text + time;
        return canSkip ? countDown + " " + skipText : countDown;
    }

    /**
     * Reads the value a descriptor names from the data: a dotted path of properties, each read
     * through its getter (getX, isX or x), e.g. "bindData.appName". Null when a step is missing.
     */
    public static Object extractValue(Object data, String des) throws Exception {
        Object value = data;
        // Example: a BaseViewData whose bind data is a CampaignEx, with des "bindData.id", calls
        // getBindData and then getId. Trailing dots are dropped by split, but an empty des or a
        // doubled dot yields an empty name, which findGetter rejects, giving null; a null des
        // throws.
        for (String name : des.split("\\.")) {
            if (value == null) {
                return null;
            }
            Method getter = findGetter(value.getClass(), name);
            if (getter == null) {
                return null;
            }
            // Errors thrown inside the getter, or access failures, reach the caller as the
            // declared Exception rather than becoming null.
            value = getter.invoke(value);
        }
        return value;
    }

    private static Method findGetter(Class<?> type, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Only the first letter is upper-cased, so "nLRid" gives getNLRid; candidates go get, is,
        // then the bare name, and the first public no-argument method found wins, inherited ones
        // included.
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String candidate : new String[]{"get" + cap, "is" + cap, name}) {
            try {
                return type.getMethod(candidate);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * A click action binds only to a shown view whose data carries something to act on.
     */
    public static boolean canBindAction(View view, BaseViewData data) {
        return view != null && data != null && data.getBindData() != null
                && view.getVisibility() == View.VISIBLE;
    }
}
