/*
 * Tests the airport transfer booking through a chain of helpers. openProvider signs in and picks a
 * provider from the home feed's transfer card. openBooking builds on it to reach the booking
 * screen, fillRoute picks the airport and address there, and passengerForm goes on through the
 * date, the party size and the car to a filled passenger form. The first two tests start from that
 * form: one books and pays, the other tries a bad mobile number and a declined card. The @Config
 * line registers PlacesGeocoder as a shadow for every test in the class, and the last test drives
 * the airport screen directly to check how back behaves while its list is loading.
 */
package com.lantavo.en.ksa.activity.limousine;

import static com.lantavo.en.ksa.activity.dining.DiningTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.card.CardAddVisitTest;
import com.lantavo.en.ksa.activity.common.GoogleAddressActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteAirportsActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingFailedActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingSuccessActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteChooseCarActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GetePassengerDetailsActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteReviewOrderActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeTest;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.activity.payment.PaymentMethodActivity;
import com.lantavo.en.ksa.activity.user.SignInTest;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

/** The airport transfer, against the stand-in server. */
@RunWith(KsaTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class TransferTest {

    /** Sets the shown date picker to the day after tomorrow and, when a time picker follows, 10:30. */
    static void pickDayAfterTomorrow() {
        // Calendar.getInstance uses the local date, and add rolls over the month, so for example
        // the 30th of a 31-day month plus 2 becomes the 1st of the next month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, just like the month argument of updateDate, so the value
        // is passed on without any adjustment.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // If no time picker opens after the date is confirmed, the latest dialog is still the date
        // picker, so the instanceof check skips the time step. The helper therefore also fits
        // fields that ask for a date only.
        Dialog next = ShadowDialog.getLatestDialog();
        if (next instanceof TimePickerDialog) {
            ((TimePickerDialog) next).updateTime(10, 30);
            ((TimePickerDialog) next).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
        }
    }

    /** The user opens the transfer card of the home feed and chooses the provider of the given name. */
    static void openProvider(String username, String password, String provider) {
        AppDriver.signIn(username, password);
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rv_home);
        AppDriver.await("the home feed", () -> feed.getAdapter().getItemCount() > 1);
        tapRow(feed, "Sedan Transfer");
        LimousineProvidersActivity providers = AppDriver.next(LimousineProvidersActivity.class);
        RecyclerView list = providers.findViewById(R.id.rv_providers);
        // The adapter can still be null while the screen is loading, so it is checked first. Only
        // exactly three providers end the wait.
        AppDriver.await("the providers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tapRow(list, provider);
    }

    /** rider opens the transfer card of the home feed and chooses GetE's private transfers. */
    static GeteBookingActivity openBooking() {
        openProvider("rider", "Rider1234", "Private airport transfers");
        GeteBookingActivity booking = AppDriver.next(GeteBookingActivity.class);
        // The "Get started" dialog that opens on the booking screen is dismissed before the screen
        // is handed back.
        SignInTest.tapInDialog("Get started");
        return booking;
    }

    /** Picks the airport and the address in their screens; the route then shows. */
    static void fillRoute(GeteBookingActivity booking, String address) {
        booking.findViewById(R.id.tv_airport).performClick();
        GeteAirportsActivity airports = AppDriver.next(GeteAirportsActivity.class);
        RecyclerView list = airports.findViewById(R.id.rv_airports);
        AppDriver.await("the airports", () -> list.getAdapter().getItemCount() > 0);
        tapRow(list, "King Abdulaziz International Airport");
        // Robolectric does not deliver activity results by itself, so the airport screen's result
        // is passed to booking explicitly before the address is picked.
        AppDriver.returnResult(booking, airports);

        booking.findViewById(R.id.tv_address).performClick();
        GoogleAddressActivity search = AppDriver.next(GoogleAddressActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(address);
        RecyclerView found = search.findViewById(R.id.rv_address);
        AppDriver.await("the address", () -> found.getAdapter().getItemCount() > 1);
        tapRow(found, "Corniche Road");
        // Waiting until the search screen is finishing means its result has been set before it is
        // handed to booking.
        AppDriver.await("the place", search::isFinishing);
        AppDriver.returnResult(booking, search);
    }

    /** rider's transfer from Jeddah airport to Corniche Road, the day after tomorrow, in a sedan, up to the passenger form (filled). */
    static GetePassengerDetailsActivity passengerForm() {
        GeteBookingActivity booking = openBooking();
        fillRoute(booking, "corniche");
        // The distance line only shows once both the airport and the address are set, so the date
        // is picked after the route is in place.
        AppDriver.await("the route", () -> booking.findViewById(R.id.tv_distance_info).isShown());
        booking.findViewById(R.id.tv_time).performClick();
        pickDayAfterTomorrow();
        booking.findViewById(R.id.btn_continue).performClick();

        GeteChooseCarActivity cars = AppDriver.next(GeteChooseCarActivity.class);
        cars.findViewById(R.id.tv_passenger).performClick();
        AppDriver.await("the party dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        // One tap on the adults plus button must lead to "2 adults" in the check that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_adults_plus).performClick();
        SignInTest.tapInDialog("Confirm");
        assertTrue(AppDriver.text(cars, R.id.tv_passenger).startsWith("2 adults"));
        AppDriver.await("the cars for two", () -> cars.findViewById(R.id.rv_cars).isShown());
        // The car list is searched for the same "Sedan Transfer" title that opened the transfer
        // card.
        tapRow(cars.findViewById(R.id.rv_cars), "Sedan Transfer");
        cars.findViewById(R.id.btn_continue).performClick();

        GetePassengerDetailsActivity passenger = AppDriver.next(GetePassengerDetailsActivity.class);
        // The first name comes pre-filled for rider, so only the flight, its date and the phone
        // are typed in.
        assertEquals("Yusuf", ((EditText) passenger.findViewById(R.id.et_first_name)).getText().toString());
        ((EditText) passenger.findViewById(R.id.et_flight)).setText("SV1021");
        passenger.findViewById(R.id.et_flight_date).performClick();
        pickDayAfterTomorrow();
        ((EditText) passenger.findViewById(R.id.et_country_code)).setText("966");
        ((EditText) passenger.findViewById(R.id.et_mobile_number)).setText("502345678");
        return passenger;
    }

    /**
     * Goes from the filled form through review and payment with a new test card, then from the
     * success page to the order history, where the transfer must show as confirmed.
     */
    @Test
    public void booksAndPaysAnAirportTransfer() {
        GetePassengerDetailsActivity passenger = passengerForm();
        passenger.findViewById(R.id.btn_continue).performClick();

        GeteReviewOrderActivity review = AppDriver.next(GeteReviewOrderActivity.class);
        AppDriver.await("the order", () -> review.findViewById(R.id.tv_total_fees).isShown());
        review.findViewById(R.id.btn_continue).performClick();

        LoungeTest.payWithNewCard("4242 4242 4242 4242", "tok_visa_4242");
        AppDriver.next(GeteBookingSuccessActivity.class).findViewById(R.id.btn_back).performClick();

        OrderHistoryActivity history = AppDriver.next(OrderHistoryActivity.class);
        // Both texts must be shown in the history list at the same time, since the order may load
        // after the screen has opened.
        AppDriver.await("the paid transfer", () -> CardAddVisitTest.shows(history.findViewById(R.id.rv_history), "Airport transfer")
                && CardAddVisitTest.shows(history.findViewById(R.id.rv_history), "Confirmed"));
    }

    /**
     * The server refuses a mobile number it cannot use, and the form marks the field; a card the
     * server declines opens the transfer's failure page.
     */
    @Test
    public void aBadMobileNumberIsMarkedAndADeclinedCardFails() {
        GetePassengerDetailsActivity passenger = passengerForm();
        EditText mobile = passenger.findViewById(R.id.et_mobile_number);
        // "12" is the number the server is expected to refuse. A valid one is typed back in after
        // the refusal has been checked.
        mobile.setText("12");
        passenger.findViewById(R.id.btn_continue).performClick();
        // The refusal is read from the resource the field's background was created from, which is
        // the red-stroke drawable when the field is marked.
        AppDriver.await("the refusal", () -> shadowOf(mobile.getBackground()).getCreatedFromResId() == R.drawable.coner_et_cabify_red_stroke);
        // Nothing has been started, so a refused number keeps the user on the form instead of
        // opening the review.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        mobile.setText("502345678");
        passenger.findViewById(R.id.btn_continue).performClick();

        GeteReviewOrderActivity review = AppDriver.next(GeteReviewOrderActivity.class);
        AppDriver.await("the order", () -> review.findViewById(R.id.tv_total_fees).isShown());
        review.findViewById(R.id.btn_continue).performClick();
        PaymentMethodActivity pay = AppDriver.next(PaymentMethodActivity.class);
        LoungeTest.fillCard(pay, "4242 4242 4242 4242");
        // The declining token is set before continue is tapped, so this payment is the one that
        // gets declined.
        Stripe.setTestToken("card_declined");
        pay.findViewById(R.id.btn_continue).performClick();
        AppDriver.next(GeteBookingFailedActivity.class);
    }

    /** Back waits while the airport list loads (here behind other work), then closes the airport screen. */
    @Test
    public void backWaitsForTheAirportList() throws InterruptedException {
        // The task queued here blocks AsyncTask.SERIAL_EXECUTOR until the latch is released, so
        // any AsyncTask the airport screen later puts on that executor waits behind it.
        CountDownLatch busy = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                // An interruption while the task is blocked is turned into a test failure instead
                // of being swallowed.
                throw new AssertionError(e);
            }
        });
        GeteAirportsActivity airports = Robolectric.buildActivity(GeteAirportsActivity.class).setup().get();
        Thread.sleep(100);
        // The latch is released in finally even if an assertion fails. Without that, the queued
        // task would block the serial executor forever.
        try {
            airports.onBackPressed();
            // Back is pressed while the load is held up, and the screen must stay open.
            assertFalse(airports.isFinishing());
        } finally {
            busy.countDown();
        }
        // Once the latch is released and the queued work has settled, the same back press closes
        // the screen.
        AppDriver.settle();
        airports.onBackPressed();
        assertTrue(airports.isFinishing());
    }
}
