/*
 * Turns a click on a bound view into a SplashResData event carrying that view's data and the
 * DOWNLOAD action, and posts it to the default EventBus.
 */
package com.mbridge.msdk.dycreator.binding;

import android.view.View;

import com.mbridge.msdk.dycreator.binding.response.SplashResData;
import com.mbridge.msdk.dycreator.bus.EventBus;
import com.mbridge.msdk.dycreator.listener.action.EAction;
import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;

/**
 * A click on a bound view posts DOWNLOAD for the view's data on the event bus.
 */
public class ViewClickListener implements View.OnClickListener {
    private final BaseViewData viewData;

    public ViewClickListener(BaseViewData viewData) {
        this.viewData = viewData;
    }

    @Override
    public void onClick(View v) {
        // A new event object is built on every click, so repeated taps each post a separate event.
        SplashResData resData = new SplashResData();
        resData.setBaseViewData(viewData);
        resData.seteAction(EAction.DOWNLOAD);
        EventBus.getDefault().post(resData);
    }
}
