/*
 * Singleton that builds JavaScript call strings and runs them in a WebView. Each public method
 * packs its arguments into an Object array in a fixed order and passes it, with a fixed function
 * name, to a(WebView, String, Object...). That method wraps the call in a fixed prefix and suffix
 * and serializes the arguments through a(StringBuilder, Object[]). It then hands the script to
 * a(WebView, StringBuilder), which runs it on the WebView's handler thread through c(WebView,
 * String). That method uses evaluateJavascript and falls back to loadUrl when an
 * IllegalStateException is thrown.
 */
package com.iab.omid.library.bytedance2.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iab.omid.library.bytedance2.adsession.ErrorType;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * 通过 WebView 执行 JS 脚本，向页面发送事件
 */
public class h {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static h a;

    static {
        a = new h();
    }

    private h() {
    }

    public static final h a() {
        return a;
    }

    public void a(WebView webView, String nativeViewHierarchy) {
        Object[] args = {nativeViewHierarchy};
        a(webView, UnityPlayerActivity.adjustValue("081903081D093400011D19020F"), args);
    }

    public void a(WebView webView, String sessionId, float volume) {
        // Argument order is part of the script call. sessionId comes last here, while the
        // three-JSON variant puts its sessionType first.
        Object[] args = {Float.valueOf(volume), sessionId};
        a(webView, UnityPlayerActivity.adjustValue("1D1519250B170E0617381F01140304"), args);
    }

    public void a(WebView webView, String sessionId, ErrorType errorType, String message) {
        // The order is error type text, then message, then sessionId.
        Object[] args = {errorType.toString(), message, sessionId};
        a(webView, UnityPlayerActivity.adjustValue("0B021F0E1C"), args);
    }

    public void a(WebView webView, String sessionId, String reason) {
        Object[] args = {reason, sessionId};
        a(webView, UnityPlayerActivity.adjustValue("1D15192F0F150E13173819081626080217131C130518"), args);
    }

    public void a(WebView webView, String sessionId, String eventType, JSONObject eventData) {
        // eventData is appended through its toString(), so it is inserted as JSON text rather than
        // quoted.
        Object[] args = {eventType, eventData, sessionId};
        a(webView, UnityPlayerActivity.adjustValue("1E050F0D07120F28170A190C2418040911"), args);
    }

    public void a(WebView webView, String sessionId, JSONObject context) {
        Object[] args = {context, sessionId};
        a(webView, UnityPlayerActivity.adjustValue("071E0415"), args);
    }

    public void a(WebView webView, String sessionType, JSONObject context, JSONObject config, JSONObject options) {
        Object[] args = {sessionType, context, config, options};
        a(webView, UnityPlayerActivity.adjustValue("1D040C131A32021601071F03"), args);
    }

