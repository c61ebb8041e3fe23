/*
 * Exercises the order history and each order's detail screen in Robolectric, all starting from the
 * same signed-in account through openOrderHistory. The helpers return the list, read a row's
 * status by scrolling until the order number is bound to a view, and fetch a dialog fragment's
 * view by its tag. Each test taps a row, takes the detail screen with AppDriver.next, acts on it,
 * and then finishes it so the history is on top again. The history is expected to show updated
 * rows once a detail screen closes.
 */
package com.lantavo.en.ksa.activity.order;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.common.WriteFeedbackActivity;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** A member's orders, each order's details, cancelling and feedback, against the stand-in server (nadia's own orders). */
@RunWith(KsaTestRunner.class)
public class OrderTest {

    /** From the start, signed in as nadia: the Me tab, then My orders. */
    static OrderHistoryActivity openOrderHistory() {
        AppDriver.signIn("nadia", "Nadia1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
        AppDriver.await("the profile", () -> main.findViewById(R.id.tv_My_Order_History) != null);
        main.findViewById(R.id.tv_My_Order_History).performClick();
        OrderHistoryActivity history = AppDriver.next(OrderHistoryActivity.class);
        // At least one order must be listed before the history is handed back.
        AppDriver.await("the orders", () -> orders(history).getAdapter().getItemCount() > 0);
        return history;
    }

    static RecyclerView orders(Activity history) {
        return history.findViewById(R.id.rv_history);
    }

    /** The status shown on the history row of the order. */
    static String statusInHistory(Activity history, String orderNo) {
        RecyclerView list = orders(history);
        // Each position is scrolled into view and laid out in turn, because the RecyclerView only
        // has views for rows on screen. The first row containing the order number wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.idle();
            ArrayList<View> found = new ArrayList<>();
            list.findViewsWithText(found, orderNo, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                View row = found.get(0);
                // Climbs from the matched text view to the row, which is the list's direct child,
                // so the status is read from that row alone.
                while (row.getParent() != list) {
                    row = (View) row.getParent();
                }
                return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
            }
        }
        // If no position ever shows the order number, the call fails as an assertion.
        throw new AssertionError(orderNo + " is not in the history");
    }

    static View dialogView(FragmentActivity activity, String tag) {
        // Fragment transactions are applied later, so the tagged fragment is awaited; the tests
        // pass the dialog class's simple name as the tag.
        AppDriver.await("the dialog", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void cancelsALoungeOrderFromTheOrderHistory() {
        OrderHistoryActivity history = openOrderHistory();
        assertEquals("Confirmed", statusInHistory(history, "OR1801"));
        tapRow(orders(history), "OR1801");

        LoungeOrderDetailActivity detail = AppDriver.next(LoungeOrderDetailActivity.class);
        AppDriver.await("the order", () -> detail.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        assertEquals("Skyline Lounge", text(detail, R.id.tv_name));
        detail.findViewById(R.id.btn_cancel).performClick();
        // The positive button of the confirmation dialog confirms the cancel.
        dialogView(detail, DialogCommon.class.getSimpleName()).findViewById(R.id.btn_positive).performClick();
        AppDriver.await("the cancelled order", () -> text(detail, R.id.tv_title_tips).equals("Cancelled"));
        // After cancelling, the cancel and use actions are both gone.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_use).getVisibility());

        // Finishing the detail returns to the history, whose row is read again until it shows the
        // new status.
        detail.finish();
        AppDriver.await("the history's refresh", () -> statusInHistory(history, "OR1801").equals("Cancelled"));
    }

    /** A completed meet & greet takes feedback once: ten characters at least, then a thank-you, and the button is gone. */
    @Test
    public void givesFeedbackOnACompletedMeetAndGreet() {
        OrderHistoryActivity history = openOrderHistory();
        tapRow(orders(history), "OR1802");
        MeetGreetOrderDetailActivity detail = AppDriver.next(MeetGreetOrderDetailActivity.class);
        AppDriver.await("the order", () -> detail.findViewById(R.id.btn_feedback).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_cancel_booking).getVisibility());
        detail.findViewById(R.id.btn_feedback).performClick();

        WriteFeedbackActivity feedback = AppDriver.next(WriteFeedbackActivity.class);
        EditText comment = feedback.findViewById(R.id.edtComment);
        // "Too short" is nine characters, one under the ten-character minimum, so Submit stays
        // disabled; the longer text enables it.
        comment.setText("Too short");
        assertFalse(feedback.findViewById(R.id.btn_Submit).isEnabled());
        comment.setText("Met at the gate, quick through passport control.");
        assertTrue(feedback.findViewById(R.id.btn_Submit).isEnabled());
        feedback.findViewById(R.id.btn_Submit).performClick();
        View thanks = dialogView(feedback, CloseConfigDialog.class.getSimpleName());
        ArrayList<View> found = new ArrayList<>();
        thanks.findViewsWithText(found, "Thank you for your feedback.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // Closing the thank-you dialog finishes the feedback screen.
        thanks.findViewById(R.id.dialog_cancelbtn).performClick();
        assertTrue(feedback.isFinishing());
        detail.finish();
        // Reopening the same order shows no bottom bar, so the feedback button is not offered a
        // second time.
        tapRow(orders(history), "OR1802");
        MeetGreetOrderDetailActivity again = AppDriver.next(MeetGreetOrderDetailActivity.class);
        AppDriver.await("the order", () -> again.findViewById(R.id.ll_order).isShown());
        assertEquals(View.GONE, again.findViewById(R.id.rel_bottom).getVisibility());
    }

    /** The history opens each kind of order in its own screen (a transfer by its provider), which shows the order's rows. */
    @Test
    public void eachKindOfOrderOpensItsOwnDetails() {
        OrderHistoryActivity history = openOrderHistory();
        // Each row holds the order number, the detail screen it must open, the container to
        // search, and a text that shows the order's rows are filled.
        Object[][] orders = {
                {"OR1802", MeetGreetOrderDetailActivity.class, R.id.ll_order, "EK818"},
                {"OR1803", LimousineOrderDetailActivity.class, R.id.ll_order, "Jumeirah Beach"},
                {"OR1804", GeteOrderDetailsActivity.class, R.id.ll_order_detail, "Dubai Marina"},
                {"OR1805", DiningOrderDetailActivity.class, R.id.ll_data, "Creek Dining"},
                {"OR1806", SpaOrderDetailActivity.class, R.id.ll_order, "Spa vouchers"}};
        for (Object[] order : orders) {
            tapRow(orders(history), (String) order[0]);
            // The rows are Object arrays, so the class and the view id are cast back; the class
            // cast is unchecked.
            Activity detail = AppDriver.next((Class<? extends Activity>) order[1]);
            AppDriver.await(order[0] + "'s rows", () -> contains(detail.findViewById((Integer) order[2]), (String) order[3]));
            detail.finish();
            // Idling after finish brings the history back on top before the next row is tapped.
            AppDriver.idle();
        }
    }

    /**
     * Uses the platform's text search, which matches any view under root whose text contains the
     * given text, ignoring case.
     */
    static boolean contains(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
