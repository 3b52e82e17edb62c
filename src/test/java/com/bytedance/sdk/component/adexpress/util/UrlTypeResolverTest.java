/*
 * Checks how UrlTypeResolver picks a ResourceType from the suffix of a URL's path, and when
 * isSupportedPath accepts a path. Each suffix is built with adjustValue and appended to a loopback
 * host. Anything unmatched, empty or without a usable path falls back to IMAGE.
 */
package com.bytedance.sdk.component.adexpress.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.adexpress.util.UrlTypeResolver.ResourceType;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlTypeResolverTest {

    private static final String HOST = "http://127.0.0.1/res/a";

    @Test
    public void resolvesTheTypeBySuffix() {
        assertEquals(ResourceType.CSS, UrlTypeResolver.resolveType(HOST + UnityPlayerActivity.adjustValue("40131E12")));
        assertEquals(ResourceType.JS, UrlTypeResolver.resolveType(HOST + UnityPlayerActivity.adjustValue("401A1E")));
        assertEquals(ResourceType.HTML, UrlTypeResolver.resolveType(HOST + UnityPlayerActivity.adjustValue("4018190C02")));
        assertEquals(ResourceType.IMAGE, UrlTypeResolver.resolveType(HOST + UnityPlayerActivity.adjustValue("40170407")));
        // A query string after the suffix does not stop the path from counting as supported.
        assertTrue(UrlTypeResolver.isSupportedPath(HOST + UnityPlayerActivity.adjustValue("40170407") + "?q=1"));
    }

    @Test
    public void defaultsToImageAndRejectsEmptyPaths() {
        // Empty input, an unknown suffix and a URL with no hierarchical path all resolve to IMAGE
        // rather than failing.
        assertEquals(ResourceType.IMAGE, UrlTypeResolver.resolveType(""));
        assertEquals(ResourceType.IMAGE, UrlTypeResolver.resolveType(HOST + ".unknown"));
        assertEquals(ResourceType.IMAGE, UrlTypeResolver.resolveType("mailto:x"));
        // The query is not part of the path, so a suffix there does not count.
        assertEquals(ResourceType.IMAGE, UrlTypeResolver.resolveType(HOST + "?f=" + UnityPlayerActivity.adjustValue("40131E12")));
        // isSupportedPath is false for null and for a URL with no path. It is also false for the
        // suffix that resolveType maps to CSS, so a path whose type resolves is not always
        // supported.
        assertFalse(UrlTypeResolver.isSupportedPath(null));
        assertFalse(UrlTypeResolver.isSupportedPath("http://127.0.0.1"));
        assertFalse(UrlTypeResolver.isSupportedPath(HOST + UnityPlayerActivity.adjustValue("40131E12")));
    }
}
