/*
 * A JSONObject subclass filled by the create factory, so an entry can be passed wherever JSON is
 * expected.
 */
package com.ralnevan.insight.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ensure report, kept as the JSON that is uploaded.
 */
public final class ExceptionEntry extends JSONObject {

    public static ExceptionEntry create(StackTraceElement trace, String stack, String stackSummary, String threadName, boolean once, String category, String extraMessage) throws JSONException {
        ExceptionEntry entry = new ExceptionEntry();
        // The time is taken when the entry is built. A null string value, such as a null message,
        // leaves its key out.
        entry.put("crash_time", System.currentTimeMillis());
        entry.put("frame", trace.toString());
        entry.put("stack", stack);
        entry.put("summary", stackSummary);
        entry.put("thread", threadName);
        entry.put("once", once);
        entry.put("category", category);
        entry.put("message", extraMessage);
        return entry;
    }
}
