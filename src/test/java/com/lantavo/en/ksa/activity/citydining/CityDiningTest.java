/*
 * Exercises the city dining screens: a restaurant list for the current city, a brand's offers, an
 * offer's detail and the code shown when it is redeemed. It also covers changing city through the
 * filter screen and the list of an offer's locations. Screens are either reached by tapping from
 * the home tab, or started directly from an Intent with the extras they read, so that each part
 * can be checked alone.
 */
package com.lantavo.en.ksa.activity.citydining;

import static com.lantavo.en.ksa.AppDriver.awaitRows;
import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.BlankFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Restaurants of a city, a brand's offers and a redeemed offer's code, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class CityDiningTest {

    @Test
    public void redeemsAnOfferOfARestaurantInTheCity() {
        MainActivity main = AppDriver.startAsMember("demo", "Demo1234");
        View home = main.getWindow().getDecorView();
        // The city dining tab is found by a tag that holds the resource id, and it appears only
        // after the home screen has loaded.
        AppDriver.await("the city dining tab", () -> home.findViewWithTag(R.id.tab_city_dining) != null);
        home.findViewWithTag(R.id.tab_city_dining).performClick();
        tapRow(awaitRows(home, R.id.rv_dining), "Burger Barn");
        // The member's current city, shown in the header, is the one whose restaurants the list
        // holds.
        assertEquals("Jeddah", text(home, R.id.tv_city));

        CityDiningBrandDetailActivity brand = AppDriver.next(CityDiningBrandDetailActivity.class);
        tapRow(awaitRows(brand.getWindow().getDecorView(), R.id.rv_offers), "10% off any meal");
        CityDiningOfferDetailActivity offer = AppDriver.next(CityDiningOfferDetailActivity.class);
        // The offer loads asynchronously, so the name is awaited before redeeming.
        AppDriver.await("the offer", () -> text(offer.getWindow().getDecorView(), R.id.tv_offer_name).equals("10% off"));
        offer.findViewById(R.id.btn_redeem).performClick();

        CityDiningDiscountActivity discount = AppDriver.next(CityDiningDiscountActivity.class);
        View page = discount.getWindow().getDecorView();
        assertEquals("Burger Barn", text(page, R.id.txt_title_restaurant));
        // The redeemed code is only checked to start with "W", and its expiry to be non-empty,
        // since both come from the server.
        assertTrue(text(page, R.id.txt_wicode_code).startsWith("W"));
        assertFalse(text(page, R.id.txt_wicode_expiry_date).isEmpty());
    }

    /**
     * The page imports the country/state/city tree itself when the start has not; a city is picked
     * among its state's cities (a search that matches none says so), and the list follows it.
     */
    @Test
    public void anotherCityOfTheStateListsItsRestaurants() {
        // The fragment is hosted alone in BlankFragmentActivity, which receives the fragment class
        // in the "fragment_clazz" extra.
        Intent host = new Intent(RuntimeEnvironment.getApplication(), BlankFragmentActivity.class)
                .putExtra("fragment_clazz", CityDiningFragment.class);
        BlankFragmentActivity page = (BlankFragmentActivity) AppDriver.start(host);
        // Waits for the first city's restaurants before opening the city filter.
        awaitRows(page.getWindow().getDecorView(), R.id.rv_dining);
        page.findViewById(R.id.rl_city).performClick();

        CityDiningFilterActivity filter = AppDriver.next(CityDiningFilterActivity.class);
        RecyclerView cities = awaitRows(filter.getWindow().getDecorView(), R.id.rv_result);
        // The filter lists the two cities of the current state.
        assertEquals(2, cities.getAdapter().getItemCount());
        ((EditText) filter.findViewById(R.id.et_search)).setText("Riyadh");
        AppDriver.await("no city", () -> filter.findViewById(R.id.tv_search_hint).getVisibility() == View.VISIBLE);
        assertEquals("No results", text(filter.getWindow().getDecorView(), R.id.tv_search_hint));
        ((EditText) filter.findViewById(R.id.et_search)).setText("");
        tapRow(cities, "Makkah");
        // The filter screen's result reaches the page, as the host hands it back.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        View list = page.getWindow().getDecorView();
        // The list reloads for the new city; the test waits until the header reads Makkah and the
        // list is visible again.
        AppDriver.await("Makkah's restaurants", () -> text(list, R.id.tv_city).equals("Makkah")
                && list.findViewById(R.id.rv_dining).getVisibility() == View.VISIBLE);
        // Makkah has one restaurant.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_dining)).getAdapter().getItemCount());
    }

    /** An offer's locations are those of its restaurant in the city. */
    @Test
    public void anOffersLocationsAreThoseInItsCity() {
        // The offer screen reads the offer from "id" and the city from "city_id", and the
        // locations are limited to that city.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityDiningOfferDetailActivity.class)
                .putExtra("id", "901").putExtra("city_id", "11");
        CityDiningOfferDetailActivity offer = (CityDiningOfferDetailActivity) AppDriver.start(intent);
        // A filled brand name shows that the offer has loaded.
        AppDriver.await("the offer", () -> !text(offer.getWindow().getDecorView(), R.id.tv_brand).isEmpty());
        // The count label and the number of location rows must both be 2.
        assertEquals("2 locations", text(offer.getWindow().getDecorView(), R.id.tv_available_locations));
        offer.findViewById(R.id.rl_locations).performClick();
        CityDiningLocationsActivity locations = AppDriver.next(CityDiningLocationsActivity.class);
        RecyclerView rows = awaitRows(locations.getWindow().getDecorView(), R.id.rv_locations);
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
