/*
 * Null-safe check of the interactive flag: a null ad counts as not interactive.
 */
package com.bytedance.sdk.openadsdk.core.model;

/**
 * Checks on an ad model.
 */
public class AdModelChecks {

    public static boolean isInteractive(AdInfo ad) {
        return ad != null && ad.interactive;
    }
}
