/*
 * Marks observers a ReportSubject accepts; it declares nothing new.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public interface ReportCallback extends BaseCallback {
}
