/*
 * Limits BaseSubject to effect observers, with behavior wholly inherited.
 */
package com.mbridge.msdk.dycreator.viewobserver;

public class EffectSubject extends BaseSubject<EffectCallback> {
}
