// Stand-in for the network bridge of an ad-quality (brand-safety) service: jsonObjectInit
// parses the text into a JSONObject; text that is no JSON object fails unchecked.
package com.safedk.android.internal.partials;

import org.json.JSONException;
import org.json.JSONObject;

public class MintegralNetworkBridge {

    public static JSONObject jsonObjectInit(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
