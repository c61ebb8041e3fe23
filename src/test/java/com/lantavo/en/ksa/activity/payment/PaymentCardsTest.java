/*
 * Tests the saved-cards list reached from the profile tab: adding a card through the card form,
 * that form's checks, changing the default card and deleting one. openCards signs in, opens the
 * list and waits for the account's card ending in 1111. fillNewCard then opens the add form and
 * fills it. openFromProfile and returnResult are public. returnResult must only be used for a
 * screen that is about to finish, because it waits for that.
 */
package com.lantavo.en.ksa.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.intlapp.dpviews.tabhost.DpFragmentTabHost;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** The member's saved payment cards from the profile: add one through the payment service, choose the default, delete. */
@RunWith(KsaTestRunner.class)
public class PaymentCardsTest {

    /** Signs in, starts the app and opens an entry of the profile tab. */
    public static MainActivity openFromProfile(String user, String password, int entry) {
        AppDriver.signIn(user, password);
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        ((DpFragmentTabHost) main.findViewById(R.id.tab_host)).getTabWidget().getChildTabViewAt(2).performClick();
        AppDriver.await("the profile", () -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
        return main;
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    public static void returnResult(Activity caller, Activity finished) {
        AppDriver.await("the screen to finish", finished::isFinishing);
        // Gives the finished screen's result code and intent to the caller's Robolectric shadow,
        // using the finished screen's own intent as the request. Idling then runs whatever the
        // caller starts in response.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppDriver.idle();
    }

    /** The row of the list that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Assumes the matched text view sits directly in the row. Matching is by substring, so
        // "1881" finds "Card ending in 1881".
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    static MyPaymentCardsActivity openCards(String user, String password) {
        openFromProfile(user, password, R.id.tv_My_Payment_method);
        MyPaymentCardsActivity cards = AppDriver.next(MyPaymentCardsActivity.class);
        RecyclerView list = cards.findViewById(R.id.rv_payment_cards);
        // The card ending in 1111 is awaited as the sign that the list has loaded.
        AppDriver.await("the saved cards", () -> row(list, "Card ending in 1111") != null);
        return cards;
    }

    static PaymentCardAddActivity fillNewCard(MyPaymentCardsActivity cards, String number, String expiry) {
        cards.findViewById(R.id.rl_new_card).performClick();
        PaymentCardAddActivity add = AppDriver.next(PaymentCardAddActivity.class);
        ((EditText) add.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) add.findViewById(R.id.et_expiry_date)).setText(expiry);
        ((EditText) add.findViewById(R.id.et_cvv)).setText("123");
        return add;
    }

    @Test
    public void addsACardThroughThePaymentService() {
        MyPaymentCardsActivity cards = openCards("faris", "Faris1234");
        PaymentCardAddActivity add = fillNewCard(cards, "4012 8888 8888 1881", "12/2030");
        // The payment service's card token is set before Save, so the saved card gets this token.
        Stripe.setTestToken("tok_test_1881");
        add.findViewById(R.id.btn_save).performClick();

        // Saving finishes the add screen; the list then shows the new card and a confirmation
        // text.
        returnResult(cards, add);
        RecyclerView list = cards.findViewById(R.id.rv_payment_cards);
        AppDriver.await("the new card", () -> row(list, "1881") != null);
        assertEquals("Card saved", ((TextView) cards.findViewById(R.id.tv_successful)).getText().toString());
    }

    /**
     * The form checks the card before the payment service is asked: a short number, then an
     * expiry in the past; a card the service refuses (it answers unpaid) is not saved.
     */
    @Test
    public void refusesAWrongCardAndOneThePaymentServiceRefuses() {
        MyPaymentCardsActivity cards = openCards("faris", "Faris1234");
        // A number of only two groups of four digits is rejected on the form itself.
        PaymentCardAddActivity add = fillNewCard(cards, "4242 4242", "12/2030");
        add.findViewById(R.id.btn_save).performClick();
        AppDriver.idle();
        assertEquals("The card number is invalid", ((TextView) add.findViewById(R.id.tv_card_number_error)).getText().toString());
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_card_number_error).getVisibility());

        ((EditText) add.findViewById(R.id.et_card_number)).setText("4242 4242 4242 4242");
        ((EditText) add.findViewById(R.id.et_expiry_date)).setText("1/2020");
        add.findViewById(R.id.btn_save).performClick();
        AppDriver.idle();
        assertEquals("The expiry date is incorrect", ((TextView) add.findViewById(R.id.tv_expiry_date_error)).getText().toString());

        ((EditText) add.findViewById(R.id.et_expiry_date)).setText("1/2031");
        add.findViewById(R.id.btn_save).performClick();
        // A valid card still ends in a dialog fragment once the service refuses it, and the add
        // screen stays open.
        AppDriver.await("the refusal", () -> add.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        assertTrue(!add.isFinishing());
    }

    /** Tapping a card makes it the default (the list starts with it); in edit mode a removed card is deleted on Done. */
    @Test
    public void choosesTheDefaultCardAndDeletesOne() {
        MyPaymentCardsActivity cards = openCards("faris", "Faris1234");
        RecyclerView list = cards.findViewById(R.id.rv_payment_cards);
        // Tapping a row makes that card the default, and the list reorders so its row is at
        // position 0.
        row(list, "5100").performClick();
        AppDriver.await("the new default", () -> row(list, "5100") == list.getLayoutManager().findViewByPosition(0));
        assertEquals("Your default card has been changed.", ((TextView) cards.findViewById(R.id.tv_successful)).getText().toString());

        cards.findViewById(R.id.tv_edit).performClick();
        AppDriver.idle();
        // In edit mode the row's state icon marks the card for removal, and the button then reads
        // Done. Tapping Done sends the deletion and switches the button back to Edit.
        row(list, "5100").findViewById(R.id.iv_state).performClick();
        AppDriver.idle();
        TextView edit = cards.findViewById(R.id.tv_edit);
        assertEquals("Done", edit.getText().toString());
        edit.performClick();
        // Card 1111 must still be listed, so only the marked card is removed.
        AppDriver.await("the server's answer", () -> "Edit".equals(edit.getText().toString()) && row(list, "1111") != null);
        assertTrue(row(list, "5100") == null);
    }
}
