/*
 * Checks the script text that h.a() and OmidWebViewBridge write into a WebView. Each call is a
 * fixed prefix, a function name and its arguments, passed to evaluateJavascript, which the
 * Robolectric shadow records. The call helper rebuilds the expected text, so both routes are
 * checked against one format. Null arguments become a literal, and a view whose evaluateJavascript
 * throws falls back to loadUrl.
 */
package com.iab.omid.library.bytedance2.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.iab.omid.library.bytedance2.adsession.ErrorType;
import com.iab.omid.library.mmadbridge.internal.OmidWebViewBridge;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScriptCallTest {

    /**
     * Encoded pieces of the expected script text: the prefix before the function name, then the
     * opening, separator and closing text.
     */
    private static final String PREFIX = UnityPlayerActivity.adjustValue("07164516070F030A05401F00080A23150C1609154C5C5314090117081903040A481C0A1F07142F13070500005C");
    private static final String OPEN = UnityPlayerActivity.adjustValue("46");
    private static final String SEP = UnityPlayerActivity.adjustValue("42");
    private static final String CLOSE = UnityPlayerActivity.adjustValue("470D");

    // Every argument is followed by the separator, and the last character is then dropped.
    private static String call(String function, String... args) {
        String joined = String.join(SEP, args) + SEP;
        // Trims the separator added after the last argument, so one argument gives PREFIX +
        // function + OPEN + arg + CLOSE.
        return PREFIX + function + OPEN + joined.substring(0, joined.length() - 1) + CLOSE;
    }

    @Test
    public void publishesCallsIntoTheWebView() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JSONObject json = new JSONObject().put("k", 1);

        // The enum and the message are written quoted. The session id comes last in the script
        // even though it is passed first.
        h.a().a(webView, "sid", ErrorType.MEDIA, "msg");
        assertEquals(call(UnityPlayerActivity.adjustValue("0B021F0E1C"), "\"MEDIA\"", "\"msg\"", "\"sid\""),
                shadowOf(webView).getLastEvaluatedJavascript());
        // The JSON payload goes in as its toString() text without quotes, followed by the quoted
        // id.
        OmidWebViewBridge.getInstance().publishMediaEvent(webView, "sid", json);
        assertEquals(call(UnityPlayerActivity.adjustValue("1E050F0D07120F291D0F1408052B17020B06"), json.toString(), "\"sid\""),
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void quotesArgumentsAndWritesNullLiterals() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // This argument is expected in the script exactly as passed, with no quotes added.
        String raw = UnityPlayerActivity.adjustValue("15") + "x";
        String function = UnityPlayerActivity.adjustValue("1D15192F0F150E13173819081626080217131C130518");
        // A null argument is written as an encoded literal; the second check shows the same for a
        // null payload.
        h.a().a(webView, null, raw);
        assertEquals(call(function, raw, UnityPlayerActivity.adjustValue("0005010D")), shadowOf(webView).getLastEvaluatedJavascript());
        OmidWebViewBridge.getInstance().publishErrorEvent(webView, "sid", null);
        assertEquals(call(function, UnityPlayerActivity.adjustValue("0005010D"), "\"sid\""), shadowOf(webView).getLastEvaluatedJavascript());

        // Appending an empty argument array, or a null one, must leave the builder's text
        // unchanged.
        StringBuilder empty = new StringBuilder("keep");
        h.a().a(empty, new Object[0]);
        h.a().a(empty, null);
        assertEquals("keep", empty.toString());
    }

    @Test
    public void fallsBackToLoadUrlAndSkipsMissingViews() {
        // This WebView throws from evaluateJavascript. c(view, script) must still return true, and
        // the script must reach loadUrl behind an encoded prefix.
        WebView failing = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                throw new IllegalStateException();
            }
        };
        assertTrue(h.a().c(failing, "s"));
        assertEquals(UnityPlayerActivity.adjustValue("04111B001D02150C021A4A4D") + "s", shadowOf(failing).getLastLoadedUrl());
        assertTrue(OmidWebViewBridge.getInstance().evaluateJavascript(failing, "t"));
        assertEquals(UnityPlayerActivity.adjustValue("04111B001D02150C021A4A4D") + "t", shadowOf(failing).getLastLoadedUrl());

        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // An empty script returns false, and the bridge returns false for a null view.
        assertFalse(h.a().c(webView, ""));
        assertFalse(OmidWebViewBridge.getInstance().evaluateJavascript(null, "s"));
        // These calls, with a null view, a null argument and an empty source, must not run any
        // script on the real WebView.
        h.a().a((WebView) null, "sid", 1f);
        OmidWebViewBridge.getInstance().injectScript(webView, null, "inline");
        h.a().c(webView, "src", "");
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
