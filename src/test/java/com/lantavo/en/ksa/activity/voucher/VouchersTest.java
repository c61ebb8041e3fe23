/*
 * Covers the member's vouchers grouped by kind, one kind's voucher list, and
 * VoucherSelectActivity, which offers vouchers for an order and hands the choice back as an
 * activity result. Kinds and details are reached from the profile. choose instead signs in and
 * starts the chooser with an Intent carrying the order type, total and any voucher already
 * applied. Results are read from the activity's shadow: its result code and result intent.
 */
package com.lantavo.en.ksa.activity.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.dining.DiningTest;
import com.lantavo.en.ksa.activity.payment.PaymentCardsTest;
import com.lantavo.en.ksa.net.entity.VoucherEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The member's vouchers by kind, a kind's vouchers, and choosing one for an order. */
@RunWith(KsaTestRunner.class)
public class VouchersTest {

    /**
     * Matches views whose text contains the string, ignoring case.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void listsTheVouchersOfAKind() {
        PaymentCardsTest.openFromProfile("hana", "Hana1234", R.id.tv_voucher);
        VouchersActivity vouchers = AppDriver.next(VouchersActivity.class);
        RecyclerView kinds = vouchers.findViewById(R.id.rv_vouchers);
        AppDriver.await("the vouchers", () -> shows(kinds, "Discounts on airport transfers"));
        DiningTest.tapRow(kinds, "Discounts on airport transfers");

        VoucherDetailActivity detail = AppDriver.next(VoucherDetailActivity.class);
        assertEquals("Transfer", AppDriver.text(detail, R.id.tv_title));
        RecyclerView list = detail.findViewById(R.id.rv_vouchers);
        // The count is checked straight away; idle then lets the rows bind before their text is
        // searched.
        assertEquals(2, list.getAdapter().getItemCount());
        AppDriver.idle();
        assertEquals(true, shows(list, "USD 25 voucher"));
        assertEquals(true, shows(list, "Issuer: Gold Bank"));
    }

    /** The chooser's button (its list's items have a view of the same id). */
    static TextView button(VoucherSelectActivity select) {
        // Takes the first child of the fl_select container instead of using findViewById on the
        // activity, because list items hold a view with the same id and a plain lookup could
        // return one of them.
        return (TextView) ((ViewGroup) select.findViewById(R.id.fl_select)).getChildAt(0);
    }

    /**
     * selectedId is the id of a voucher already applied to the order, or -1 for none. The wait
     * ends once the list has an adapter, which the callers then count.
     */
    static VoucherSelectActivity choose(double total, long selectedId) {
        AppDriver.signIn("hana", "Hana1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherSelectActivity.class)
                .putExtra("orderType", "limousine").putExtra("totalAmount", total).putExtra("selectedId", selectedId);
        VoucherSelectActivity select = (VoucherSelectActivity) AppDriver.start(intent);
        AppDriver.await("the vouchers", () -> ((RecyclerView) select.findViewById(R.id.rv_vouchers)).getAdapter() != null);
        return select;
    }

    /**
     * At checkout the chooser offers the vouchers the order's amount allows; the chosen one is
     * handed back, and a voucher already applied is offered for removal (no voucher handed back).
     */
    @Test
    public void offersTheVouchersAnOrderAllowsAndHandsBackTheChoice() {
        VoucherSelectActivity select = choose(60, -1);
        RecyclerView list = select.findViewById(R.id.rv_vouchers);
        // With a total of 60 only one voucher is offered; with 150, in the second half, two are.
        assertEquals(1, list.getAdapter().getItemCount());
        DiningTest.tapRow(list, "USD 5 voucher");
        assertEquals("Use voucher", button(select).getText().toString());
        button(select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen voucher comes back serialized under the key voucher_name, with id 1702.
        assertEquals(1702L, ((VoucherEntity.Voucher) shadowOf(select).getResultIntent().getSerializableExtra("voucher_name")).getId());
        // The first chooser is closed and pending work drained, so the second start begins from a
        // clean state.
        AppDriver.closeAll();
        AppDriver.idle();

        VoucherSelectActivity again = choose(150, 1702);
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rv_vouchers)).getAdapter().getItemCount());
        // Passing the applied voucher's id turns the button into a removal.
        assertEquals("Remove voucher", button(again).getText().toString());
        button(again).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Removal still reports RESULT_OK but sets no result intent, so the caller receives no
        // voucher.
        assertNull(shadowOf(again).getResultIntent());
    }
}
