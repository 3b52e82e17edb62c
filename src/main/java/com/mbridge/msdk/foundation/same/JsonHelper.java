/*
 * Parses text into a JSONObject, folding both empty input and malformed JSON into a null result,
 * so callers need to check only for null.
 */
package com.mbridge.msdk.foundation.same;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Returns null for empty text or text that is not a JSON object.
     */
    public static JSONObject toJsonObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
