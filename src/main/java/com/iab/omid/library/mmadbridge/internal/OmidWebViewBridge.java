/*
 * Turns Java-side measurement calls into JavaScript source text and runs it in a given WebView.
 * Each public publishing, setting, starting or finishing method packs its arguments into an Object
 * array and hands a function name from UnityPlayerActivity.adjustValue to callJavascriptFunction.
 * That method wraps the name in fixed text, serialises the arguments through appendArguments and
 * passes the result to executeOnWebViewThread. executeOnWebViewThread moves execution onto the
 * WebView's looper when needed, and evaluateJavascript runs the script, falling back to loadUrl if
 * evaluation throws IllegalStateException.
 */
package com.iab.omid.library.mmadbridge.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.adsession.ErrorType;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

/**
 * Builds JavaScript function calls and runs them in a WebView.
 */
public class OmidWebViewBridge  {

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance always
     * returns this same object, which holds no other fields.
     */
    private static OmidWebViewBridge instance = new OmidWebViewBridge();

    private OmidWebViewBridge() {

    }

    public static final OmidWebViewBridge getInstance() {
        return instance;
    }

    public void setNativeViewHierarchy(WebView view, String nativeViewHierarchy) {
        Object[] args = { nativeViewHierarchy };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("081903081D093400011D19020F"), args);
    }

    public void publishVolumeChange(WebView view, String sessionId, float volume) {
        // Argument order is fixed: the script receives the volume first and the session id last.
        Object[] args = { volume, sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1D1519250B170E0617381F01140304"), args);
    }

    public void sessionError(WebView view, String sessionId, ErrorType errorType, String message) {
        // The error type becomes its toString text and is then quoted like any other string; a
        // null errorType throws NullPointerException here, before any script is built.
        Object[] args = { errorType.toString(), message, sessionId };
        callJavascriptFunction(view,UnityPlayerActivity.adjustValue("0B021F0E1C"), args);
    }

    public void setSessionState(WebView view, String sessionId, String sessionState) {
        Object[] args = { sessionState };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1D1519250B170E0617221F0E0A3D15061117"), args);
    }

    public void publishEventWithData(WebView view, String sessionId, String eventType, JSONObject eventData) {
        // eventData is a JSONObject, so appendArguments writes its toString output unquoted,
        // giving an object literal in the script.
        Object[] args = { eventType, eventData, sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1E050F0D07120F28170A190C2418040911"), args);
    }

    public void setSessionContext(WebView view, String sessionId, JSONObject context) {
        Object[] args = { context, sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("071E0415"), args);
    }

    public void startSession(WebView view, String sessionType, JSONObject context, JSONObject config, JSONObject options) {
        // Four arguments are passed in this order and no session id is included.
        Object[] args = { sessionType, context, config, options };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1D040C131A32021601071F03"), args);
    }

    void callJavascriptFunction(WebView view, final String functionName, final Object... args) {

        // With a null view nothing is built or run; only a log line naming the function is
        // written.
        if (view != null) {

            // The capacity is only a starting size; the builder grows if the arguments are longer.
            final StringBuilder sb = new StringBuilder(128); // Estimate needed capacity
            // The text is fixed prefix, function name, opening text, joined arguments, then
            // closing text. For args {0.5f, "id"} the argument section reads 0.5, the separator,
            // then "id" in double quotes.
            sb.append(UnityPlayerActivity.adjustValue("07164516070F030A05401F00080A23150C1609154C5C5314090117081903040A481C0A1F07142F13070500005C")).append(functionName).append(UnityPlayerActivity.adjustValue("46"));
            appendArguments(sb, args);
            sb.append(UnityPlayerActivity.adjustValue("470D"));

            executeOnWebViewThread(view, sb);

        } else {
            com.iab.omid.library.mmadbridge.utils.OmidLogger.log(new StringBuilder(UnityPlayerActivity.adjustValue("3A180841390405331B0B074D081D4109101E02500B0E1C41")).append(functionName).toString());
        }
    }

    void executeOnWebViewThread(final WebView view, StringBuilder sb) {
        // The script is fixed as a String here, so the posted task does not depend on the builder
        // afterwards.
        final String script = sb.toString();

        Handler handler = view.getHandler();
        // Post only when the view has a handler and the caller is on another looper. A detached
        // view has no handler, and a caller already on the view's looper needs no hop, so in both
        // cases the script runs immediately on the current thread.
        boolean postToWebViewHandler = handler != null && Looper.myLooper() != handler.getLooper();

        if (postToWebViewHandler) {
            handler.post(new Runnable() {
                public void run() {
                    evaluateJavascript(view, script);
                }
            });
        } else {
            evaluateJavascript(view, script);
        }
    }

    public void finishSession(WebView view, JSONObject config) {
        Object[] args = { config };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1D15192D0F121324111A191B081A18"), args);
    }

    void appendArguments(final StringBuilder sb, final Object[] args) {

        // Null or empty args leave the builder untouched, so the call has no arguments and nothing
        // is trimmed.
        if (args != null && args.length > 0) {
            String str;
            for (Object arg : args) {
                if (arg == null) {
                    // A null argument is written as a fixed literal, without quotes.
                    str = UnityPlayerActivity.adjustValue("0005010D");
                    sb.append(str);
                } else if (arg instanceof String){
                    str = arg.toString();
                    // Strings starting with this prefix are passed through unquoted; all others
                    // are wrapped in double quotes, with their characters copied as they are.
                    if (str.startsWith(UnityPlayerActivity.adjustValue("15"))) {
                        sb.append(str);
                    } else {
                        sb.append('"').append(str).append('"');
                    }
                } else {
                    // Numbers, booleans and JSON objects go through toString, so 0.5f becomes 0.5
                    // and a JSONObject becomes an object literal.
                    sb.append(arg);
                }
                // The separator follows every argument, including the last. Only one character is
                // removed after the loop, so the separator must stay a single character.
                sb.append(UnityPlayerActivity.adjustValue("42"));
            }

            // drop the trailing separator
            sb.setLength(sb.length() - 1);
        }
    }

    public void publishImpressionEvent(WebView view, String sessionId) {
        Object[] args = { sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1E050F0D07120F2C1F1E0208121D08080B3718150315"), args);
    }

    public void publishErrorEvent(WebView view, String sessionId, String reason) {
        Object[] args = { reason, sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1D15192F0F150E13173819081626080217131C130518"), args);
    }

    public void publishMediaEvent(WebView view, String sessionId, JSONObject json) {
        Object[] args = { json, sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1E050F0D07120F291D0F1408052B17020B06"), args);
    }

    public void setCustomData(WebView view, String sessionId, String customData) {
        Object[] args = { customData, sessionId };
        callJavascriptFunction(view, UnityPlayerActivity.adjustValue("1D1519321A001300"), args);
    }

    /**
     * Returns true whenever the view is non-null and the script non-empty, even if the fallback
     * path runs. It does not report the script's result, because the callback is null.
     */
    public boolean evaluateJavascript(WebView view, final String script) {

        boolean retValue = false;

        // A null view or empty script runs nothing and returns false.
        if ((view != null) && (!TextUtils.isEmpty(script))) {

            retValue = true;
            try {
                view.evaluateJavascript(script, null);

            } catch(IllegalStateException e) {
                // If evaluateJavascript throws IllegalStateException, the same script is sent
                // through loadUrl with a fixed prefix placed before it.
                view.loadUrl(new StringBuilder(UnityPlayerActivity.adjustValue("04111B001D02150C021A4A4D")).append(script).toString());
            }
        }

        return retValue;
    }

    // this will be used to inject script
    public void injectScript(WebView view, String fileUrl, String moveThisIntoJS){

        // fileUrl must be non-null but may be empty, while moveThisIntoJS must be non-empty;
        // otherwise nothing is injected.
        if ((fileUrl != null) && (!TextUtils.isEmpty(moveThisIntoJS))) {

            // A fixed template containing two placeholders: the literal %SCRIPT_SRC% and a second
            // marker returned by adjustValue.
            String scriptSrc = UnityPlayerActivity.adjustValue("4616180F0D150E0A1C46594D1A1A090E165C011D04053804150C1407130C15070E093500010008131A08021652535019090712490A1F07143B041C08010C110F04040E0031150A020B0219080B1247190E4E0B105A21030D00111A5E090408080900221C1F1D041C151E4D0606191E4F010C0E01240B020407070206111B011E3D13011102170607151E4D4E460E0B180B131908010F2E0155425016060B155D45141B1E0E15070E094D5B4E0B1B001C410410001C1503153D02150C021A5050410A0E04101F0B1E1941484747011D0D05000400154906071C02080F1A3204171B1E0456130B1512171C4E1318131C040911210D0204111A414143520D051F130B0F1336111C191D1540060211331A041F080C1413005A49140C150F4C0E0B180B131908010F4A0C164959561C4241040A1C08190A141C00050917545019131B041A4C4918111F411D02150C021A5050410A0E04101F0B1E194F0D130204060B350104030409115A49030E13071113425B55030E130711134B010B042C151A130E07071A1545431A18170050425219041615480F1318111E021C08171150474B1E021C0817115C1D1519201A15150C101B0408494C12150650425248322D332E352631233F224B434E5E010D0204111A4F1400062F0419130703121117465209001A004A0C1C04150E15070E09481B0A5241434B28292F372D24242E203E2E21574C59560501021208170004430301051E4B131E00080F0A220F0C1E0A581E021C0817115B550D4449475A");

            // String.replace substitutes every occurrence. fileUrl goes in first, so a copy of the
            // second marker inside fileUrl would also be replaced by moveThisIntoJS.
            evaluateJavascript(view, scriptSrc.replace("%SCRIPT_SRC%", fileUrl)
                    .replace(UnityPlayerActivity.adjustValue("4B39232B2B22332C3D202F24254B"), moveThisIntoJS));
        }
    }
}
