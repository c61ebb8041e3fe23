/*
 * Tests the launcher start, logged out and logged in. The Before method switches on the app's
 * language-error logging before any screen exists. The After method checks every screen AppDriver
 * showed, finished ones included, for a CloseConfigDialog fragment.
 */
package com.lantavo.en.ksa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.HomeAdapter;
import com.lantavo.en.ksa.net.entity.HomeIndexEntity;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.utils.SettingsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start from the launcher intent: LoadingActivity prepares the data against the stand-in
 * server and opens the guide (logged out) or the main screen with the home feed (logged in).
 * The app's debug setting for language errors is on, so a key missing from the pack shows its
 * error dialog (MyApplication.onKeyMissing), as would a failed signature check; none may show.
 */
@RunWith(KsaTestRunner.class)
public class LaunchTest {

    @Before
    public void showLanguageErrors() {
        // commit writes synchronously, so the setting is in place before the test launches
        // anything.
        SettingsHelper.getPreferences().edit().putBoolean(SettingsHelper.languageErrorLogEnabledKey, true).commit();
    }

    @After
    public void noErrorDialog() {
        // Each shown activity is cast to FragmentActivity, so a screen of another type would fail
        // here with ClassCastException.
        for (Activity activity : AppDriver.shown()) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                assertTrue(activity.getClass().getSimpleName() + " shows an error dialog", !(f instanceof CloseConfigDialog));
            }
        }
    }

    @Test
    public void loggedOutStartOpensTheGuide() {
        // launch returns the first screen itself, which must be LoadingActivity before next
        // expects the guide.
        assertEquals(LoadingActivity.class, AppDriver.launch().getClass());
        AppDriver.next(GuideActivity.class);
    }

    @Test
    public void loggedInStartOpensTheHomeFeedOfTheUsersAirport() {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        TextView airport = main.findViewById(R.id.tv_airport);
        // The airport label must equal exactly the name the server returns for this user's
        // airport.
        assertEquals("King Abdulaziz International Airport - JED", airport.getText().toString());
        HomeAdapter feed = (HomeAdapter) ((RecyclerView) main.findViewById(R.id.rv_home)).getAdapter();
        // The feed is ready once it holds an IndexInfo of type "1" with a non-empty inner array;
        // await fails after 20 s otherwise.
        AppDriver.await("the home feed", () -> feed.getData().stream().anyMatch(item -> item instanceof HomeIndexEntity.IndexInfo
                && "1".equals(((HomeIndexEntity.IndexInfo) item).getType()) && !((HomeIndexEntity.IndexInfo) item).getInnerArray().isEmpty()));
    }
}
