/*
 * setUp gives AppContextHolder the app context, starts MMKV storage and removes the stored
 * "dp_languages" key, so each test begins as a first start. It then initialises LanguageUtils with
 * ar_SA and ru_RU as the supported languages. Each test's qualifiers set the system locale that
 * Robolectric reports. Three tests read the language that was picked. The last builds screens
 * before and after saving Arabic.
 */
package com.lantavo.intlapp.utils.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.dpviews.R;
import com.lantavo.intlapp.modules.base.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.storage.MMKVManager;

/**
 * On first start the app picks a supported language from the system's, and every screen is laid
 * out in that language's direction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanguageHelperTest {

    /**
     * A minimal BaseActivity: no layout id, an empty initView and no immersion bar.
     */
    public static class PageActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, because a theme must be in place before
            // views are created.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initView() {
        }

        @Override
        protected int getLayoutRes() {
            return -1;
        }

        @Override
        protected boolean isImmersionBarEnabled() {
            return false;
        }
    }

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContextHolder.setProvider(new AppContextHolder.ContextProvider() {
            @Override
            public Context getContext() {
                return app;
            }

            @Override
            public String[] getMonthNames() {
                return new String[0];
            }
        }, false);
        MMKVManager.initMmkv(app);
        // With the stored language removed, LanguageUtils has no saved choice and picks from the
        // system locale.
        MMKVManager.removeKey("dp_languages");
        // English is not in this list, yet it is the fallback that the French test expects.
        LanguageUtils.init(app, "ar_SA", "ru_RU");
    }

    @Test
    @Config(qualifiers = "ar-rSA")
    public void systemLanguageThatIsSupportedIsChosen() {
        assertEquals("ar_SA", LanguageUtils.getLanguage());
    }

    @Test
    @Config(qualifiers = "ru-rBY")
    public void sameLanguageOfAnotherCountryIsChosen() {
        // The system locale is Russian in Belarus; the language matches ru_RU even though the
        // country differs, so ru_RU is picked.
        assertEquals("ru_RU", LanguageUtils.getLanguage());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void unsupportedSystemLanguageFallsBackToEnglish() {
        // French is not supported and has no same-language match, so the default is used.
        assertEquals(LanguageUtils.DEFAULT_LANGUAGE, LanguageUtils.getLanguage());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void screensFollowTheChosenLanguageAndItsDirection() {
        // Under an en-US system the first screen is laid out left to right.
        PageActivity english = Robolectric.buildActivity(PageActivity.class).create().get();
        assertFalse(LanguageHelper.isRtl(english));

        // A saved language applies only to screens created afterwards; the English screen built
        // above is not rebuilt.
        LanguageUtils.getInstance().saveLanguage("ar_SA");
        PageActivity arabic = Robolectric.buildActivity(PageActivity.class).create().get();

        // The new screen's configuration carries Arabic, right-to-left layout, and LanguageHelper
        // agrees.
        assertEquals("ar", arabic.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getResources().getConfiguration().getLayoutDirection());
        assertTrue(LanguageHelper.isRtl(arabic));
    }
}