    /**
     * The script is a fixed prefix, then functionName, then the joined arguments, then a fixed suffix. A
     * null WebView is only logged and nothing runs.
     */
    void a(WebView webView, String functionName, Object... args) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append(UnityPlayerActivity.adjustValue("07164516070F030A05401F00080A23150C1609154C5C5314090117081903040A481C0A1F07142F13070500005C"));
            sb.append(functionName);
            sb.append(UnityPlayerActivity.adjustValue("46"));
            a(sb, args);
            sb.append(UnityPlayerActivity.adjustValue("470D"));
            a(webView, sb);
            return;
        }
        com.iab.omid.library.bytedance2.utils.d.a(UnityPlayerActivity.adjustValue("3A180841390405331B0B074D081D4109101E02500B0E1C41").concat(String.valueOf(functionName)));
    }

    void a(final WebView webView, StringBuilder sb) {
        // The script is turned into a String before any posting, so the posted task does not
        // depend on the builder.
        String script = sb.toString();
        Handler handler = webView.getHandler();
        // With no handler, or when already on the handler's looper, the script runs at once;
        // otherwise it is posted to that looper.
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            c(webView, script);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    c(webView, script);
                }
            });
        }
    }

    public void a(WebView webView, JSONObject json) {
        Object[] args = {json};
        a(webView, UnityPlayerActivity.adjustValue("1D15192D0F121324111A191B081A18"), args);
    }

    void a(StringBuilder sb, Object[] args) {
        // Null or empty args append nothing, which leaves the call with an empty argument list.
        if (args != null && args.length > 0) {
            for (Object obj : args) {
                // A null argument becomes a fixed literal rather than being skipped, so argument
                // positions are kept.
                if (obj == null) {
                    sb.append(UnityPlayerActivity.adjustValue("0005010D"));
                } else if (obj instanceof String) {
                    String text = obj.toString();
                    // Strings that begin with the fixed one-character prefix are inserted as they
                    // stand. Other strings are wrapped in double quotes, and their inner
                    // characters are not escaped.
                    if (!text.startsWith(UnityPlayerActivity.adjustValue("15"))) {
                        sb.append('\"');
                        sb.append(text);
                        sb.append('\"');
                    } else {
                        sb.append(text);
                    }
                } else {
                    // Non-string values such as Float or JSONObject are inserted through their
                    // toString().
                    sb.append(obj);
                }
                sb.append(UnityPlayerActivity.adjustValue("42"));
            }
            // Each argument adds one separator, so three arguments add three; dropping the last
            // one leaves the two needed between them.
            sb.setLength(sb.length() - 1);
        }
    }

    public void b(WebView webView, String sessionId) {
        Object[] args = {sessionId};
        // A single sessionId argument.
        a(webView, UnityPlayerActivity.adjustValue("1E050F0D07120F2C1F1E0208121D08080B3718150315"), args);
    }

    public void b(WebView webView, String sessionId, String customData) {
        // customData comes before sessionId.
        Object[] args = {customData, sessionId};
        a(webView, UnityPlayerActivity.adjustValue("1D1519321A001300"), args);
    }

    public void b(WebView webView, String sessionId, JSONObject json) {
        // The JSON object comes before sessionId.
        Object[] args = {json, sessionId};
        a(webView, UnityPlayerActivity.adjustValue("1E050F0D07120F291D0F1408052B17020B06"), args);
    }

    public void c(WebView webView, String fileUrl, String value) {
        // Nothing happens if fileUrl is null or value is empty. fileUrl replaces %SCRIPT_SRC% and
        // value replaces the second placeholder.
        if (fileUrl != null && !TextUtils.isEmpty(value)) {
            // String.replace substitutes every occurrence of each placeholder, and the filled
            // template is run directly through c(WebView, String).
            c(webView, UnityPlayerActivity.adjustValue("4616180F0D150E0A1C46594D1A1A090E165C011D04053804150C1407130C15070E093500010008131A08021652535019090712490A1F07143B041C08010C110F04040E0031150A020B0219080B1247190E4E0B105A21030D00111A5E090408080900221C1F1D041C151E4D0606191E4F010C0E01240B020407070206111B011E3D13011102170607151E4D4E460E0B180B131908010F2E0155425016060B155D45141B1E0E15070E094D5B4E0B1B001C410410001C1503153D02150C021A5050410A0E04101F0B1E1941484747011D0D05000400154906071C02080F1A3204171B1E0456130B1512171C4E1318131C040911210D0204111A414143520D051F130B0F1336111C191D1540060211331A041F080C1413005A49140C150F4C0E0B180B131908010F4A0C164959561C4241040A1C08190A141C00050917545019131B041A4C4918111F411D02150C021A5050410A0E04101F0B1E194F0D130204060B350104030409115A49030E13071113425B55030E130711134B010B042C151A130E07071A1545431A18170050425219041615480F1318111E021C08171150474B1E021C0817115C1D1519201A15150C101B0408494C12150650425248322D332E352631233F224B434E5E010D0204111A4F1400062F0419130703121117465209001A004A0C1C04150E15070E09481B0A5241434B28292F372D24242E203E2E21574C59560501021208170004430301051E4B131E00080F0A220F0C1E0A581E021C0817115B550D4449475A").replace("%SCRIPT_SRC%", fileUrl).replace(UnityPlayerActivity.adjustValue("4B39232B2B22332C3D202F24254B"), value));
        }
    }

    public boolean c(WebView webView, String script) {
        // Returns false only for a null WebView or an empty script; it returns true even when the
        // loadUrl fallback is taken.
        if (webView == null || TextUtils.isEmpty(script)) {
            return false;
        }
        try {
            webView.evaluateJavascript(script, null);
        } catch (IllegalStateException e) {
            // The fallback prepends a fixed prefix and loads the script as a URL.
            webView.loadUrl(UnityPlayerActivity.adjustValue("04111B001D02150C021A4A4D").concat(String.valueOf(script)));
        }
        return true;
    }
}
