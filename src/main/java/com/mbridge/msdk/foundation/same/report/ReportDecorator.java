/*
 * Builds the JSON sent for one tracker event, with its name, properties and common params under
 * fixed keys. An empty object stands in for null properties or null params, so both of those keys
 * are always present.
 */
package com.mbridge.msdk.foundation.same.report;

import com.mbridge.msdk.tracker.TrackerEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a tracker event into the JSON that is sent: its name, its properties and the tracker's
 * common params.
 */
public class ReportDecorator {
    public JSONObject decorate(TrackerEvent event, JSONObject commonParams) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", event.getName());
        json.put("properties", event.getProperties() == null ? new JSONObject() : event.getProperties());
        json.put("common", commonParams == null ? new JSONObject() : commonParams);
        return json;
    }
}
