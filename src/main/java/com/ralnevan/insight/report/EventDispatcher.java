/*
 * Both dispatch methods end in the same single call to CrashUploader.getInstance().saveOffline
 * with the entry. dispatch ignores its object argument.
 */
package com.ralnevan.insight.report;

import com.ralnevan.insight.entity.ExceptionEntry;

/**
 * Hands ensure reports to CrashUploader, which keeps them on disk until the upload succeeds.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    /**
     * The object's details are already in the entry.
     */
    public static void dispatch(Object object, ExceptionEntry entry) {
        dispatchEntry(entry);
    }

    public static void dispatchEntry(ExceptionEntry entry) {
        CrashUploader.getInstance().saveOffline(entry);
    }
}
