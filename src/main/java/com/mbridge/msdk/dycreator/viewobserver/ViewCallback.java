/*
 * Marks observers a ViewSubject accepts; it declares no methods itself.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public interface ViewCallback extends BaseCallback {
}
