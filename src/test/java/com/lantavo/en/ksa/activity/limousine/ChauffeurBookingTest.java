/*
 * Runs the chauffeur booking that starts from the home feed's transfer card. openDetails picks
 * Jeddah's airport and an address in its first area and returns the details form. searchFlight and
 * chooseFlight then fill in the flight through the search and result screens. One test carries the
 * booking through car choice, passenger details, review and payment to the order history. The
 * other checks how an unmatched flight and a flight landing elsewhere are handled. The helpers
 * share the form instance, so they are called in the order openDetails, searchFlight,
 * chooseFlight.
 */
package com.lantavo.en.ksa.activity.limousine;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.card.CardAddVisitTest;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeTest;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.ui.VerificationTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The older chauffeur booking, by city area, against the stand-in server. */
@RunWith(KsaTestRunner.class)
public class ChauffeurBookingTest {

    /**
     * chauffeur opens the transfer card of the home feed, chooses the chauffeur service, picks
     * Jeddah airport and an address in its first area; the details form follows.
     */
    static LimousineFillDetailsActivity openDetails() {
        // openProvider signs in, opens the transfer card and taps the row whose text is the
        // provider name.
        TransferTest.openProvider("chauffeur", "Drive1234", "Chauffeur service");

        LimousineBookingActivity booking = AppDriver.next(LimousineBookingActivity.class);
        booking.findViewById(R.id.tv_airport).performClick();
        AirportSearchActivity airports = AppDriver.next(AirportSearchActivity.class);
        EditText name = airports.findViewById(R.id.et_search);
        // The search field stays disabled until the airports have loaded, so the typing waits on
        // isEnabled.
        AppDriver.await("the airports", name::isEnabled);
        name.setText("Jeddah");
        RecyclerView found = airports.findViewById(R.id.rv_airports);
        // Typing filters the list, and the tap below needs at least one result row.
        AppDriver.await("the airport", () -> found.getAdapter().getItemCount() > 0);
        tapRow(found, "King Abdulaziz International Airport");
        // Going back returns to the booking screen, which must then show the chosen airport's
        // name.
        AppDriver.back();
        assertEquals("King Abdulaziz International Airport", text(booking.getWindow().getDecorView(), R.id.tv_airport));

        booking.findViewById(R.id.tv_end).performClick();
        LimousineDestinationActivity destination = AppDriver.next(LimousineDestinationActivity.class);
        View page = destination.getWindow().getDecorView();
        // The district shows the first area's name once the areas have loaded, so the wait
        // compares against that exact name.
        AppDriver.await("the areas", () -> text(page, R.id.tv_district).equals("City centre"));
        ((EditText) destination.findViewById(R.id.et_address)).setText("12 Tahlia Street");
        destination.findViewById(R.id.btn_confirm).performClick();
        LimousineFillDetailsActivity form = AppDriver.next(LimousineFillDetailsActivity.class);
        // ll_all_data becomes shown once the service times are in. The flight row is not tapped
        // before then.
        AppDriver.await("the service times", () -> form.findViewById(R.id.ll_all_data).isShown());
        // The destination line joins the address, area and city with ", " in that order.
        assertEquals("12 Tahlia Street, City centre, Jeddah", text(form.getWindow().getDecorView(), R.id.tv_end));
        return form;
    }

    /** Searches a flight number departing the day after tomorrow in the flight search. */
    static LimousineSearchResultActivity searchFlight(LimousineSearchFlightNoActivity search, String flightNo) {
        ((EditText) search.findViewById(R.id.et_flight_no)).setText(flightNo);
        // Tapping the date opens a date picker. pickDayAfterTomorrow sets and confirms it, and
        // also answers a time picker if one follows.
        search.findViewById(R.id.tv_date).performClick();
        TransferTest.pickDayAfterTomorrow();
        search.findViewById(R.id.btn_search).performClick();
        // Returns the results screen that the search started. Whether it has rows is left to the
        // caller.
        return AppDriver.next(LimousineSearchResultActivity.class);
    }

    /** Takes the flight from the search's results back to the form. */
    static void chooseFlight(LimousineFillDetailsActivity form, LimousineSearchResultActivity result, String flightNo) {
        // Tapping the flight's row makes the results screen finish, which the next line waits for.
        tapRow(result.findViewById(R.id.rv_result), flightNo);
        AppDriver.await("the chosen flight", result::isFinishing);
        // Two back steps leave the search screens and return to the form before its flight field
        // is read.
        AppDriver.back();
        AppDriver.back();
        assertEquals(flightNo, text(form.getWindow().getDecorView(), R.id.tv_flight_no));
    }

