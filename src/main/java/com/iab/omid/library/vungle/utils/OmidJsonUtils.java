/*
 * Static helpers that write ad-session fields into org.json objects and compare two such objects.
 * Pixel values become density-independent units using a density that starts from the system
 * resources. init replaces that density with the app context's density and also supplies the
 * window manager for screen size. Without init, screen sizes come out as 0 by 0. Each put method
 * writes one fixed key, and areEquivalent checks a subset of those keys, recursing into the child
 * objects that appendToArray collects.
 */
package com.iab.omid.library.vungle.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import com.iab.omid.library.vungle.adsession.OutputDeviceStatus;
import com.iab.omid.library.vungle.internal.SessionMetrics;
import com.iab.omid.library.vungle.walking.state.SessionStateSource;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OmidJsonUtils {

    /**
     * Stays null until init gets a non-null context; getScreenSize then reports 0 by 0.
     */
    private static WindowManager windowManager;
    /**
     * Holds the same four adjustValue keys that createRectangle writes for x, y, width and height,
     * in that order. sameScreenSize iterates over them.
     */
    private static String[] propertyNames = {UnityPlayerActivity.adjustValue("16"), UnityPlayerActivity.adjustValue("17"), UnityPlayerActivity.adjustValue("1919091506"), UnityPlayerActivity.adjustValue("061504060615")};
    /**
     * Package-visible and set at class load from the system resources; init overwrites it with the
     * context's value.
     */
    static float density = Resources.getSystem().getDisplayMetrics().density;

    static float pixelsToDp(int pixels) {
        // Float division, so 300 pixels at density 2.0 gives 150.0 and odd pixel counts keep their
        // fraction, such as 301 giving 150.5.
        return pixels / density;
    }

    private static ScreenSize getScreenSize(JSONObject display) {
        float screenWidth;
        float screenHeight;

        if (windowManager != null) {
            Point point = new Point(0, 0);
            // getRealSize fills the full display size in pixels; 1080 by 1920 at density 3.0
            // becomes 360 by 640.
            windowManager.getDefaultDisplay().getRealSize(point);
            screenWidth = pixelsToDp(point.x);
            screenHeight = pixelsToDp(point.y);
        } else {
            screenWidth = 0;
            screenHeight = 0;
        }

        return new ScreenSize(screenWidth, screenHeight);
    }

    public static JSONObject createRectangle(int x, int y, int width, int height) {

        JSONObject rectangle = new JSONObject();

        // Each of the four values is converted on its own. If a put throws, the error is logged
        // and the partly filled object is still returned.
        try {
            rectangle.put(UnityPlayerActivity.adjustValue("16"), pixelsToDp(x));
            rectangle.put(UnityPlayerActivity.adjustValue("17"), pixelsToDp(y));
            rectangle.put(UnityPlayerActivity.adjustValue("1919091506"), pixelsToDp(width));
            rectangle.put(UnityPlayerActivity.adjustValue("061504060615"), pixelsToDp(height));
        } catch (JSONException e) {
            OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606500E130B00130C1C09501B080B163411131A15220304040411"), e);
        }

        return rectangle;
    }

    public static void init(Context context) {
        // A null context leaves the earlier density and window manager in place.
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
            windowManager = (WindowManager) context.getSystemService(UnityPlayerActivity.adjustValue("191903050116"));
        }
    }

    public static void putNotDetected(JSONObject object, OutputDeviceStatus outputDeviceStatus) {

        // True only for NOT_DETECTED; every other status writes false.
        boolean allFieldsEmpty = isNotDetected(outputDeviceStatus);

        try {
            object.put(UnityPlayerActivity.adjustValue("001F22141A111211360B0604020B"), allFieldsEmpty);
        } catch (JSONException e) {
            OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606501E041A150E0B154E1F18151E141345160B0604020B411411131A051E"), e);
        }

    }

    public static void putSessionState(JSONObject data, SessionStateSource sessionStateSource) {

        SessionMetrics metrics = sessionStateSource.getMetrics();
        JSONArray array = new JSONArray();
        // Values are copied in iteration order, which matters because stringArraysEqual compares
        // them position by position.
        for (String str : sessionStateSource.getValues()) {
            array.put(str);
        }

        try {
            // The array goes under the key that stringArraysEqual reads. The three metric entries
            // are never compared by areEquivalent.
            data.put(UnityPlayerActivity.adjustValue("07032B13070409011E173F0F121A13120606071F03270113"), array);
            data.put(UnityPlayerActivity.adjustValue("0802040400050B1C3D0C0319131B02130C1D003301001D12"), metrics.getLabel());
            data.put(UnityPlayerActivity.adjustValue("0802040400050B1C3D0C0319131B02130C1D002018131E0E1400"), metrics.getCategory());
            data.put(UnityPlayerActivity.adjustValue("0802040400050B1C3D0C0319131B02130C1D002208001D0E09"), metrics.getDetail());
        } catch (JSONException e) {
            OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606501E041A150E0B154E161F080B0F03090B4E1F0F121A13120606071F03"), e);
        }
    }

    public static void putFlag(JSONObject adSessionContext, Boolean flag) {
        try {
            // Uses the key that sameFlag reads. A null flag removes the key in org.json, and
            // sameFlag then reads it as false.
            adSessionContext.put(UnityPlayerActivity.adjustValue("06111E36070F030A05281F0E141D"), flag);
        } catch (JSONException e) {
            OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606501E041A150E0B154E180C124E160E0B1601074D0701021216"), e);
        }
    }

    public static void putString(JSONObject adSessionContext, String value) {
        try {
            // Uses the key that sameStringField compares.
            adSessionContext.put(UnityPlayerActivity.adjustValue("0F143E041D120E0A1C2714"), value);
        } catch (JSONException e) {
            OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606501E041A150E0B154E1109411D0414161B011E4D080A"), e);
        }
    }

    public static void putValue(JSONObject jsonObject, String key, Object value) {
        try {
            // The caller chooses the key. Either exception is logged with that key, and the object
            // keeps its earlier contents.
            jsonObject.put(key, value);
        } catch (NullPointerException | JSONException e) {
            OmidLogger.logError(new StringBuilder(UnityPlayerActivity.adjustValue("2423222F2B190400021A19020F4E0512171B00174D2B3D2E292A1004150E154011121152081F1F4100000A005235")).append(key).append(UnityPlayerActivity.adjustValue("33")).toString(), e);
        }
    }

    public static void appendToArray(JSONObject eventData, JSONObject obj) {
        String key = UnityPlayerActivity.adjustValue("0D18040D0A370E00051D");
        try {
            // optJSONArray returns null when the key is absent or holds a non-array, and a new
            // array then replaces it. Later calls append to the same array, so children keep call
            // order, which nestedObjectsEqual relies on.
            JSONArray array = eventData.optJSONArray(key);
            if (array == null) {
                array = new JSONArray();
                eventData.put(key, array);
            }
            array.put(obj);
        } catch (JSONException e) {
            // On failure the stack trace is printed and obj is not added.
            e.printStackTrace();
        }
    }

    private static boolean isNotDetected(OutputDeviceStatus deviceStatus) {

        // The default branch covers every other status constant.
        switch (deviceStatus) {
            case NOT_DETECTED:
                return true;
            default:
                return false;
        }
    }

    private static boolean haveSameLength(JSONArray arr1, JSONArray arr2) {

        boolean isEqual = true;

        // Two missing arrays match and one missing array does not. Otherwise only lengths are
        // compared, and callers check the contents.
        if (arr1 == null && arr2 == null) {
            return true;
        }

        if (arr1 == null || arr2 == null) {
            return false;
        }

        int arr1Length = arr1.length();
        int arr2Length = arr2.length();

        if (arr1Length != arr2Length) {
            isEqual = false;
        }

        return isEqual;
    }

    public static void putScreenSize(JSONObject display) {
        ScreenSize screenSize = getScreenSize(display);
        try {
            display.put(UnityPlayerActivity.adjustValue("1919091506"), screenSize.width);
            display.put(UnityPlayerActivity.adjustValue("061504060615"), screenSize.height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putBooleanIfTrue(JSONObject obj, Boolean flag) {
        if (flag) {
            try {
                obj.put(UnityPlayerActivity.adjustValue("07033D081E2004111B1815"), flag);
            } catch (JSONException e) {
                OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606501E041A150E0B154E191E411E080411071C154008004C170C111A051F044E0004111B1815"), e);
            }
        }
    }

    public static void putIdentifier(JSONObject adSessionContext, String identifier) {
        try {
            adSessionContext.put(UnityPlayerActivity.adjustValue("001F193707120E071E0B2208001D0E09"), identifier);
        } catch (JSONException e) {
            OmidLogger.logError(UnityPlayerActivity.adjustValue("2B021F0E1C41100C0606501E041A150E0B154E1E02154E170E161B0C1C08411C0406161D00"), e);

        }
    }

    private static boolean nestedObjectsEqual(JSONObject json1, JSONObject json2) {

        String key = UnityPlayerActivity.adjustValue("0D18040D0A370E00051D");
        JSONArray array1 = json1.optJSONArray(key);
        JSONArray array2 = json2.optJSONArray(key);

        // When only one side has the array, haveSameLength returns false. Past that check both
        // arrays are non-null, so the loop never reads a null array.
        if (array1 == null && array2 == null) {
            return true;
        }

        if (!haveSameLength(array1, array2)) {
            return false;
        }

        for (int i = 0; i < array1.length(); i++) {
            // optJSONObject returns null for non-object entries; two such entries count as equal
            // through the null-null case in areEquivalent.
            JSONObject nested1 = array1.optJSONObject(i);
            JSONObject nested2 = array2.optJSONObject(i);
            if (!areEquivalent(nested1, nested2)) {
                return false;
            }
        }

        return true;
    }

    private static boolean stringArraysEqual(JSONObject json1, JSONObject json2) {

        String key = UnityPlayerActivity.adjustValue("07032B13070409011E173F0F121A13120606071F03270113");
        JSONArray arr1 = json1.optJSONArray(key);
        JSONArray arr2 = json2.optJSONArray(key);

        if (arr1 == null && arr2 == null) {
            return true;
        }

        // check length of both arrays
        if (!haveSameLength(arr1, arr2)) {
            return false;
        }

        // Order-sensitive: ["a","b"] against ["b","a"] fails at index 0.
        for (int i = 0; i < arr1.length(); i++) {
            String fallback = UnityPlayerActivity.adjustValue("");
            String reason1 = arr1.optString(i, fallback);
            String reason2 = arr2.optString(i, fallback);

            if (!reason1.equals(reason2)) {
                return false;
            }

        }

        return true;
    }

    private static boolean sameFlag(JSONObject json1, JSONObject json2) {

        String key = UnityPlayerActivity.adjustValue("06111E36070F030A05281F0E141D");
        // optBoolean returns false for a missing or non-boolean value, so a missing flag equals an
        // explicit false. Boxing lets equals compare the two results.
        Boolean flag1 = json1.optBoolean(key);
        Boolean flag2 = json2.optBoolean(key);

        return flag1.equals(flag2);
    }

    private static boolean sameBooleanField(JSONObject json1, JSONObject json2) {

        String key = UnityPlayerActivity.adjustValue("001F22141A111211360B0604020B");
        // Same rule for the key written by putNotDetected: a missing key matches false.
        Boolean value1 = json1.optBoolean(key);
        Boolean value2 = json2.optBoolean(key);

        return value1.equals(value2);
    }

    private static boolean sameScreenSize(JSONObject json1, JSONObject json2) {

        // Each of the four keys is compared with exact double equality, so 150.0 and 150.00001
        // differ.
        for (String str : propertyNames) {
            double d1 = json1.optDouble(str);
            double d2 = json2.optDouble(str);

            if (d1 != d2) {
                return false;
            }
        }

        return true;
    }


    private static boolean sameStringField(JSONObject json1, JSONObject json2) {

        String key = UnityPlayerActivity.adjustValue("0F143E041D120E0A1C2714");
        // A key missing on both sides compares equal.
        String val1 = json1.optString(key, "");
        String val2 = json2.optString(key, "");

        return val1.equals(val2);
    }

    /**
     * Returns on the first mismatch, checking flat fields before arrays and before recursing into
     * children. Keys written by putIdentifier, putBooleanIfTrue and putValue, and the metric
     * entries of putSessionState, are not compared.
     */
    public static boolean areEquivalent(JSONObject json1, JSONObject json2) {

        if (json1 == null && json2 == null)
            return true;

        if (json1 == null || json2 == null)
            return false;



        if (!sameScreenSize(json1, json2)) {
            return false;
        }

        if (!sameStringField(json1, json2)) {
            return false;
        }

        if (!sameBooleanField(json1, json2)) {
            return false;
        }

        if (!sameFlag(json1, json2)) {
            return false;
        }

        if (!stringArraysEqual(json1, json2)) {
            return false;
        }

        if (!nestedObjectsEqual(json1, json2)) {
            return false;
        }


        return true;
    }


    /**
     * Holds a width and height already converted to density-independent units, or 0 by 0 when init
     * has not supplied a window manager.
     */
    private static class ScreenSize {
        final float width;
        final float height;

        ScreenSize(float width, float height) {
            this.width = width;
            this.height = height;

        }
    }

}
