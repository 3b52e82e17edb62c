/*
 * Pairs an action with the view data it applies to; both fields start null and are set separately,
 * so a subscriber reading one from the bus must allow either to be missing.
 */
package com.mbridge.msdk.dycreator.binding.response;

import com.mbridge.msdk.dycreator.listener.action.EAction;
import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;

/**
 * An action posted on the event bus by the splash's views, with the view data it concerns.
 */
public class SplashResData {
    private BaseViewData baseViewData;
    private EAction eAction;

    public BaseViewData getBaseViewData() {
        return baseViewData;
    }

    public void setBaseViewData(BaseViewData baseViewData) {
        this.baseViewData = baseViewData;
    }

    public EAction geteAction() {
        return eAction;
    }

    public void seteAction(EAction eAction) {
        this.eAction = eAction;
    }
}
