/*
 * Adds splash-only values to the bind data and effect options inherited from BaseViewData; neither
 * new field is checked, so appInfo may be null and clickType reads 0 until set.
 */
package com.mbridge.msdk.dycreator.bridge;

import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;

/**
 * A splash's view data: the app info shown under the ad and how the user clicked it.
 */
public class MBSplashData extends BaseViewData {
    private String appInfo;
    private int clickType;

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
