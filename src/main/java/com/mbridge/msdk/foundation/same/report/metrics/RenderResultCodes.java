/*
 * Defines int codes for a template's render result and for whether a URL contains the marker; each
 * pair uses 1 and 2.
 */
package com.mbridge.msdk.foundation.same.report.metrics;

/**
 * 渲染结果码: the render state of a template and whether its URL holds the marker.
 */
public class RenderResultCodes {
    public static final int RENDER_SUCCESS = 1;
    public static final int RENDER_FAILURE = 2;
    public static final int CONTAINS_MATCH = 1;
    public static final int NO_MATCH = 2;
}
