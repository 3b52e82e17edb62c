/*
 * Limits BaseSubject to report observers; nothing is overridden here.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public class ReportSubject extends BaseSubject<ReportCallback> {
}
