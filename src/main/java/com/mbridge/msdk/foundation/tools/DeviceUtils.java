/*
 * Reads device state from Android system services and the configuration: screen interactivity,
 * locale, active network type, and a skip-button label chosen by language.
 */
package com.mbridge.msdk.foundation.tools;

import android.content.Context;
import android.os.PowerManager;

import java.util.Locale;

/**
 * 设备信息
 */
public class DeviceUtils {
    /**
     * 1 while the device is interactive (screen on), 0 otherwise.
     */
    public static int getDeviceStatus(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // If no PowerManager is available, the device counts as not interactive and the result is
        // 0.
        return pm != null && pm.isInteractive() ? 1 : 0;
    }

    /**
     * The device language as language and country, e.g. "en_US"; the default locale without a
     * context.
     */
    public static String getLanguage(Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().getLocales().get(0);
        return locale == null ? "" : locale.toString();
    }

    /**
     * The type of the connected network (ConnectivityManager.TYPE_*), or -1 without one.
     */
    public static int getNetworkType(Context context) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An absent active network and a network that is not connected both give -1.
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    /**
     * Text of the splash's skip button in the device language.
     */
    public static String getSkipText(Context context) {
        // A locale such as "zh_CN" or "zh_TW" gets the Chinese label; any other locale, including
        // an empty string, gets "Skip".
        return getLanguage(context).startsWith("zh") ? "跳过" : "Skip";
    }
}
