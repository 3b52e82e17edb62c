/*
 * Tests DynViewUtils' static helpers: the countdown text and asset path chosen from a context's
 * locale, the reward check code and template type read from a campaign's reward template mode, and
 * URL query parsing. Expected strings are built with h, which runs adjustValue on its argument,
 * and withLocale supplies a context with a chosen locale.
 */
package com.mbridge.msdk.video.dynview.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DynViewUtilsTest {

    private static String h(String hex) {
        return UnityPlayerActivity.adjustValue(hex);
    }

    /**
     * Copies the application's configuration and sets the locale on the copy, so the returned
     * context uses that locale while the application context is unchanged.
     */
    private static Context withLocale(Locale locale) {
        Context context = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Builds a campaign whose reward template mode has first value 3 and the given id and URL.
     */
    private static CampaignEx template(int id, String url) {
        CampaignEx c = new CampaignEx();
        c.setRewardTemplateMode(new CampaignEx.RewardTemplateMode(3, id, url));
        return c;
    }

    @Test
    public void localizedTextsFollowTheLanguageOrder() {
        // Four locales yield four texts: a language with a region, the same language alone, a
        // second language, and English, whose text puts the number in the middle rather than at
        // the start.
        Context variant = withLocale(new Locale("1418", "3A27"));
        Context plain = withLocale(new Locale("1418"));
        Context second = withLocale(new Locale("0411"));
        Context other = withLocale(Locale.ENGLISH);
        assertEquals(5 + h("4E97CAF38BDFEB8DF5C495E6F488F3CA83E6D0"), DynViewUtils.buildLocalizedTimeText(5, variant));
        assertEquals(5 + h("4E97CAF38BF1E98DF5C495E7C988F3CA83E6D0"), DynViewUtils.buildLocalizedTimeText(5, plain));
        assertEquals(5 + h("4E97CAF38BDFEB8DF5C495E6F489FBE386F3C595EBEC89F5F845"), DynViewUtils.buildLocalizedTimeText(5, second));
        assertEquals(h("2F05190E4E110B040B4E110B150B1347") + 5 + h("4E03"), DynViewUtils.buildLocalizedTimeText(5, other));

        String base = h("03121F080A06023A000B070C130A3E13121D31040415020438");
        // For the same locale, the second argument changes the trailing part of the path, so 1 and
        // 0 give different endings.
        assertEquals(base + h("0F131E1103") + h("31000213"), DynViewUtils.buildLocalizedPath(second, 1));
        assertEquals(base + h("0F131E1103") + h("311C0C0F0A"), DynViewUtils.buildLocalizedPath(second, 0));
        // The plain locale with 1 gets a single suffix after the base, with no separate language
        // and trailing parts.
        assertEquals(base + h("1F1A"), DynViewUtils.buildLocalizedPath(plain, 1));
        assertEquals(base + h("001C") + h("311C0C0F0A"), DynViewUtils.buildLocalizedPath(other, 2));
    }

    @Test
    public void rewardCheckCodesAndTemplateType() {
        // A null campaign and one without a template mode both give 100.
        assertEquals(100, DynViewUtils.getRewardCheckCode(null));
        assertEquals(100, DynViewUtils.getRewardCheckCode(new CampaignEx()));
        // Template id 802 without a URL gives -3, as does 904 with the flag in its URL; 904
        // without the flag gives -1, and template id 1 gives 100.
        assertEquals(-3, DynViewUtils.getRewardCheckCode(template(802, null)));
        assertEquals(-3, DynViewUtils.getRewardCheckCode(template(904, "http://h/p?" + h("0F1C08020802") + "=" + h("5F"))));
        assertEquals(-1, DynViewUtils.getRewardCheckCode(template(904, "http://h/p")));
        assertEquals(100, DynViewUtils.getRewardCheckCode(template(1, null)));
        // Without a template mode the type defaults to 1; otherwise it is the mode's first value,
        // here 3.
        assertEquals(1, DynViewUtils.getRewardTemplateType(new CampaignEx()));
        assertEquals(3, DynViewUtils.getRewardTemplateType(template(1, null)));
    }

    @Test
    public void urlFlagsAndQueryParams() {
        String flag = h("0F1C08020802");
        assertTrue(DynViewUtils.hasFlagInUrl("http://h/p?" + flag + "=" + h("5F")));
        // The flag counts only with the value used in the line above; any other value or an empty
        // URL gives false.
        assertFalse(DynViewUtils.hasFlagInUrl("http://h/p?" + flag + "=" + h("5E")));
        assertFalse(DynViewUtils.hasFlagInUrl(""));
        assertEquals("b", DynViewUtils.getUrlQueryParam("http://h/p?a=b", "a"));
        // An empty parameter value and a null URL both give an empty string.
        assertEquals("", DynViewUtils.getUrlQueryParam("http://h/p?a=", "a"));
        assertEquals("", DynViewUtils.getUrlQueryParam(null, "a"));
    }
}
