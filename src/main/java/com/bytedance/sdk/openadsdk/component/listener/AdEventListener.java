package com.bytedance.sdk.openadsdk.component.listener;

/**
 * Listens to an ad's events; gives the id of the touch event being handled.
 */
public interface AdEventListener {

    // null when no touch event is known
    Long getTouchEventId();
}
