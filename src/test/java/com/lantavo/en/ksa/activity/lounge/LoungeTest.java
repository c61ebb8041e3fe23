/*
 * Covers a lounge's detail screen in several account states, plus helpers other tests reuse.
 * openFromHome and open reach a lounge's page, while fillCard and payWithNewCard complete the
 * payment screen. The tests check entry with the membership card, the bottom bar per account, a
 * partner lounge's web page, and the pass count and name rules. A full purchase is followed from
 * payment to the order history and the pass details. Stripe.setTestToken picks the outcome of the
 * next payment, so it is always set before continue is tapped.
 */
package com.lantavo.en.ksa.activity.lounge;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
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
import com.lantavo.en.ksa.activity.card.CardAddVisitTest;
import com.lantavo.en.ksa.activity.card.DragonCardActivity;
import com.lantavo.en.ksa.activity.card.PurchasePassDetailsActivity;
import com.lantavo.en.ksa.activity.card.SinglePurchasePassActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.order.LoungeOrderDetailActivity;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.activity.payment.PaymentMethodActivity;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** A lounge's page, entry with the membership card, buying a pass and showing it, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class LoungeTest {

    /** The signed-in user's home feed, and the lounge on it opened once its price shows. */
    public static LoungeDetailActivity openFromHome(String lounge) {
        // The caller signs in first; openFromHome only launches and walks the feed.
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        tapRow(feed, lounge);
        LoungeDetailActivity detail = AppDriver.next(LoungeDetailActivity.class);
        // The purchase button becoming shown signals that the price has loaded, so callers may tap
        // it at once.
        AppDriver.await("the lounge's price", () -> detail.findViewById(R.id.tv_purchase_access).isShown());
        return detail;
    }

    /** A lounge's page opened by its id, as a link would. */
    public static LoungeDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoungeDetailActivity.class).putExtra("id", id);
        LoungeDetailActivity detail = (LoungeDetailActivity) AppDriver.start(intent);
        // The wait is on the whole bottom bar rather than the price, since a logged-out visitor
        // gets no purchase button.
        AppDriver.await("the lounge's bottom bar", () -> detail.findViewById(R.id.linearBottom).isShown());
        return detail;
    }

    /**
     * On the payment screen the app started: a new card, saved, that the payment service accepts
     * with the token given, paid.
     */
    public static PaymentMethodActivity payWithNewCard(String number, String token) {
        PaymentMethodActivity pay = AppDriver.next(PaymentMethodActivity.class);
        fillCard(pay, number);
        // The save box is ticked before paying, so the card is kept for later payments.
        pay.findViewById(R.id.ckb_save_card).performClick();
        // The token decides whether the payment service accepts the card, so it is set before
        // continue is tapped.
        Stripe.setTestToken(token);
        pay.findViewById(R.id.btn_continue).performClick();
        return pay;
    }

    /** Fills the card form once it shows: the number given, a future expiry date and a CVC. */
    public static void fillCard(PaymentMethodActivity pay, String number) {
        // The form appears asynchronously, and the fields are typed only once the card number is
        // shown.
        AppDriver.await("the card form", () -> pay.findViewById(R.id.et_card_number).isShown());
        ((EditText) pay.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) pay.findViewById(R.id.et_expiry_date)).setText("12/2030");
        ((EditText) pay.findViewById(R.id.et_cvv)).setText("123");
    }

    @Test
    public void entersTheLoungeWithTheMembershipCard() {
        AppDriver.signIn("demo", "Demo1234");
        LoungeDetailActivity detail = openFromHome("Oasis Lounge");
        View page = detail.getWindow().getDecorView();
        assertEquals("Oasis Lounge", text(page, R.id.tv_lounge_name));
        assertEquals("4", text(page, R.id.tv_facility_num));
        // Tapping the first favourite button marks the second one as selected, so the two stay in
        // step.
        detail.findViewById(R.id.btn_favour1).performClick();
        assertTrue(detail.findViewById(R.id.btn_favour2).isSelected());
        detail.findViewById(R.id.tv_facility_num).performClick();

        LoungeFacilityActivity facilities = AppDriver.next(LoungeFacilityActivity.class);
        RecyclerView list = facilities.findViewById(R.id.rv_Facility);
        assertEquals(5, list.getAdapter().getItemCount());
        tapRow(list, "Prayer room");
        // Finishing the facilities screen returns to the lounge page for the member access tap.
        facilities.finish();

        detail.findViewById(R.id.tv_member_access).performClick();
        DragonCardActivity card = AppDriver.next(DragonCardActivity.class);
        // The card number shows in groups with a double space; the wait polls until that text
        // appears.
        AppDriver.await("the member's card", () -> CardAddVisitTest.shows(card.getWindow().getDecorView(), "1234  1001"));
    }

    /** Logged out the bar offers the membership service; a user without a card may only buy a pass. */
    @Test
    public void theBottomBarFollowsTheVisitorsRights() {
        // No one is signed in here, so the bar offers only the membership service.
        LoungeDetailActivity visitor = open("1012");
        assertTrue(visitor.findViewById(R.id.tv_service).isShown());
        assertEquals(View.GONE, visitor.findViewById(R.id.tv_member_access).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.tv_purchase_access).getVisibility());
        // Closing all screens before signing in makes the second open start a fresh page for the
        // new account.
        AppDriver.closeAll();

        AppDriver.signIn("guestonly", "Guest1234");
        LoungeDetailActivity guest = open("1012");
        AppDriver.await("the price", () -> guest.findViewById(R.id.tv_purchase_access).isShown());
        // The button text carries lounge 1012's single-pass price.
        assertEquals("Buy a lounge pass $39", text(guest.getWindow().getDecorView(), R.id.tv_purchase_access));
        assertEquals(View.GONE, guest.findViewById(R.id.tv_member_access).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_service).getVisibility());
    }

    /** A partner lounge admits members on its own page instead of the card. */
    @Test
    public void aPartnerLoungeAdmitsOnItsOwnPage() {
        AppDriver.signIn("demo", "Demo1234");
        LoungeDetailActivity detail = open("2012");
        // Member access shows only once the page knows the account's rights.
        AppDriver.await("member access", () -> detail.findViewById(R.id.tv_member_access).isShown());
        detail.findViewById(R.id.tv_member_access).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The page is started asynchronously after the tap, so the test polls for any started
        // activity.
        AppDriver.await("the partner's page", () -> app.peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent page = app.getNextStartedActivity();
        assertEquals(WebWithoutTitleBarActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/pages/partner-lounge"));
    }

    /** The count never drops below one, the total follows it, and a pass needs the guest's name. */
    @Test
    public void thePassCountAndTheGuestsName() {
        AppDriver.signIn("guestonly", "Guest1234");
        LoungeDetailActivity detail = open("1011");
        AppDriver.await("the price", () -> detail.findViewById(R.id.tv_purchase_access).isShown());
        detail.findViewById(R.id.tv_purchase_access).performClick();
        PurchaseSelectActivity select = AppDriver.next(PurchaseSelectActivity.class);
        View form = select.getWindow().getDecorView();
        // Minus at a count of one leaves it at one. The total stays at one pass, $ 45.00.
        select.findViewById(R.id.btn_minus).performClick();
        assertEquals("1", text(form, R.id.txt_visit_num));
        assertEquals("$ 45.00", text(form, R.id.txt_total));
        // Plus raises the count to two, and the total becomes 2 × 45.00 = $ 90.00.
        select.findViewById(R.id.btn_plus).performClick();
        assertEquals("2", text(form, R.id.txt_visit_num));
        assertEquals("$ 90.00", text(form, R.id.txt_total));

        ((EditText) select.findViewById(R.id.edt_name)).setText(" ");
        select.findViewById(R.id.btn_next).performClick();
        AppDriver.idle();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buysAPassPaysAndShowsIt() {
        AppDriver.signIn("passbuyer", "Pass1234");
        LoungeDetailActivity detail = openFromHome("Oasis Lounge");
        detail.findViewById(R.id.tv_purchase_access).performClick();
        PurchaseSelectActivity select = AppDriver.next(PurchaseSelectActivity.class);
        // The guest's name comes filled from the signed-in account.
        assertEquals("Nora Amin", ((EditText) select.findViewById(R.id.edt_name)).getText().toString());
        // Plus raises the count to two passes before moving on to payment.
        select.findViewById(R.id.btn_plus).performClick();
        select.findViewById(R.id.btn_next).performClick();

        PaymentMethodActivity pay = AppDriver.next(PaymentMethodActivity.class);
        fillCard(pay, "4242 4242 4242 4242");
        Stripe.setTestToken("tok_visa_4242");
        pay.findViewById(R.id.btn_continue).performClick();
        LoungePaySuccessActivity paid = AppDriver.next(LoungePaySuccessActivity.class);
        assertEquals("Payment successful", text(paid.getWindow().getDecorView(), R.id.tv_payment_success_title));
        assertEquals("Your lounge pass is in My orders.", text(paid.getWindow().getDecorView(), R.id.tv_payment_success_hint));
        paid.findViewById(R.id.btn_back).performClick();

        OrderHistoryActivity history = AppDriver.next(OrderHistoryActivity.class);
        RecyclerView orders = history.findViewById(R.id.rv_history);
        // Exactly one order must appear, the pass just bought.
        AppDriver.await("the order", () -> orders.getAdapter().getItemCount() == 1);
        // The order row is found by its "Order No." label rather than by its number.
        tapRow(orders, "Order No.");
        LoungeOrderDetailActivity order = AppDriver.next(LoungeOrderDetailActivity.class);
        AppDriver.await("the pass", () -> order.findViewById(R.id.btn_use).isShown());
        order.findViewById(R.id.btn_use).performClick();

        // The pass screen and its details must show the lounge, the guest's name and the pass type
        // from the purchase.
        SinglePurchasePassActivity pass = AppDriver.next(SinglePurchasePassActivity.class);
        pass.findViewById(R.id.fl_card_details).performClick();
        PurchasePassDetailsActivity details = AppDriver.next(PurchasePassDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        assertEquals("Oasis Lounge", text(page, R.id.tv_lounge_name));
        assertEquals("Nora Amin", text(page, R.id.tv_passport_name));
        assertEquals("Single purchase pass", text(page, R.id.tv_issuer_name));
    }
}
