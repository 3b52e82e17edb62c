/*
 * Process-wide holder for the application Context.
 */
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

// SDK 初始化时交入的应用 Context
public class AppContextProvider {

    private static volatile Context context;

    public static void setContext(Context appContext) {
        // Stores the application context rather than the one passed in, so a passed Activity is
        // not referenced; null clears it.
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
