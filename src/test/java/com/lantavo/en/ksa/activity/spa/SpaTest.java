package com.lantavo.en.ksa.activity.spa;

import static com.lantavo.en.ksa.AppDriver.awaitRows;
import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeTest;
import com.lantavo.en.ksa.activity.payment.PaymentMethodActivity;
import com.lantavo.en.ksa.ui.ratingbar.SmallRatingBar;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The spas of the user's airport, a spa's page, its member discount and spa vouchers, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class SpaTest {

    /** Starts the app signed in as demo and opens the spa page from the home tab. */
    static MainActivity openSpaPage() {
        MainActivity main = AppDriver.startAsMember("demo", "Demo1234");
        View home = main.getWindow().getDecorView();
        AppDriver.await("the spa tab", () -> home.findViewWithTag(R.id.tab_spa) != null);
        home.findViewWithTag(R.id.tab_spa).performClick();
        AppDriver.await("the spa page", () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof AirportSpaFragment);
        awaitRows(main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView(), R.id.rv_spa);
        return main;
    }

    @Test
    public void redeemsTheMemberDiscountOfASpaAtTheUsersAirport() {
        View page = openSpaPage().getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        RecyclerView spas = page.findViewById(R.id.rv_spa);
        assertEquals("King Abdulaziz International Airport", text(page, R.id.tv_airport));
        tapRow(spas, "Pearl Spa");

        SpaDetailActivity detail = AppDriver.next(SpaDetailActivity.class);
        AppDriver.await("the spa", () -> detail.findViewById(R.id.ll_Bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.ll_Discount).performClick();

        SpaDiscountActivity discount = AppDriver.next(SpaDiscountActivity.class);
        AppDriver.await("the card", () -> discount.findViewById(R.id.rel_Content).getVisibility() == View.VISIBLE);
        assertEquals("Pearl Spa", text(discount.getWindow().getDecorView(), R.id.tv_spa_title));
    }

    static SpaDetailActivity openSpa(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpaDetailActivity.class).putExtra("id", id);
        SpaDetailActivity detail = (SpaDetailActivity) AppDriver.start(intent);
        AppDriver.await("the spa", () -> detail.findViewById(R.id.ll_Bottom).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** A spa opened again shows the rating of its reviews (Lotus Massage: none yet), as the first time. */
    @Test
    public void aSpaOpenedAgainKeepsItsRating() {
        assertEquals(0, ((SmallRatingBar) openSpa("1016").findViewById(R.id.ratingbar_Dining)).getRating(), 0);
        AppDriver.closeAll();
        assertEquals(0, ((SmallRatingBar) openSpa("1016").findViewById(R.id.ratingbar_Dining)).getRating(), 0);
    }

    /** A spa voucher of the member's opens its code: the member's card number and a QR code for the spa to scan. */
    @Test
    public void aSpaVoucherShowsItsCode() {
        AppDriver.signIn("demo", "Demo1234");
        openSpa("1015").findViewById(R.id.ll_Voucher).performClick();
        SpaVoucherAccessActivity access = AppDriver.next(SpaVoucherAccessActivity.class);
        RecyclerView vouchers = awaitRows(access.getWindow().getDecorView(), R.id.rv_voucher_access);
        tapRow(vouchers, "Foot reflexology");

        SpaVoucherDetailActivity voucher = AppDriver.next(SpaVoucherDetailActivity.class);
        View page = voucher.getWindow().getDecorView();
        AppDriver.await("the code", () -> voucher.findViewById(R.id.fl_code).getVisibility() == View.VISIBLE);
        assertEquals("Pearl Spa", text(page, R.id.tv_spa_title));
        assertEquals("Foot reflexology", text(page, R.id.tv_spa_service));
        assertEquals("4000123412341001", text(page, R.id.tv_code));
    }

    /**
     * A user without vouchers buys two: the price follows the count, the order is paid at the
     * checkout with a new card, and back from the success page the two vouchers are listed.
     */
    @Test
    public void buysSpaVouchersPaysAndSeesThem() {
        AppDriver.signIn("shopper", "Shop1234");
        openSpa("1016").findViewById(R.id.ll_Voucher).performClick();
        SpaVoucherAccessActivity access = AppDriver.next(SpaVoucherAccessActivity.class);
        RecyclerView rows = awaitRows(access.getWindow().getDecorView(), R.id.rv_voucher_access);
        tapRow(rows, "Buy voucher");

        SpaVoucherPurchaseActivity purchase = AppDriver.next(SpaVoucherPurchaseActivity.class);
        View page = purchase.getWindow().getDecorView();
        AppDriver.await("the price", () -> text(page, R.id.tv_price).equals("$ 25.00"));
        purchase.findViewById(R.id.btn_plus).performClick();
        assertEquals("$ 50.00", text(page, R.id.tv_price));
        purchase.findViewById(R.id.btn_continue).performClick();

        PaymentMethodActivity pay = AppDriver.next(PaymentMethodActivity.class);
        LoungeTest.fillCard(pay, "4242 4242 4242 4242");
        Stripe.setTestToken("tok_visa_4242");
        pay.findViewById(R.id.btn_continue).performClick();
        SpaPaymentSuccessActivity paid = AppDriver.next(SpaPaymentSuccessActivity.class);
        assertEquals("Payment successful", text(paid.getWindow().getDecorView(), R.id.tv_payment_success_title));
        assertTrue(purchase.isFinishing() && pay.isFinishing());
        paid.findViewById(R.id.btn_back).performClick();

        AppDriver.back();
        AppDriver.await("the bought vouchers", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals("Spa treatment", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_voucher_detail));
        assertEquals("Spa treatment", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.tv_voucher_detail));
    }

    /** The screen's result reaches the screen that started it for one, as the host hands it back (the system's permission prompts are passed by). */
    public static void handBack(Activity host, Activity screen) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        while (started.intent.getComponent() == null) {
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Whether a dialog of the screen shows the text. */
    public static boolean showsDialog(FragmentActivity screen, String text) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                ArrayList<View> found = new ArrayList<>();
                ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                if (!found.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A spa without a member discount offers only its vouchers; at a spa with one, a member whose
     * card has no spa rights is refused with the server's message.
     */
    @Test
    public void theDiscountFollowsTheSpaAndTheMembersCard() {
        AppDriver.signIn("guestonly", "Guest1234");
        SpaDetailActivity lotus = openSpa("1016");
        assertEquals(View.GONE, lotus.findViewById(R.id.ll_Discount).getVisibility());
        assertEquals(View.VISIBLE, lotus.findViewById(R.id.ll_Voucher).getVisibility());
        AppDriver.closeAll();

        SpaDetailActivity pearl = openSpa("1015");
        assertEquals("20% off", text(pearl.getWindow().getDecorView(), R.id.tv_discount_number));
        pearl.findViewById(R.id.ll_Discount).performClick();
        AppDriver.await("the refusal", () -> showsDialog(pearl, "Your membership card does not include spa discounts."));
    }

    /** The spa page's airport is picked among the spa airports (a search with no match says so), and the list follows it. */
    @Test
    public void anotherAirportListsItsSpas() {
        MainActivity main = openSpaPage();
        View page = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView();
        page.findViewById(R.id.ll_airport).performClick();

        SearchSpaAirportActivity search = AppDriver.next(SearchSpaAirportActivity.class);
        View list = search.getWindow().getDecorView();
        RecyclerView airports = awaitRows(list, R.id.rv_spa_airport);
        ((EditText) search.findViewById(R.id.et_search)).setText("Narnia");
        AppDriver.await("no airport", () -> search.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        ((EditText) search.findViewById(R.id.et_search)).setText("Dubai");
        AppDriver.await("Dubai", () -> airports.getAdapter().getItemCount() == 1);
        tapRow(airports, "Dubai International Airport");
        handBack(main, search);
        AppDriver.await("Dubai's spas", () -> text(page, R.id.tv_airport).equals("Dubai International Airport")
                && ((RecyclerView) page.findViewById(R.id.rv_spa)).getAdapter().getItemCount() == 2);
        assertEquals("Dubai, DXB", text(page, R.id.tv_city));
    }
}
