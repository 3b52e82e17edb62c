/*
 * Builds a small JSON summary of an object and a throwable for an ensure report.
 */
package com.ralnevan.insight.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What an ensure report tells about the object it was raised for.
 */
public final class ExceptionDetails {

    private ExceptionDetails() {
    }

    public static JSONObject from(Object object, Throwable throwable, StackTraceElement[] frames) throws JSONException {
        JSONObject details = new JSONObject();
        details.put("object_class", object.getClass().getName());
        details.put("object", String.valueOf(object));
        details.put("exception_class", throwable.getClass().getName());
        details.put("exception_message", throwable.getMessage());
        // Only the number of frames is stored, not the frames themselves. A null exception message
        // leaves its key out, since org.json's put with a null value removes the key.
        details.put("frame_count", frames.length);
        return details;
    }
}
