package com.mbridge.msdk.videocommon.entity;

/**
 * The video settings a handler is built with.
 */
public class VideoConfig {
}
