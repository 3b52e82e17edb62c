package com.mbridge.msdk.foundation.controller;

import java.util.HashMap;

/**
 * Data shared across the SDK's controllers.
 */
public class ControllerData {
    /**
     * Unit tags keyed by unit id.
     */
    public static HashMap<String, String> unitTags = new HashMap<>();
}
