/*
 * Static helpers for dynamic reward-video views: they read a campaign's reward template mode to
 * produce a template type or check code, build locale-dependent text and names from the device
 * language code, read URL query parameters, and test screen orientation. No state is shared; the
 * only internal call chain is getRewardCheckCode delegating to hasFlagInUrl for one template id.
 * Every fixed string, including language prefixes, is resolved at call time through
 * UnityPlayerActivity.adjustValue.
 */
package com.mbridge.msdk.video.dynview.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.unity3d.player.UnityPlayerActivity;

public class DynViewUtils {
    /**
     * Falls back to type 1 when either the campaign or its template mode is null, so callers never
     * need a null check first.
     */
    public static int getRewardTemplateType(CampaignEx campaignEx) {
        return (campaignEx == null || campaignEx.getRewardTemplateMode() == null) ? 1 : campaignEx.getRewardTemplateMode().getTemplateType();
    }

    /**
     * The language code's prefix is tested against each resolved prefix in a fixed order and the
     * first match wins, so reordering branches changes which text a code gets; some branches
     * append the time, others wrap it between two strings. A code matching none of the prefixes
     * gets the final default text.
     */
    public static String buildLocalizedTimeText(long time, Context context) {
        String languageCode = DeviceUtils.getLanguage(context);
        // This prefix has two variants: a code containing either of two further markers gets the
        // first text, any other code with the prefix gets the second.
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("1418"))) {
            return languageCode.contains(UnityPlayerActivity.adjustValue("3A27")) || languageCode.contains(UnityPlayerActivity.adjustValue("263B")) ? time + UnityPlayerActivity.adjustValue("4E97CAF38BDFEB8DF5C495E6F488F3CA83E6D0") : time + UnityPlayerActivity.adjustValue("4E97CAF38BF1E98DF5C495E7C988F3CA83E6D0");
        }
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0411"))) {
            return time + UnityPlayerActivity.adjustValue("4E97CAF38BDFEB8DF5C495E6F489FBE386F3C595EBEC89F5F845");
        }
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0A15"))) {
            return UnityPlayerActivity.adjustValue("2F05190E0300130C010D18084139080201171C170C030B410904110650") + time + UnityPlayerActivity.adjustValue("4E23080A1B0F03001C");
        }
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("051F"))) {
            return time + UnityPlayerActivity.adjustValue("4E9CD9E94E8CFCE15282EEFD8AE1F84789ECC29CEEFC4E");
        }
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0802"))) {
            return UnityPlayerActivity.adjustValue("22150E151B130245160B501B080AA2CE0A520A1103124E") + time + UnityPlayerActivity.adjustValue("4E030802010F030001");
        }
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0F02"))) {
            return UnityPlayerActivity.adjustValue("4EA8C6B8E6B9C0BCF4") + time + UnityPlayerActivity.adjustValue("B7F4B5D8B6C947BDD8B7F4B4E3B6C6BFC3ABE4A8CA41B6C9BFDCAAC150");
        }
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("1C05"))) {
            return UnityPlayerActivity.adjustValue("BEE0BDD3BFE3B7DBA2DCA0D3B0EFB1D8B4F2BECEBDD9BED6B7D7A2DBA0D9B1DBB1DAB5CABEC54DB0E9B1D2B4F2BEC5BDD64E") + time + UnityPlayerActivity.adjustValue("4EA1ECB1DBB1DDB4F1BECDBDD5");
        }
        return UnityPlayerActivity.adjustValue("2F05190E4E110B040B4E110B150B1347") + time + UnityPlayerActivity.adjustValue("4E03");
    }

    /**
     * clickType 1 selects the first suffix and every other value selects the second; for example
     * clickType 2 with a language matching no prefix yields the default base plus the second
     * suffix. The first language branch never appends the suffix and chooses between two fixed
     * names by the same two markers used in buildLocalizedTimeText.
     */
    public static String buildLocalizedPath(Context context, int clickType) {
        String baseSuffix = clickType == 1 ? UnityPlayerActivity.adjustValue("31000213") : UnityPlayerActivity.adjustValue("311C0C0F0A");
        String languageCode = DeviceUtils.getLanguage(context);
        if (languageCode.startsWith(UnityPlayerActivity.adjustValue("1418"))) {
            if (!languageCode.contains(UnityPlayerActivity.adjustValue("3A27")) && !languageCode.contains(UnityPlayerActivity.adjustValue("263B"))) {
                return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D310404150204381F1A");
            }
            return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D310404150204381F1A31041F000A");
        } else if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0411"))) {
            return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D310404150204380F131E1103") + baseSuffix;
        } else {
            if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0A15"))) {
                return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D3104041502043802171C1D0C0F17") + baseSuffix;
            }
            if (languageCode.startsWith(UnityPlayerActivity.adjustValue("051F"))) {
                return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D310404150204380E1D1C150C") + baseSuffix;
            }
            if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0802"))) {
                return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D3104041502043803000F1E0E04") + baseSuffix;
            }
            if (languageCode.startsWith(UnityPlayerActivity.adjustValue("0F02"))) {
                return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D3104041502043804000F120400") + baseSuffix;
            }
            if (languageCode.startsWith(UnityPlayerActivity.adjustValue("1C05"))) {
                return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D3104041502043817071D03040000") + baseSuffix;
            }
            return UnityPlayerActivity.adjustValue("03121F080A06023A000B070C130A3E13121D31040415020438001C") + baseSuffix;
        }
    }

    /**
     * An empty URL, an absent or empty parameter, and any exception while parsing all return the
     * same emptyValue, so callers cannot tell these cases apart; the stack trace is printed only
     * when MBridgeConstans.DEBUG is set.
     */
    public static String getUrlQueryParam(String url, String paramName) {
        boolean empty = TextUtils.isEmpty(url);
        String emptyValue = UnityPlayerActivity.adjustValue("");
        if (empty) {
            return emptyValue;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String paramValue = uri.getQueryParameter(paramName);
                if (!TextUtils.isEmpty(paramValue)) {
                    return paramValue;
                }
            }
            return emptyValue;
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
            return emptyValue;
        }
    }

    /**
     * Reads the current configuration on every call, so the answer follows rotation; context must
     * be non-null.
     */
    public static boolean isLandscape(Context context) {
        // Square or undefined orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True only when the named query parameter is present and exactly equals the resolved flag
     * value; an empty URL, a missing parameter or any Throwable from parsing all give false.
     */
    public static boolean hasFlagInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String jumpFlag = uri.getQueryParameter(UnityPlayerActivity.adjustValue("0F1C08020802"));
                if (!TextUtils.isEmpty(jumpFlag) && jumpFlag.equals(UnityPlayerActivity.adjustValue("5F"))) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * A null campaign or template mode returns 100. Template ids 302, 802 and 902 give -3; id 904
     * gives -3 only when its template URL carries the flag checked by hasFlagInUrl, else -1; for
     * example 904 with no flag in the URL gives -1. Every other id gives 100.
     */
    public static int getRewardCheckCode(CampaignEx item) {
        int code;
        if (item == null || item.getRewardTemplateMode() == null) {
            return 100;
        }
        switch (item.getRewardTemplateMode().getTemplateId()) {
            case 302:
            case 802:
            case 902:
                code = -3;
                break;
            case 904:
                code = hasFlagInUrl(item.getRewardTemplateMode().getTemplateUrl()) ? -3 : -1;
                break;
            default:
                code = 100;
                break;
        }
        return code;
    }
}
