/*
 * Holds static arrays of event identifiers, each entry either a literal numeric string or a value
 * produced by adjustValue; ReportMetrics.buildReportParams checks a report state against
 * primaryEventPair to decide which extra fields to add. Several arrays are built from entries of
 * others. Java runs these static initializers top to bottom, so a derived array must stay below
 * the array it reads.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 指标事件表
 */
public class MetricsEventTables {

    public static final String[] primaryEventPair = {UnityPlayerActivity.adjustValue("5C405D515E5550"), "2000048"};
    public static final String[] impressionEventPairs = {UnityPlayerActivity.adjustValue("5C405D515F5354"), "2000125",UnityPlayerActivity.adjustValue("5C405D515F5351"), "2000130",UnityPlayerActivity.adjustValue("5C405D515F5453"), "2000155"};
    public static final String[] clickEventPairs = {UnityPlayerActivity.adjustValue("5C405D515F5354"), "2000125",UnityPlayerActivity.adjustValue("5C405D515F5351"), "2000127",UnityPlayerActivity.adjustValue("5C405D515E5550"), "2000154",UnityPlayerActivity.adjustValue("5C405D515F5452"), "2000048",UnityPlayerActivity.adjustValue("5C405D515F5551")};
    public static final String[] reportEventPair = {"2000125", UnityPlayerActivity.adjustValue("5C405D515F5351")};
    public static final String[] downloadEvents = {UnityPlayerActivity.adjustValue("5C405D515F5351"),"2000127",UnityPlayerActivity.adjustValue("5C405D515E555F"), "2000128",UnityPlayerActivity.adjustValue("5C405D515F535E"),"m_download_start",UnityPlayerActivity.adjustValue("032F090E190F0B0A130A2F080F0A"),"2000137",UnityPlayerActivity.adjustValue("5C405D515F5257"),"2000131"};
    /**
     * Copies both entries of primaryEventPair at class initialization; placing this line above
     * primaryEventPair would be an illegal forward reference and would not compile.
     */
    public static final String[] secondaryEventPair = {primaryEventPair[0], primaryEventPair[1]};
    /**
     * Holds one entry, the literal first element of reportEventPair, "2000125".
     */
    public static final String[] defaultEventIds = {reportEventPair[0]};
    public static final String[] pairedEventKeys = {UnityPlayerActivity.adjustValue("5C405D515F5257"), "2000136"};
    public static final String[] pairedEventValues = {"2000149", UnityPlayerActivity.adjustValue("5C405D515F5457")};

    public static final String[] downloadEndEvent = {UnityPlayerActivity.adjustValue("032F090E190F0B0A130A2F1E150F1313"), "m_download_end"};
    /**
     * Same two entries as secondaryEventPair, both taken from primaryEventPair, so the three
     * arrays stay equal as long as primaryEventPair is declared first.
     */
    public static final String[] tertiaryEventPair = {primaryEventPair[0], primaryEventPair[1]};

    public static final int[] eventCodeValues = {287, 94};

    /**
     * The events whose duration MetricsReporter.getDurationParams measures.
     */
    public static final String[] durationEvents = {UnityPlayerActivity.adjustValue("5C405D515F5352"), "2000126",
            UnityPlayerActivity.adjustValue("5C405D515F5350"), UnityPlayerActivity.adjustValue("5C405D515F5453"),
            UnityPlayerActivity.adjustValue("5C405D515E5550"), UnityPlayerActivity.adjustValue("5C405D515E555F"),
            UnityPlayerActivity.adjustValue("5C405D515F5452"), UnityPlayerActivity.adjustValue("5C405D515F5551")};

    /**
     * Five entries: three adjustValue results interleaved with two literal ids.
     */
    public static final String[] eventKeysWithIds = {
            UnityPlayerActivity.adjustValue("5C405D515F5257"),
            "2000136",

            UnityPlayerActivity.adjustValue("5C405D515F5550"),
            "2000149",

            UnityPlayerActivity.adjustValue("5C405D515F5457"),
    };


}
