/*
 * One shared, stateless factory turns a subject type into a new, empty subject, so separate calls
 * never share observers. The return type is BaseSubject<?>, so a caller casts to the concrete
 * class before handing it to BaseViewModel's typed setters.
 */
package com.mbridge.msdk.dycreator.subjectfactory;

import com.mbridge.msdk.dycreator.viewobserver.BaseSubject;
import com.mbridge.msdk.dycreator.viewobserver.ClickSubject;
import com.mbridge.msdk.dycreator.viewobserver.EffectSubject;
import com.mbridge.msdk.dycreator.viewobserver.ReportSubject;
import com.mbridge.msdk.dycreator.viewobserver.ViewSubject;

/**
 * Makes a new subject of the asked type.
 */
public final class SubjectFactory {
    public enum SubjectType {
        VIEW_OBSERVER,
        CLICK_OBSERVER,
        EFFECT_OBSERVER,
        REPORT_OBSERVER
    }

    private static final SubjectFactory INSTANCE = new SubjectFactory();

    public static SubjectFactory getInstance() {
        return INSTANCE;
    }

    public BaseSubject<?> createSubject(SubjectType type) {
        // REPORT_OBSERVER is served by the default branch; a null type throws NullPointerException
        // at the switch.
        switch (type) {
            case VIEW_OBSERVER:
                return new ViewSubject();
            case CLICK_OBSERVER:
                return new ClickSubject();
            case EFFECT_OBSERVER:
                return new EffectSubject();
            default:
                return new ReportSubject();
        }
    }
}
