/*
 * Runs two settings paths through AppDriver. The first launches to the guide screen, resolves the
 * system's application-preferences intent to the app's own activity, and flips a debug switch that
 * SettingsHelper reads. The second signs in, goes from the profile tab to the about page, turns
 * the network off and checks the no-internet page. Each step relies on AppDriver.next returning
 * the activity that the click before it started, so the steps must stay in this order.
 */
package com.lantavo.en.ksa.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.profile.AboutActivity;
import com.lantavo.en.ksa.utils.SettingsHelper;
import com.lantavo.intlapp.dpviews.tabhost.DpFragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The debug settings and the no-internet page. */
@RunWith(KsaTestRunner.class)
public class SettingsTest {

    /** On the running app, the system's link to its settings opens the debug settings, whose switches the app reads. */
    @Test
    public void theAppsSettingsLinkOpensTheDebugSettings() {
        AppDriver.launch();
        // The launch must reach the guide screen before the settings are opened, so that the
        // settings are opened on an app that is already running.
        AppDriver.next(GuideActivity.class);
        Context app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
        // Resolving with no flags finds the activity this package registers for
        // ACTION_APPLICATION_PREFERENCES. If none is registered, target is null and the next line
        // throws.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        // setClassName pins the resolved activity so AppDriver.start launches exactly that one.
        // The cast fails if the manifest points the link at another class.
        SettingsActivity settings = (SettingsActivity) AppDriver.start(link.setClassName(app, target.activityInfo.name));
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The category title embeds the current locale and language pack version, so a change to
        // either breaks this check.
        assertEquals("语言包{当前语种:en_US, 当前版本:1.0}",
                preferences.findPreference(app.getString(R.string.languagePreferenceCategory)).getTitle().toString());

        // The switch must start off. Otherwise the click below would turn it off and the last
        // assertion would fail.
        assertFalse(SettingsHelper.isLanguageErrorLogEnabled());
        RecyclerView rows = preferences.getListView();
        ArrayList<View> found = new ArrayList<>();
        // The match is a case-insensitive substring of visible text, so the row showing the key
        // must already be laid out in the list.
        rows.findViewsWithText(found, "languageErrorLogEnabled", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // The match is an inner text view. Climbing to the list's direct child reaches the row
        // view, which is the one that takes the click.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(SettingsHelper.isLanguageErrorLogEnabled());
    }

    /** Without a connection, the membership agreement gives the no-internet page, whose button goes back. */
    @Test
    public void withoutAConnectionTheAgreementGivesTheNoInternetPage() {
        // Signing in before the launch makes it land on MainActivity rather than on the guide
        // screen reached in the first test.
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).setCurrentTabByTag("606");
        // The tab's entries appear asynchronously after the switch, so the click waits until
        // tv_About exists.
        AppDriver.await("the profile entries", () -> main.findViewById(R.id.tv_About) != null);
        main.findViewById(R.id.tv_About).performClick();
        AboutActivity about = AppDriver.next(AboutActivity.class);
        // The network goes off only after the about page is open, so the earlier screens load
        // normally and only the agreement link meets the missing connection.
        AppDriver.networkOff();
        about.findViewById(R.id.tv_about_membership_agreement).performClick();

        NoInternetActivity page = AppDriver.next(NoInternetActivity.class);
        assertEquals("No internet connection", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        TextView retry = page.findViewById(R.id.btn_Try);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // With the network still off, tapping the button finishes the page instead of leaving it
        // open.
        retry.performClick();
        assertTrue(page.isFinishing());
    }
}
