/*
 * Keeps one process-wide on/off flag for the feedback button; it starts false, and volatile makes
 * a change on one thread visible to readers on others.
 */
package com.mbridge.msdk.foundation.feedback;

/**
 * Whether ads offer the user a feedback button.
 */
public final class FeedbackManager {
    private static final FeedbackManager INSTANCE = new FeedbackManager();
    private volatile boolean enabled;

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
