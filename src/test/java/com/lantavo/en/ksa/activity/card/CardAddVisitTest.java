/*
 * Buys extra visits for a member's card, starting from a lounge page, and checks the price, the
 * total, an order that fails and is retried, the card payment, and the new visit count. The shows
 * helper finds text anywhere under a view and is reused by MembershipCardsTest.
 */
package com.lantavo.en.ksa.activity.card;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeTest;
import com.lantavo.en.ksa.cache.MembershipCardCache;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** Buying extra visits for a membership card, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class CardAddVisitTest {

    /** Whether a view under root shows the text. */
    public static boolean shows(View root, String text) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the
        // string, ignoring case, so a partial number such as "1234  1303" matches the full card
        // number.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * topup's Gold card has 3 visits; the card page opened from a lounge adds 2, paid with a card
     * that is not kept, and shows the card again.
     */
    @Test
    public void addsVisitsToTheMembershipCard() {
        AppDriver.signIn("topup", "Topup1234");
        LoungeDetailActivity lounge = LoungeTest.openFromHome("Oasis Lounge");
        lounge.findViewById(R.id.tv_member_access).performClick();
        DragonCardActivity cards = AppDriver.next(DragonCardActivity.class);
        // The card's number is loaded asynchronously; the awaited string keeps the two spaces used
        // between groups on screen.
        AppDriver.await("the member's card", () -> shows(cards.getWindow().getDecorView(), "1234  1303"));
        cards.findViewById(R.id.fl_add_visits).performClick();

        CardAddVisitActivity add = AppDriver.next(CardAddVisitActivity.class);
        View form = add.getWindow().getDecorView();
        assertEquals("4000  1234  1234  1303", text(form, R.id.tv_card_number));
        // The unit price arrives from the server after the form opens.
        AppDriver.await("the price", () -> text(form, R.id.tv_card_unit_price).equals("$ 30.00"));
        // One tap on plus brings the count to two visits: 2 × $30.00 = $60.00.
        add.findViewById(R.id.btn_plus).performClick();
        assertEquals("$ 60.00", text(form, R.id.tv_card_amount));
        // An order that fails offline, then a retry: the total still covers the two visits.
        AppDriver.networkOff();
        add.findViewById(R.id.btn_continue).performClick();
        AppDriver.await("the failed order", () -> add.findViewById(R.id.ll_Error).isShown());
        AppDriver.networkOn();
        // The retry button sits inside the no-internet view, so it is looked up there.
        add.findViewById(R.id.view_no_internet).findViewById(R.id.btn_Try).performClick();
        AppDriver.await("the form again", () -> add.findViewById(R.id.ll_Content).isShown());
        assertEquals("$ 60.00", text(form, R.id.tv_card_amount));
        add.findViewById(R.id.btn_continue).performClick();

        // Pays with a new card; the payment step lives in LoungeTest and is shared with the lounge
        // tests.
        LoungeTest.payWithNewCard("4000 0566 5566 5556", "tok_visa_5556");
        CardAddVisitSuccessActivity paid = AppDriver.next(CardAddVisitSuccessActivity.class);
        assertEquals("Visits added", text(paid.getWindow().getDecorView(), R.id.tv_payment_success_title));
        // The success screen's back button returns to the cards page, which reloads the card.
        paid.findViewById(R.id.btn_back).performClick();

        DragonCardActivity card = AppDriver.next(DragonCardActivity.class);
        // The card had 3 visits and 2 were bought, so the cached default card must report "5"; the
        // check waits for both the page and the cache.
        AppDriver.await("the card's visits", () -> shows(card.getWindow().getDecorView(), "1234  1303")
                && "5".equals(MembershipCardCache.getDefaultCard().getPointnum()));
    }
}
