/*
 * Drives the meet & greet booking screens end to end in Robolectric. The shared helper openService
 * signs in, grants location, and walks from the home feed to a chosen service's detail screen;
 * both tests continue from there. The booking test then goes through flight search, passenger
 * details, order review and card payment, and ends at the order history. The pricing test steps
 * the party size, checks the total, and searches a flight number that matches nothing. Each screen
 * is taken with AppDriver.next after the tap that opens it, so each tap must come before its next
 * call.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.card.CardAddVisitTest;
import com.lantavo.en.ksa.activity.lounge.LoungeTest;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.activity.user.SignInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Booking a meet & greet, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class MeetGreetTest {

    /** Taps the first wheel (the year) of the shown date picker one row down, a year ahead, and confirms. */
    static void pickNextYear() {
        // Idling first lets the date picker dialog be shown before it is fetched as the latest
        // dialog.
        AppDriver.idle();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The depth-first search returns the first WheelView in the dialog, and the method treats
        // that wheel as the year.
        WheelView year = find(picker, WheelView.class);
        // The tap lands one row below the centred row, taking a row to be a seventh of the wheel's
        // height. For a 700-pixel wheel, y is 700 × (0.5 + 0.1429) = 450, which is 100 pixels
        // below the centre at 350.
        float y = year.getHeight() * (0.5f + 1 / 7f);
        long now = SystemClock.uptimeMillis();
        // The down and up events share one time and one position, so the wheel gets a tap with no
        // movement; x = 10 only has to fall inside the wheel.
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        ArrayList<View> ok = new ArrayList<>();
        // The confirm button is found by the platform's own OK string, so the lookup follows the
        // device language; ok.get(0) throws if no such view exists.
        picker.findViewsWithText(ok, picker.getContext().getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // Idling again lets the dialog close and the screen react to the new date before the
        // caller continues.
        AppDriver.idle();
    }

    /**
     * Searches depth-first, parent before children and children in index order. Returns the root
     * itself if it matches, otherwise the first match below it, or null when no view in the tree
     * has the type.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** greeter, who lets the app use the location, opens the meet & greet card of the home feed (Jeddah) and a service of it. */
    static MeetGreetServiceDetailActivity openService(String service) {
        // The permissions are granted before the app is started, so they are already held when its
        // screens ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        AppDriver.signIn("greeter", "Greet1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        // More than one item is awaited, so a feed holding only a single item still counts as not
        // loaded.
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        tapRow(feed, "Arrival Meet & Greet");
        MeetGreetBookingActivity booking = AppDriver.next(MeetGreetBookingActivity.class);
        // The booking screen opens with a dialog, and its Get started button must be tapped before
        // the services list is used.
        SignInTest.tapInDialog("Get started");
        RecyclerView services = booking.findViewById(R.id.rv_service);
        AppDriver.await("the services", () -> services.getAdapter().getItemCount() > 0);
        tapRow(services, service);
        return AppDriver.next(MeetGreetServiceDetailActivity.class);
    }

    @Test
    public void booksAndPaysAMeetAndGreet() {
        MeetGreetServiceDetailActivity service = openService("Arrival Meet & Greet");
        // Booking is only tapped once a price is shown and the loading cover is either hidden or
        // fully transparent, because the cover can stay shown with alpha 0.
        AppDriver.await("the price", () -> !text(service.getWindow().getDecorView(), R.id.tv_total_price).isEmpty());
        AppDriver.idle();
        View cover = service.findViewById(R.id.dialog_view);
        assertTrue("the loading cover is gone", !cover.isShown() || cover.getAlpha() == 0);
        service.findViewById(R.id.tv_meet_greet_book).performClick();

        MeetGreetFillDetailActivity form = AppDriver.next(MeetGreetFillDetailActivity.class);
        form.findViewById(R.id.rel_flight).performClick();
        MeetGreetSearchFlightActivity search = AppDriver.next(MeetGreetSearchFlightActivity.class);
        ((EditText) search.findViewById(R.id.et_flight_no)).setText("EK818");
        search.findViewById(R.id.et_depart_date_content).performClick();
        pickNextYear();
        RecyclerView flights = search.findViewById(R.id.rv_flight);
        // Exactly one result is expected for the flight number on the chosen date.
        AppDriver.await("the flight", () -> flights.isShown() && flights.getAdapter().getItemCount() == 1);
        tapRow(flights, "EK818");
        // Choosing a flight finishes the search screen and hands the flight back to the form,
        // which then shows its number.
        AppDriver.await("the chosen flight", search::isFinishing);
        AppDriver.idle();
        assertEquals("EK818", text(form.getWindow().getDecorView(), R.id.tv_title_search_flight_no));

        form.findViewById(R.id.rel_passenger).performClick();
        MeetGreetPassengerDetailActivity passenger = AppDriver.next(MeetGreetPassengerDetailActivity.class);
        ((EditText) passenger.findViewById(R.id.edt_fullName)).setText("Mona Saeed");
        ((EditText) passenger.findViewById(R.id.edt_Email)).setText("greeter@example.com");
        ((EditText) passenger.findViewById(R.id.et_dropdown)).setText("+966");
        // The country code field is checked right after it is set, so a field that rewrites or
        // refuses the typed value fails here.
        assertEquals("+966", text(passenger.getWindow().getDecorView(), R.id.et_dropdown));
        ((EditText) passenger.findViewById(R.id.edt_Mobile)).setText("503456789");
        passenger.findViewById(R.id.tv_done).performClick();
        // Idling after Done lets the passenger screen close before the form's Next is tapped.
        AppDriver.idle();
        form.findViewById(R.id.tv_next).performClick();

        MeetGreetReviewOrderActivity review = AppDriver.next(MeetGreetReviewOrderActivity.class);
        AppDriver.await("the order", () -> review.findViewById(R.id.rel_bottom).isShown());
        // One traveller is within the base price, which covers two, so the review shows USD 80.00.
        assertEquals("USD 80.00", text(review.findViewById(R.id.ll_order_info), R.id.tv_price));
        review.findViewById(R.id.tv_pay_now).performClick();

        LoungeTest.payWithNewCard("4242 4242 4242 4242", "tok_visa_4242");
        MeetGreetPaySuccessActivity paid = AppDriver.next(MeetGreetPaySuccessActivity.class);
        paid.findViewById(R.id.btn_back).performClick();

        OrderHistoryActivity history = AppDriver.next(OrderHistoryActivity.class);
        // Both the service name and the Confirmed status are polled on the history list, since its
        // rows may load after the screen opens.
        AppDriver.await("the paid meet & greet", () -> CardAddVisitTest.shows(history.findViewById(R.id.rv_history), "Meet & Greet")
                && CardAddVisitTest.shows(history.findViewById(R.id.rv_history), "Confirmed"));
    }

    /** The price covers two people and each further one adds 30 USD; a flight number that matches nothing is reported. */
    @Test
    public void thePriceFollowsThePartyAndAnUnknownFlightIsReported() {
        MeetGreetServiceDetailActivity service = openService("Arrival Meet & Greet");
        View page = service.getWindow().getDecorView();
        // The party starts at one person. One tap on plus gives 2 at the same USD 80.00; a second
        // tap gives 3 and USD 80.00 + 30.00 = USD 110.00.
        AppDriver.await("the price", () -> text(page, R.id.tv_total_price).equals("USD 80.00"));
        service.findViewById(R.id.imb_plus).performClick();
        AppDriver.await("two people", () -> text(page, R.id.tv_amount).equals("2"));
        assertEquals("USD 80.00", text(page, R.id.tv_total_price));
        service.findViewById(R.id.imb_plus).performClick();
        AppDriver.await("the price for three", () -> text(page, R.id.tv_total_price).equals("USD 110.00"));
        assertEquals("3", text(page, R.id.tv_amount));
        service.findViewById(R.id.tv_meet_greet_book).performClick();

        MeetGreetFillDetailActivity form = AppDriver.next(MeetGreetFillDetailActivity.class);
        form.findViewById(R.id.rel_flight).performClick();
        MeetGreetSearchFlightActivity search = AppDriver.next(MeetGreetSearchFlightActivity.class);
        ((EditText) search.findViewById(R.id.et_flight_no)).setText("ZZ999");
        search.findViewById(R.id.et_depart_date_content).performClick();
        pickNextYear();
        // An unmatched number shows the hint panel with its message and hides the result list
        // completely (GONE, not just empty).
        AppDriver.await("the answer", () -> search.findViewById(R.id.ll_hint).isShown());
        assertEquals("No flights found", text(search.getWindow().getDecorView(), R.id.tv_hint));
        assertEquals(View.GONE, search.findViewById(R.id.rv_flight).getVisibility());
    }
}
