package com.lantavo.en.ksa.activity.vmorc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.dining.DiningTest;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.utils.DragonCardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J28: the merchant offers of the member's card programme, from the home tabs. */
@RunWith(KsaTestRunner.class)
public class MerchantOffersTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list holds the offers running today, newest first; an offer's page folds out its locations. */
    @Test
    public void readsAnOfferOfTheCardProgramme() {
        AppDriver.signIn("demo", "Demo1234");
        // The member's cards are on the phone from an earlier start: the home tabs follow their programme.
        DragonCardUtils.requestCards(RuntimeEnvironment.getApplication(), null, null);
        AppDriver.await("the member's card", () -> MembershipCardCache.getDefaultCard() != null);
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        View home = main.getWindow().getDecorView();
        AppDriver.await("the offers tab", () -> home.findViewWithTag(R.id.tab_vmorc) != null);
        home.findViewWithTag(R.id.tab_vmorc).performClick();

        VmorcOffersActivity offers = AppDriver.next(VmorcOffersActivity.class);
        RecyclerView list = offers.findViewById(R.id.rv_offers);
        AppDriver.await("the offers", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Free dessert at Creek Dining", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_offer));
        DiningTest.tapRow(list, "20% off at Gold Souk Boutique");

        VmorcOfferDetailsActivity offer = AppDriver.next(VmorcOfferDetailsActivity.class);
        View page = offer.getWindow().getDecorView();
        AppDriver.await("the offer", () -> !text(page, R.id.tv_merchant).isEmpty());
        assertEquals("Gold Souk Boutique", text(page, R.id.tv_merchant));
        assertEquals("Promotion period: 2024-01-01 - 2030-12-31", text(page, R.id.tv_promotion_date));
        assertEquals(View.GONE, offer.findViewById(R.id.tv_locations).getVisibility());
        offer.findViewById(R.id.tv_redeemable_locations).performClick();
        AppDriver.await("the locations", () -> offer.findViewById(R.id.tv_locations).getVisibility() == View.VISIBLE);
        assertEquals("King Khalid International Airport, Terminal 5", text(page, R.id.tv_locations));
    }
}
