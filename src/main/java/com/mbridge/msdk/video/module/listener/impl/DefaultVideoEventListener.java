/*
 * Default listener that only logs each event's code and value; subclasses can override onEvent.
 */
package com.mbridge.msdk.video.module.listener.impl;

import com.mbridge.msdk.foundation.tools.DebugLog;
import com.mbridge.msdk.video.module.listener.VideoEventListener;

/**
 * Base handling of a video event: it is logged.
 */
public class DefaultVideoEventListener implements VideoEventListener {

    @Override
    public void onEvent(int event, Object value) {
        // A null value is logged as "null".
        DebugLog.debug("VideoEventListener", "event " + event + " value " + value);
    }
}
