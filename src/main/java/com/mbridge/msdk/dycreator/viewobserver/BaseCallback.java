/*
 * The one method every observer kind implements; subjects pass their notify argument to it
 * unchanged.
 */
package com.mbridge.msdk.dycreator.viewobserver;

/**
 * An observer of a subject: it receives the data the subject is notified with.
 */
public interface BaseCallback {
    void onEvent(Object bindData);
}
