/*
 * A single-method callback, so a lambda fits; DyOption holds one instance per option set.
 */
package com.mbridge.msdk.dycreator.listener;

/**
 * Receives the seconds left each time the splash countdown ticks.
 */
public interface DyCountDownListenerWrapper {
    void getCountDownValue(int secondsLeft);
}
