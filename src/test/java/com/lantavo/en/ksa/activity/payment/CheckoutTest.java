/*
 * Covers the payment screen that a booking ends in, reached here by ordering a lounge pass through
 * LoungeTest's helpers. checkout signs in, buys access and waits until the account's saved card is
 * preselected. Two tests continue from there: one chooses a new card, and one pays with the saved
 * card behind a password screen. The third test starts an unpaid order's page directly and pays
 * from it. A child screen's result reaches the payment screen only through AppDriver.returnResult,
 * called after that child finishes.
 */
package com.lantavo.en.ksa.activity.payment;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.lounge.LoungeDetailActivity;
import com.lantavo.en.ksa.activity.lounge.LoungePaySuccessActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeTest;
import com.lantavo.en.ksa.activity.lounge.PurchaseSelectActivity;
import com.lantavo.en.ksa.activity.order.LoungeOrderDetailActivity;
import com.lantavo.intlapp.dpviews.dialogs.close.BlueCloseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The checkout every booking ends in (here a lounge pass), against the stand-in server and the Stripe stand-in. */
@RunWith(KsaTestRunner.class)
public class CheckoutTest {

    /** cardpayer (one saved Visa) orders a pass and reaches the checkout. */
    static PaymentMethodActivity checkout() {
        AppDriver.signIn("cardpayer", "Card1234");
        LoungeDetailActivity detail = LoungeTest.open("1011");
        AppDriver.await("the price", () -> detail.findViewById(R.id.tv_purchase_access).isShown());
        detail.findViewById(R.id.tv_purchase_access).performClick();
        // The purchase selection screen is passed through with its defaults.
        AppDriver.next(PurchaseSelectActivity.class).findViewById(R.id.btn_next).performClick();
        PaymentMethodActivity pay = AppDriver.next(PaymentMethodActivity.class);
        // The label of the preselected saved card must appear before the form is used.
        AppDriver.await("the saved card", () -> text(pay.getWindow().getDecorView(), R.id.tv_brand).equals("Card ending in 1881"));
        return pay;
    }

    /**
     * Another card is chosen from the saved cards' list; the form marks empty fields and an invalid
     * number, and a valid card gets the payment service's refusal (it answers unpaid): no success.
     */
    @Test
    public void aNewCardIsCheckedAndRefusedUnpaid() {
        PaymentMethodActivity pay = checkout();
        View form = pay.getWindow().getDecorView();
        // The card fields stay hidden while a saved card is selected.
        assertEquals(View.GONE, pay.findViewById(R.id.cl_card_number).getVisibility());
        pay.findViewById(R.id.view_brand).performClick();
        MySavedPaymentCardsActivity cards = AppDriver.next(MySavedPaymentCardsActivity.class);
        tapRow(cards.findViewById(R.id.rv_saved_cards), "Visa");
        // Returning the choice from the list makes Visa the shown brand and brings up the box for
        // saving the card.
        AppDriver.returnResult(pay, cards);
        assertEquals("Visa", text(form, R.id.tv_brand));
        assertTrue(pay.findViewById(R.id.ckb_save_card).isShown());

        // Continuing with empty fields marks both the number and the CVV.
        pay.findViewById(R.id.btn_continue).performClick();
        assertTrue(pay.findViewById(R.id.tv_card_number_error).isShown());
        assertTrue(pay.findViewById(R.id.tv_cvv_error).isShown());
        LoungeTest.fillCard(pay, "4242 4242 4242 4241");
        pay.findViewById(R.id.btn_continue).performClick();
        // Idling lets the new error text be set before it is read.
        AppDriver.idle();
        assertEquals("The card number is invalid", text(form, R.id.tv_card_number_error));

        ((EditText) pay.findViewById(R.id.et_card_number)).setText("4242 4242 4242 4242");
        pay.findViewById(R.id.btn_continue).performClick();
        // The refusal comes as a dialog fragment added under its class's simple name, so it is
        // awaited before it is read.
        AppDriver.await("the refusal", () -> pay.getSupportFragmentManager()
                .findFragmentByTag(BlueCloseDialogFragment.class.getSimpleName()) != null);
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager()
                .findFragmentByTag(BlueCloseDialogFragment.class.getSimpleName());
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found,
                "Payments are not available: no payment service is connected.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // No screen was started and the payment screen is still open, so this refused payment
        // leads to no success page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    /** A saved card pays only with the account's password: a wrong one is refused on the password screen. */
    @Test
    public void aSavedCardPaysWithTheAccountPassword() {
        PaymentMethodActivity pay = checkout();
        // With the saved card selected, Continue leads to the password screen instead of a card
        // form.
        pay.findViewById(R.id.btn_continue).performClick();
        MyPaymentPasswordActivity password = AppDriver.next(MyPaymentPasswordActivity.class);
        EditText input = password.findViewById(R.id.payment_password_et);
        input.setText("Wrong1234");
        password.findViewById(R.id.payment_password_next_btn).performClick();
        // A wrong password shows an error on the same screen, which stays open.
        AppDriver.await("the refusal", () -> password.findViewById(R.id.payment_password_error_tv).isShown());
        assertEquals("The password is incorrect.", text(password.getWindow().getDecorView(), R.id.payment_password_error_tv));

        input.setText("Card1234");
        password.findViewById(R.id.payment_password_next_btn).performClick();
        // The right password finishes the password screen. Its result is then passed back, after
        // which the payment screen opens the success screen and finishes.
        AppDriver.await("the payment", password::isFinishing);
        AppDriver.returnResult(pay, password);
        AppDriver.next(LoungePaySuccessActivity.class);
        assertTrue(pay.isFinishing());
    }

    /**
     * A lounge pass paid from its order's page (topup's unpaid OR1303) opens no success screen: the
     * page shows the paid order. The card is not kept ("will not be saved" ticked).
     */
    @Test
    public void anOrderPaidFromItsPageStaysThere() {
        AppDriver.signIn("topup", "Topup1234");
        // The order page is started directly with an orderNo extra, without going through the main
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoungeOrderDetailActivity.class).putExtra("orderNo", "OR1303");
        LoungeOrderDetailActivity order = (LoungeOrderDetailActivity) AppDriver.start(intent);
        AppDriver.await("the unpaid order", () -> order.findViewById(R.id.btn_pay).isShown());
        order.findViewById(R.id.btn_pay).performClick();

        // After paying, the order page itself switches to its paid state, with use shown and pay
        // hidden, and no further screen is queued.
        PaymentMethodActivity pay = LoungeTest.payWithNewCard("4242 4242 4242 4242", "tok_visa_4242");
        AppDriver.await("the payment", pay::isFinishing);
        AppDriver.await("the paid order", () -> order.findViewById(R.id.btn_use).getVisibility() == View.VISIBLE
                && order.findViewById(R.id.btn_pay).getVisibility() == View.GONE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
