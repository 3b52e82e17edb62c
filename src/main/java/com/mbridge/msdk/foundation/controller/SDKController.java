/*
 * One instance keeps the values init sets in volatile fields, so reads on other threads see them.
 * Before init, or after init with a null context, getContext returns null; a later init replaces
 * both.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;

/**
 * Holds what the app hands in at SDK init: the application context and the app id.
 */
public class SDKController {
    private static final SDKController instance = new SDKController();
    private volatile Context context;
    private volatile String appId;

    private SDKController() {
    }

    public static SDKController getInstance() {
        return instance;
    }

    /**
     * Keeps the application context, so no activity is held.
     */
    public void init(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
