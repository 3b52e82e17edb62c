/*
 * Holds up to one subject of each kind and, on setData, notifies them with the same data object in
 * a fixed order: view values, effects, reports, then clicks. Unset subjects are skipped, so a
 * model with none set does nothing, and setData uses whichever subjects are set when it runs.
 */
package com.mbridge.msdk.dycreator.viewmodel;

import com.mbridge.msdk.dycreator.viewdata.base.BaseViewData;
import com.mbridge.msdk.dycreator.viewobserver.ClickSubject;
import com.mbridge.msdk.dycreator.viewobserver.EffectSubject;
import com.mbridge.msdk.dycreator.viewobserver.ReportSubject;
import com.mbridge.msdk.dycreator.viewobserver.ViewSubject;

/**
 * Publishes view data to the views through the subjects the binder hands in.
 */
public class BaseViewModel {
    private ClickSubject clickSubject;
    private ViewSubject concreteSubject;
    private EffectSubject effectSubject;
    private ReportSubject reportSubject;

    public void setClickSubject(ClickSubject clickSubject) {
        this.clickSubject = clickSubject;
    }

    public void setConcreteSubject(ViewSubject concreteSubject) {
        this.concreteSubject = concreteSubject;
    }

    public void setEffectSubject(EffectSubject effectSubject) {
        this.effectSubject = effectSubject;
    }

    public void setReportSubject(ReportSubject reportSubject) {
        this.reportSubject = reportSubject;
    }

    /**
     * Values go first, so effects (the countdown keeps the bound text as its template) and click
     * listeners see the views as the data left them.
     */
    public void setData(BaseViewData data) {
        if (concreteSubject != null) {
            concreteSubject.notifyObservers(data);
        }
        if (effectSubject != null) {
            // An exception from any observer ends setData, so the subjects after it are not
            // notified.
            effectSubject.notifyObservers(data);
        }
        if (reportSubject != null) {
            reportSubject.notifyObservers(data);
        }
        // Click observers run last, after any visibility change made by effect observers, and
        // ViewUtils.canBindAction accepts only views still VISIBLE.
        if (clickSubject != null) {
            clickSubject.notifyObservers(data);
        }
    }
}
