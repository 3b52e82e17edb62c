/*
 * The base that MBSplashData extends; both fields start null, and BaseViewModel.setData hands
 * every observer this same instance, so changes one observer makes are seen by those after it.
 */
package com.mbridge.msdk.dycreator.viewdata.base;

import com.mbridge.msdk.dycreator.wrapper.DyOption;

/**
 * Data bound to dynamic views: the bind data (e.g. the campaign) the views show and report, and
 * the options that drive their effects.
 */
public class BaseViewData {
    private Object bindData;
    private DyOption effectData;

    public Object getBindData() {
        return bindData;
    }

    public void setBindData(Object bindData) {
        this.bindData = bindData;
    }

    public DyOption getEffectData() {
        return effectData;
    }

    public void setEffectData(DyOption effectData) {
        this.effectData = effectData;
    }
}
