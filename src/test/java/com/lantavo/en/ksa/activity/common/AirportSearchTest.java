/*
 * Covers choosing the home feed's airport, either through the search screen with its recent and
 * nearby sections, or through the home screen's offer to switch to the airport near the phone.
 * phoneAt grants location permission and simulates a position before the home screen opens.
 * openSearch waits out the header's tap guard and the search box before returning. The picked
 * airport is checked in the home header as "name - code".
 */
package com.lantavo.en.ksa.activity.common;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.fragment.HomeFragment;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Pick an airport for the home feed, or the nearest one, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class AirportSearchTest {

    /** The phone may locate itself, and stands at the given place. */
    static void phoneAt(double latitude, double longitude) {
        // Permission is granted first so that the app may read location, then a GPS position
        // stamped with the current time is simulated through the LocationManager shadow.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Signs in before launch, so the app opens on the main screen.
     */
    public static MainActivity home() {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        return AppDriver.next(MainActivity.class);
    }

    public static AirportSearchActivity openSearch(MainActivity main) {
        View header = main.findViewById(R.id.rel_Airport);
        // The header takes one tap a second (ClickDebounceListener, on the clock).
        AppDriver.await("the tap guard", () -> header.getTag(R.id.tag_click) == null
                || System.currentTimeMillis() - (long) header.getTag(R.id.tag_click) > 1000);
        header.performClick();
        AirportSearchActivity search = AppDriver.next(AirportSearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        // The search box is disabled until the screen is ready, and typing earlier would be lost.
        AppDriver.await("the search box", box::isEnabled);
        return search;
    }

    /**
     * Same containment match as CardAddVisitTest.shows; "No results" and section titles are found
     * by text anywhere under the list.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void picksAnotherAirportForTheHomeFeed() {
        MainActivity main = home();
        AirportSearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("riyadh");
        RecyclerView list = search.findViewById(R.id.rv_airports);
        AppDriver.await("a result", () -> list.getAdapter().getItemCount() > 0);
        tapRow(list, "King Khalid International Airport");
        // Picking an airport finishes the search at once; idling lets the home screen apply it.
        assertTrue(search.isFinishing());
        AppDriver.idle();
        assertEquals("King Khalid International Airport - RUH", text(main.getWindow().getDecorView(), R.id.tv_airport));

        // The picked airport heads the recently viewed ones next time; a name that matches no airport says so.
        AirportSearchActivity again = openSearch(main);
        RecyclerView recent = again.findViewById(R.id.rv_airports);
        AppDriver.await("the recent airports", () -> recent.getAdapter().getItemCount() > 0);
        // The reopened search, before any typing, lists the recently viewed airports under that
        // heading, with the airport just picked among them.
        assertTrue(shows(recent, "Recently viewed"));
        assertTrue(shows(recent, "King Khalid International Airport"));
        ((EditText) again.findViewById(R.id.et_search)).setText("atlantis");
        // A name that matches no airport replaces the list with a no-results row.
        AppDriver.await("the answer", () -> shows(recent, "No results"));
    }

    /** Standing near Riyadh, the home asks to switch to its airport, and the search lists it as nearby. */
    @Test
    public void theHomeOffersToSwitchToTheNearbyAirport() {
        // A position near Riyadh, so the home screen offers King Khalid International Airport.
        phoneAt(24.9, 46.7);
        MainActivity main = home();
        // The home feed is the fragment tagged "603"; its dialog is held by that fragment's child
        // fragment manager under DialogCommon's simple name.
        HomeFragment feed = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("603");
        AppDriver.await("the question", () -> feed.getChildFragmentManager().findFragmentByTag(DialogCommon.class.getSimpleName()) != null);
        DialogFragment question = (DialogFragment) feed.getChildFragmentManager().findFragmentByTag(DialogCommon.class.getSimpleName());
        View dialog = question.getDialog().getWindow().getDecorView();
        assertTrue(shows(dialog, "King Khalid International Airport"));
        // Accepting switches the header to the nearby airport.
        dialog.findViewById(R.id.btn_positive).performClick();
        AppDriver.idle();
        assertEquals("King Khalid International Airport - RUH", text(main.getWindow().getDecorView(), R.id.tv_airport));

        AirportSearchActivity search = openSearch(main);
        RecyclerView list = search.findViewById(R.id.rv_airports);
        // With the location known, the search shows a "Nearby" section that lists the same
        // airport.
        AppDriver.await("the nearby airport", () -> shows(list, "Nearby"));
        assertTrue(shows(list, "King Khalid International Airport"));
    }
}
