/*
 * Covers the visited-places list and the usage records it leads to, for a member with visits and
 * for one with none. It reuses FavourTest's openFromProfile and shows and DiningTest's tapRow, so
 * a text counts only when its view is displayed.
 */
package com.lantavo.en.ksa.activity.profile;

import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static com.lantavo.en.ksa.activity.profile.FavourTest.openFromProfile;
import static com.lantavo.en.ksa.activity.profile.FavourTest.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The places the member visited and their usage records, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class VisitedPlacesTest {

    @Test
    public void aVisitedPlaceOpensTheUsageRecords() {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        openFromProfile(AppDriver.next(MainActivity.class), R.id.tv_My_Visited_Place);
        MyVisitedPlacesActivity places = AppDriver.next(MyVisitedPlacesActivity.class);
        RecyclerView list = places.findViewById(R.id.rv_visited_places);
        // The places load after the screen opens, so the first text is awaited; the following
        // checks read the same loaded rows.
        AppDriver.await("the places", () -> shows(list, "Oasis Lounge"));
        assertTrue(shows(list, "King Abdulaziz International Airport"));
        // "Last visit" is matched as part of a longer label, since shows matches contained text.
        assertTrue(shows(list, "Last visit"));
        // Tapping the place opens UsageActivity with its records.
        tapRow(list, "Oasis Lounge");

        UsageActivity usage = AppDriver.next(UsageActivity.class);
        RecyclerView records = usage.findViewById(R.id.rv_usage);
        AppDriver.await("the records", () -> shows(records, "Oasis Lounge"));
        // The record row shows the card number in full.
        assertTrue(shows(records, "4000123412341001"));
    }

    /** A member who visited nothing is told so on both screens. */
    @Test
    public void noVisitsSaysSo() {
        AppDriver.signIn("guestonly", "Guest1234");
        // MyVisitedPlacesActivity is started directly by intent, without the profile tab.
        MyVisitedPlacesActivity places = (MyVisitedPlacesActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), MyVisitedPlacesActivity.class));
        AppDriver.await("the answer", () -> shows(places.getWindow().getDecorView(), "No visits yet"));
        UsageActivity usage = (UsageActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UsageActivity.class));
        // The wait is on view_no_data being shown, and the text is checked only after it appears.
        AppDriver.await("the answer", () -> usage.findViewById(R.id.view_no_data).isShown());
        assertTrue(shows(usage.getWindow().getDecorView(), "No visits yet"));
    }
}
