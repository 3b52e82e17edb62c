/*
 * Marks observers an EffectSubject accepts; no members of its own.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public interface EffectCallback extends BaseCallback {
}
