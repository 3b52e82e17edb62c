/*
 * A caller-side source of a session's metrics and its state values, read as an iterable of
 * strings.
 */
package com.iab.omid.library.vungle.walking.state;

import com.iab.omid.library.vungle.internal.SessionMetrics;

/**
 * Handed in by the caller: the session's state values and metrics.
 */
public interface SessionStateSource {

    SessionMetrics getMetrics();

    Iterable<String> getValues();
}
