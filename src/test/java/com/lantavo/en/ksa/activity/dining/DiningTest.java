/*
 * Tests the restaurant pages by driving the app's screens the way a user does, with every wait and
 * screen hand-off going through AppDriver. Each test signs in first and then reaches a restaurant
 * either from the home feed or by starting its detail page directly with a restaurant id. tapRow
 * and openRestaurant are shared helpers, and the transfer and retail tests import tapRow as well.
 * The tests check the discount code page, the coupon page, the rating shown on a second opening,
 * and the message shown to a member without a card.
 */
package com.lantavo.en.ksa.activity.dining;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** An airport restaurant's page and its offers, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class DiningTest {

    /** Scrolls the list until a row shows the text, and taps that row. */
    public static void tapRow(RecyclerView list, String text) {
        // Matches from every scroll step go into this one list, so the loop stops at the first
        // position where a row shows the text. If no row ever matches, the list stays empty and
        // get(0) throws, which fails the test.
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; found.isEmpty() && i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView only creates views for rows near the screen, so each position is
            // scrolled into view and laid out before the search runs. Otherwise rows further down
            // could never match.
            list.scrollToPosition(i);
            AppDriver.idle();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the query, ignoring case,
            // so a row title longer than the query still counts.
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        View row = found.get(0);
        // The match is usually a text view deep inside the row. The loop climbs the parents to the
        // direct child of the RecyclerView, which is the row's item view, so the click lands on
        // the row itself.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static DiningDetailActivity openRestaurant(String id) {
        // The page is started only after the user's default airport is known, and that only
        // happens once signIn has run.
        AppDriver.await("the user's airport", () -> DefaultAirportCache.getDefaultAirport() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiningDetailActivity.class).putExtra("id", id);
        DiningDetailActivity detail = (DiningDetailActivity) AppDriver.start(intent);
        // The bottom bar becoming visible is taken as the sign that the restaurant's data has
        // loaded, so callers can read its views right away.
        AppDriver.await("the restaurant", () -> detail.findViewById(R.id.ll_Bottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Signed in as demo, the test goes from the home feed to Date Palm Cafe, opens its discount
     * and checks the code page for the restaurant's name, its 10% offer and a code that begins
     * with "OR".
     */
    @Test
    public void redeemsTheCardDiscountOfARestaurantOnTheHomeFeed() {
        AppDriver.signIn("demo", "Demo1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // More than one row is needed before the search starts, so a feed holding a single row
        // keeps the wait going.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        tapRow(feed, "Date Palm Cafe");
        DiningDetailActivity detail = AppDriver.next(DiningDetailActivity.class);
        AppDriver.await("the offer", () -> detail.findViewById(R.id.ll_Discount).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ll_Discount).performClick();

        DiningDiscountDetailsActivity discount = AppDriver.next(DiningDiscountDetailsActivity.class);
        View code = discount.findViewById(R.id.view_discount);
        assertEquals("Date Palm Cafe", text(code, R.id.tv_title));
        assertEquals("10% off", text(code, R.id.tv_discount));
        // Only the prefix is checked, so the rest of the code number can be anything.
        assertTrue(text(code, R.id.tv_qr_number).startsWith("OR"));
    }

    /** A meal coupon opens the coupon page, which shows the member's card and its code. */
    @Test
    public void theMealCouponShowsTheCardToPayWith() {
        AppDriver.signIn("demo", "Demo1234");
        DiningDetailActivity detail = openRestaurant("1013");
        // Corniche Grill (1013) has no discount row, so the coupon row is the one tapped.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_Discount).getVisibility());
        detail.findViewById(R.id.ll_Coupon).performClick();

        DiningDiscountActivity coupon = AppDriver.next(DiningDiscountActivity.class);
        assertEquals("Corniche Grill", text(coupon.getWindow().getDecorView(), R.id.txt_title_restaurant));
        AppDriver.await("the card", () -> coupon.findViewById(R.id.rel_Content).getVisibility() == View.VISIBLE);
    }

    /** A restaurant opened again shows the rating of its reviews (Corniche Grill: 5), as the first time. */
    @Test
    public void aRestaurantOpenedAgainKeepsItsRating() {
        AppDriver.signIn("demo", "Demo1234");
        // A delta of 0 makes this an exact comparison of the float rating with 5.
        assertEquals(5, ((SmallRatingBar) openRestaurant("1013").findViewById(R.id.ratingbar_Dining)).getRating(), 0);
        // closeAll sits between the two openings, so the second check is made on a new detail
        // activity and not on the one already open.
        AppDriver.closeAll();
        assertEquals(5, ((SmallRatingBar) openRestaurant("1013").findViewById(R.id.ratingbar_Dining)).getRating(), 0);
    }

    /** A member without a card who asks for the discount is told to add one (the server lists no card). */
    @Test
    public void aMemberWithoutACardIsAskedToAddOne() {
        AppDriver.signIn("guestonly", "Guest1234");
        DiningDetailActivity detail = openRestaurant("1014");
        detail.findViewById(R.id.ll_Discount).performClick();
        // The dialog is found by a tag equal to CloseConfigDialog's simple class name. The wait
        // ends once a fragment with that tag exists, and the next line reads the same fragment.
        AppDriver.await("the message", () -> detail.getSupportFragmentManager().findFragmentByTag(CloseConfigDialog.class.getSimpleName()) != null);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(CloseConfigDialog.class.getSimpleName());
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView()
                .findViewsWithText(found, "Please add a membership card to use coupons.", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the dialog must contain the message, so a missing message or a
        // repeated one both fail.
        assertEquals(1, found.size());
    }
}
