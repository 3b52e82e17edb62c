/*
 * Limits BaseSubject to click observers; all behavior is inherited.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public class ClickSubject extends BaseSubject<ClickCallback> {
}
