/*
 * Checks the card programme offers reached from a home tab: the offers list, the order of its
 * items, and an offer's details page with its foldable locations. startAsMember signs in and
 * returns MainActivity. Each later step waits with AppDriver.await, since both the list and the
 * page fill from network replies.
 */
package com.lantavo.en.ksa.activity.vmorc;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.dining.DiningTest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The merchant offers of the member's card programme, from the home tabs. */
@RunWith(KsaTestRunner.class)
public class MerchantOffersTest {

    /** The list holds the offers running today, newest first; an offer's page folds out its locations. */
    @Test
    public void readsAnOfferOfTheCardProgramme() {
        MainActivity main = AppDriver.startAsMember("demo", "Demo1234");
        View home = main.getWindow().getDecorView();
        // The tab is found by a view tag equal to the id resource value, not by its view id, and
        // it exists only once the tabs are built.
        AppDriver.await("the offers tab", () -> home.findViewWithTag(R.id.tab_vmorc) != null);
        home.findViewWithTag(R.id.tab_vmorc).performClick();

        VmorcOffersActivity offers = AppDriver.next(VmorcOffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.rv_offers);
        // Waits for exactly two offers, so a partly filled list does not pass.
        AppDriver.await("the offers", () -> list.getAdapter().getItemCount() == 2);
        // findViewByPosition returns null for a row that is not laid out, so this relies on the
        // first row being on screen; it must hold the newest offer.
        assertEquals("Free dessert at Creek Dining", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_offer));
        DiningTest.tapRow(list, "20% off at Gold Souk Boutique");

        VmorcOfferDetailsActivity offer = AppDriver.next(VmorcOfferDetailsActivity.class);
        View page = offer.getWindow().getDecorView();
        // An empty merchant field means the offer's details have not arrived yet.
        AppDriver.await("the offer", () -> !text(page, R.id.tv_merchant).isEmpty());
        assertEquals("Gold Souk Boutique", text(page, R.id.tv_merchant));
        assertEquals("Promotion period: 2024-01-01 - 2030-12-31", text(page, R.id.tv_promotion_date));
        // Locations start folded away and appear only after the redeemable-locations header is
        // tapped.
        assertEquals(View.GONE, offer.findViewById(R.id.tv_locations).getVisibility());
        offer.findViewById(R.id.tv_redeemable_locations).performClick();
        AppDriver.await("the locations", () -> offer.findViewById(R.id.tv_locations).getVisibility() == View.VISIBLE);
        assertEquals("King Khalid International Airport, Terminal 5", text(page, R.id.tv_locations));
    }
}
