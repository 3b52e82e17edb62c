/*
 * Contract for playback events, each an int code with an untyped value.
 */
package com.mbridge.msdk.video.module.listener;

/**
 * Receives the video module's playback events: an event code and its value.
 */
public interface VideoEventListener {
    void onEvent(int event, Object value);
}
