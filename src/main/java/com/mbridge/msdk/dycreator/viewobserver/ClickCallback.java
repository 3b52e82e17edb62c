/*
 * Marks observers a ClickSubject accepts; it adds nothing to BaseCallback.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public interface ClickCallback extends BaseCallback {
}
