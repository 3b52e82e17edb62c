/*
 * Immutable holder for a session's three metric strings, each fixed at construction without null
 * checks and read through plain getters.
 */
package com.iab.omid.library.vungle.internal;

/**
 * A session's metrics: label, category and detail.
 */
public class SessionMetrics {
    private final String label;
    private final String category;
    private final String detail;

    public SessionMetrics(String label, String category, String detail) {
        this.label = label;
        this.category = category;
        this.detail = detail;
    }

    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public String getDetail() {
        return detail;
    }
}
