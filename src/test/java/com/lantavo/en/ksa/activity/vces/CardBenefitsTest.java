/*
 * Exercises the card benefits journey. The benefits are reached from a home feed banner or the
 * profile, a card number is checked in VcesCreditCardActivity, the offer is confirmed in
 * VcesResultsActivity, and the result lands in VouchersActivity with a message dialog. The
 * redemption history and its details screen are also covered. The helpers shows, message and item
 * search the view tree by visible text or by fragment tag. Most steps wait with AppDriver.await
 * because the screens fill from network replies.
 */
package com.lantavo.en.ksa.activity.vces;

import static com.lantavo.en.ksa.AppDriver.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.dining.DiningTest;
import com.lantavo.en.ksa.activity.payment.PaymentCardsTest;
import com.lantavo.en.ksa.activity.voucher.VouchersActivity;
import com.lantavo.intlapp.dpviews.dialogs.close.BlueCloseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** Redeeming the benefits of a credit card for vouchers, and the history of redemptions. */
@RunWith(KsaTestRunner.class)
public class CardBenefitsTest {

    /**
     * findViewsWithText matches views whose text contains the string, ignoring case, so a longer
     * text that includes it also counts.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Returns null until a BlueCloseDialogFragment has been added with its simple class name as
     * the tag, which is why callers poll for it.
     */
    static DialogFragment message(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BlueCloseDialogFragment.class.getSimpleName());
    }

    /** The item of the list that shows the text. */
    static View item(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when nothing matches, so callers wait for the text to
        // appear first.
        View row = found.get(0);
        // Climbs from the matched view to the direct child of the RecyclerView, which is the whole
        // row. For example, text inside a row layout goes text, then row layout, and stops there
        // because that layout's parent is the list.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The home banner leads to the benefits; a checked card's benefits are redeemed and show among the vouchers. */
    @Test
    public void redeemsTheBenefitsOfACardFromTheHomeBanner() {
        AppDriver.signIn("hana", "Hana1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // More than one item means the feed has loaded beyond its first entry, so the banner row
        // can be found.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        DiningTest.tapRow(feed, "Spa vouchers");

        VcesActivity benefits = AppDriver.next(VcesActivity.class);
        AppDriver.await("the benefits", () -> shows(benefits.getWindow().getDecorView(), "Visa card benefits"));
        benefits.findViewById(R.id.btn_redeem).performClick();

        VcesCreditCardActivity check = AppDriver.next(VcesCreditCardActivity.class);
        ((EditText) check.findViewById(R.id.et_card_num)).setText("4539148803436467");
        check.findViewById(R.id.btn_check).performClick();

        VcesResultsActivity results = AppDriver.next(VcesResultsActivity.class);
        // No await is used here, so pending work is drained to let the results bind before their
        // text is read.
        AppDriver.idle();
        assertEquals(true, shows(results.getWindow().getDecorView(), "2 lounge visit vouchers"));
        results.findViewById(R.id.btn_submit).performClick();

        VouchersActivity vouchers = AppDriver.next(VouchersActivity.class);
        // The confirmation is a dialog fragment added after the screen opens, so it is waited for
        // on its own.
        AppDriver.await("the message", () -> message(vouchers) != null);
        assertEquals(true, shows(message(vouchers).getDialog().getWindow().getDecorView(), "Redeemed: 2 lounge visit vouchers."));
        RecyclerView list = vouchers.findViewById(R.id.rv_vouchers);
        AppDriver.await("the vouchers", () -> shows(list, "Single lounge visits"));
        // item finds the row holding the kind's name, and the count is read only within that row.
        assertEquals("2", text(item(list, "Single lounge visits"), R.id.tv_voucher_count));
    }

    /** The card check refuses a short number on the device and a card without benefits on the server, under the field. */
    @Test
    public void refusesAShortNumberAndACardWithoutBenefits() {
        PaymentCardsTest.openFromProfile("hana", "Hana1234", R.id.tv_vces);
        VcesCreditCardActivity check = AppDriver.next(VcesCreditCardActivity.class);
        EditText number = check.findViewById(R.id.et_card_num);
        // Too few digits are refused on the device without a server call, so the error is set at
        // once and checked without waiting.
        number.setText("4539 1488");
        check.findViewById(R.id.btn_check).performClick();
        assertEquals("The card number is incomplete", text(check.getWindow().getDecorView(), R.id.tv_card_num_error));

        // A second tap within a second is ignored (ClickDebounceListener, on the wall clock).
        long tapped = System.currentTimeMillis();
        AppDriver.await("a second after the tap", () -> System.currentTimeMillis() - tapped > 1000);
        number.setText("4242424242424242");
        check.findViewById(R.id.btn_check).performClick();
        // The server's refusal replaces the error text under the same field, so the wait compares
        // the exact message.
        AppDriver.await("the server's refusal", () -> "This card is not eligible for the programme.".equals(text(check.getWindow().getDecorView(), R.id.tv_card_num_error)));
        assertEquals(View.VISIBLE, check.findViewById(R.id.tv_card_num_error).getVisibility());
    }

    /** The menu of the card check lists the member's redemptions; one opens with its details. */
    @Test
    public void showsTheHistoryOfRedemptions() {
        PaymentCardsTest.openFromProfile("hana", "Hana1234", R.id.tv_vces);
        VcesCreditCardActivity check = AppDriver.next(VcesCreditCardActivity.class);
        check.findViewById(R.id.iv_menu).performClick();

        RedeemHistoryActivity history = AppDriver.next(RedeemHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_redeemhistory_list);
        // The history loads from the server, so the row is awaited before it is tapped.
        AppDriver.await("the redemptions", () -> shows(list, "1 spa treatment"));
        DiningTest.tapRow(list, "1 spa treatment");

        RedeemDetailsActivity details = AppDriver.next(RedeemDetailsActivity.class);
        View page = details.getWindow().getDecorView();
        assertEquals("1 spa treatment", text(page, R.id.tv_title));
        assertEquals("Redeemed", text(page, R.id.tv_status_value));
        // The details show the card only by its last digits.
        assertEquals(true, shows(page, "Visa ending 0002"));
    }
}
