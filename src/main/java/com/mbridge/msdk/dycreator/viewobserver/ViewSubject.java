/*
 * Limits BaseSubject to view observers; behavior comes entirely from BaseSubject.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public class ViewSubject extends BaseSubject<ViewCallback> {
}
