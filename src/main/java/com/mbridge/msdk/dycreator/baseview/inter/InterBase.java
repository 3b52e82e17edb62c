/*
 * Each getter is a default method that reads the matching field of the Descriptors the view
 * returns, so implementers supply only getDescriptors, which must not return null. Report data is
 * stored per view in the map of its Descriptors, written through setDynamicReport and read back
 * through getDynamicReport.
 */
package com.mbridge.msdk.dycreator.baseview.inter;

import java.util.HashMap;
import java.util.Map;

/**
 * A dynamic view: it carries four descriptors that tell the binder which value it shows, which
 * effect it runs, what it reports and which action it takes. The descriptors are given when the
 * view is made and kept in its Descriptors.
 */
public interface InterBase {
    Descriptors getDescriptors();

    default String getBindDataDes() {
        return getDescriptors().bindDataDes;
    }

    default String getEffectDes() {
        return getDescriptors().effectDes;
    }

    default String getReportDes() {
        return getDescriptors().reportDes;
    }

    default String getActionDes() {
        return getDescriptors().actionDes;
    }

    /**
     * Keeps the data the view reports under its report descriptor.
     */
    default void setDynamicReport(String reportDes, Object bindData) {
        // A second call with the same key overwrites the earlier value; the map is a plain
        // HashMap, so a null key or null data is accepted.
        getDescriptors().reports.put(reportDes, bindData);
    }

    final class Descriptors {
        final String bindDataDes;
        final String effectDes;
        final String reportDes;
        final String actionDes;
        /**
         * Each Descriptors has its own map, so reports are never shared between views built with
         * different Descriptors.
         */
        final Map<String, Object> reports = new HashMap<>();

        public Descriptors(String bindDataDes, String effectDes, String reportDes, String actionDes) {
            this.bindDataDes = bindDataDes;
            this.effectDes = effectDes;
            this.reportDes = reportDes;
            this.actionDes = actionDes;
        }

        public Object getDynamicReport(String reportDes) {
            // Returns null when nothing was stored under that key.
            return reports.get(reportDes);
        }
    }
}