    @Test
    public void booksAndPaysAChauffeurFromTheAirport() {
        // openDetails leaves the form with the airport and address set, so only the flight is
        // still missing before next.
        LimousineFillDetailsActivity form = openDetails();
        form.findViewById(R.id.ll_flight_content).performClick();
        LimousineSearchFlightNoActivity search = AppDriver.next(LimousineSearchFlightNoActivity.class);
        chooseFlight(form, searchFlight(search, "EK818"), "EK818");
        form.findViewById(R.id.btn_next).performClick();

        LimousineChooseCarActivity cars = AppDriver.next(LimousineChooseCarActivity.class);
        View carPage = cars.getWindow().getDecorView();
        // The price is empty until the cars load, so the wait uses a non-empty price.
        AppDriver.await("the cars", () -> !text(carPage, R.id.tv_price).isEmpty());
        // The same amount is checked again on the review screen, tying the car chosen to the
        // order.
        assertEquals("USD 97.50", text(carPage, R.id.tv_price));
        cars.findViewById(R.id.btn_next).performClick();

        LimousinePassengerDetailActivity passenger = AppDriver.next(LimousinePassengerDetailActivity.class);
        // Marking the user as the passenger fills the full name from the signed-in account.
        passenger.findViewById(R.id.tv_is_passenger).performClick();
        assertEquals("Adel Nasser", ((EditText) passenger.findViewById(R.id.et_full_name)).getText().toString());
        ((EditText) passenger.findViewById(R.id.et_phone_code)).setText("966");
        ((VerificationTextView) passenger.findViewById(R.id.vtv_email)).getEtVerification().setText("chauffeur@example.com");
        passenger.findViewById(R.id.ibtn_add).performClick();
        passenger.findViewById(R.id.btn_next).performClick();

        LimousineReviewOrderActivity review = AppDriver.next(LimousineReviewOrderActivity.class);
        AppDriver.await("the order", () -> review.findViewById(R.id.rel_bottom).isShown());
        assertEquals("USD 97.50", text(review.findViewById(R.id.ll_order_info), R.id.tv_price));
        // Paying now starts PaymentMethodActivity, which payWithNewCard picks up with
        // AppDriver.next.
        review.findViewById(R.id.btn_pay_now).performClick();

        LoungeTest.payWithNewCard("4242 4242 4242 4242", "tok_visa_4242");
        AppDriver.next(LimousinePaySuccessActivity.class).findViewById(R.id.btn_back).performClick();

        OrderHistoryActivity history = AppDriver.next(OrderHistoryActivity.class);
        // The history loads asynchronously, so the check polls until some row shows "Confirmed".
        AppDriver.await("the paid transfer", () -> CardAddVisitTest.shows(history.findViewById(R.id.rv_history), "Confirmed"));
    }

    /**
     * A flight number that matches nothing is reported; a flight that does not land at the
     * chosen airport is marked, and the form does not go on.
     */
    @Test
    public void anUnknownFlightIsReportedAndOneLandingElsewhereIsMarked() {
        LimousineFillDetailsActivity form = openDetails();
        form.findViewById(R.id.ll_flight_content).performClick();
        LimousineSearchFlightNoActivity search = AppDriver.next(LimousineSearchFlightNoActivity.class);
        // ZZ999 matches no flight, so the results list stays empty.
        LimousineSearchResultActivity none = searchFlight(search, "ZZ999");
        // Idling lets the empty response be handled before the title, list and dialog are checked.
        AppDriver.idle();
        assertEquals(View.GONE, none.findViewById(R.id.txt_title_select_flight).getVisibility());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_result)).getAdapter().getItemCount());
        // The missing flight is reported in a dialog that is still showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closing the empty result and stepping back returns to the same search screen, which is
        // reused for the second search.
        none.onBackPressed();
        AppDriver.back();

        // SV1021 is found, but it does not land at the chosen airport.
        chooseFlight(form, searchFlight(search, "SV1021"), "SV1021");
        // The tip under the flight field is shown and next stays unclickable, so the booking
        // cannot go on with this flight.
        assertTrue(form.findViewById(R.id.txt_tips_flight_no).isShown());
        assertFalse(form.findViewById(R.id.btn_next).isClickable());
    }
}
