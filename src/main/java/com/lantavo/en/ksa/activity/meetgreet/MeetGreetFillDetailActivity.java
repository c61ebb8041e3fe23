/*
 * Runs a booking form where the user picks a flight, a service date and time, passenger details
 * and notes. The chosen values are kept in MeetGreetCache and checked before the review page
 * opens. Tapping any flight row first fetches the airport's current time and earliest valid time
 * from the server, then opens the flight search page. Results from other pages arrive through
 * EventBus messages. A flight result checks the flight's airport, copies its planned date and time
 * into the date and time views, and validates again. checkFlightAirport and checkDateTime set
 * three validity flags, checkFlightInfo reads them to pick an error, and the machine values live
 * in view tags that checkDateTime and saveFlightDateTime read back.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.en.ksa.entity.MeetGreetDataInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.net.entity.ServiceDetailEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Meet and greet fill in details
 */
public class MeetGreetFillDetailActivity extends BaseActivity {

    private final String TAG = "MeetGreetFillDetailActivity";
    private TextView nextButton;
    private TextView errorMsgText;
    private LinearLayout errorTipsLayout, flightLayout, flightDetailLayout;
    // flight no, date, time
    private RelativeLayout flightRow, flightDateRow, flightTimeRow;
    private TextView flightNoTitle, flightNoText, flightDateTitle, flightDateText, flightTimeTitle, flightTimeText,
            flightNoTipText, flightDateTipText, flightTimeErrorText, flightTimeTipText;
    private ImageView clearFlightIcon;
    // passenger row
    private RelativeLayout passengerRow;
    private TextView passengerTitle;
    private ImageView passengerArrow;
    // notes row
    private RelativeLayout notesRow;
    private TextView notesTitle;
    private ImageView notesArrow;
    /**
     * Created lazily when the first flight-search result arrives, and used only to delay one form
     * update; onDestroy removes its pending messages.
     */
    private Handler handler;
    /**
     * Shared working calendar. initData seeds it with the device time, the server reply moves it
     * to the airport's current time, and the pickers and checkDateTime move it to the chosen date
     * and time, so each later step builds on the latest choice.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    /**
     * Both are filled only by a successful requestAirportTime and are parsed with dateFormat.
     * checkDateTime uses validStartTime as the earliest allowed moment, so it cannot validate
     * anything while this is still empty.
     */
    private String validStartTime = "", airportCurrentTime = "";
    private Date airportDate;
    /**
     * Single pattern for every full date-time string here: the server times, the date view's tag
     * and the flight's planned times.
     */
    private SimpleDateFormat dateFormat = DateFormats.createFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * All start false. checkFlightAirport sets flightNoValid and checkDateTime sets the other two;
     * checkFlightInfo only reads them, so they must be refreshed before it runs.
     */
    private boolean flightNoValid = false, dateValid = false, pickUpTimeValid = false;
    /**
     * Set by the last failing checkFlightInfo call and shown by updateFormState.
     */
    private String errorMessage = "";

    /**
     * Resets the cached flight, date and time and blanks their views, hiding the detail block and
     * the date and time tip texts; the clear icon is hidden by the click handler itself.
     */
    private void clearFlightInfo() {
        MeetGreetCache.setFlight(null);
        MeetGreetCache.setFlightDate("");
        MeetGreetCache.setFlightTime("");
        flightNoText.setText("");
        flightDetailLayout.setVisibility(View.GONE);
        flightDateText.setText("");
        flightDateTipText.setVisibility(View.GONE);
        flightTimeText.setText("");
        flightTimeTipText.setVisibility(View.GONE);
    }

    private void clearNotes() {
        MeetGreetCache.setNotes("");
    }

    private void clearPassenger() {
        MeetGreetCache.setPassengerEntity(null);
    }

    /**
     * Get selected airport current time
     */
    private void requestAirportTime() {
        try {
            // If the cached airport or product detail is null, the exception is caught below and
            // no request is sent. The request carries the airport id as sid and the product mode
            // as serviceType.
            AirportEntity airport = MeetGreetCache.getAirportEntity();
            HttpRequest request = new HttpRequest(ApiUrls.limoStartTimeUrl);
            request.addParam("sid", airport.getId() + "");
            request.addParam("serviceType", MeetGreetCache.getProductDetail().getMode() + "");
            HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing field becomes an empty string. Parsing an empty
                        // airportCurrentTime throws ParseException, which is caught below, so
                        // neither the calendar nor the search page is touched.
                        validStartTime = json.has("validStartTime") ? json.getString("validStartTime") : "";
                        airportCurrentTime = json.has("airportCurrentTime") ? json.getString("airportCurrentTime") : "";
                        airportDate = dateFormat.parse(airportCurrentTime);
                        // Moves the shared calendar to the airport's clock before the picker limit
                        // is set, so later picks start from airport time rather than device time.
                        calendar.setTime(airportDate);
                        // The dialog exists only once initDatePicker has run. Its minimum date
                        // keeps days before the airport's current day out of reach.
                        if (datePickerDialog != null) {
                            // set minimum date
                            datePickerDialog.getDatePicker().setMinDate(airportDate.getTime());
                        }
                        // Opened only after both times are stored, because the bundle passes them
                        // on to the search page.
                        openSearchFlight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable t, boolean isNeedRetry) {
                    // Failures get only the callback's default handling; nothing in this form
                    // changes.
                    super.onError(t, isNeedRetry);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open review order page
     */
    private void openReviewOrder() {
        ActivityNavigator.startActivity(this, MeetGreetReviewOrderActivity.class);
    }

    /**
     * Open fill passenger detail page
     */
    private void openPassengerDetail() {
        ActivityNavigator.startActivity(this, MeetGreetPassengerDetailActivity.class);
    }

    /**
     * Open search flight page
     */
    private void openSearchFlight() {
        // Passes the airport's current time, its IATA code and the earliest valid time under the
        // keys time, iataCode and validTime. Without a cached airport nothing opens and an error
        // is logged.
        AirportEntity airport = MeetGreetCache.getAirportEntity();
        if (airport != null) {
            Bundle bundle = new Bundle();
            bundle.putString("time", airportCurrentTime);
            bundle.putString("iataCode", airport.getIataCode());
            bundle.putString("validTime", validStartTime);
            ActivityNavigator.startActivityWithBundle(this, MeetGreetSearchFlightActivity.class, bundle);
        } else {
            TaggedLogger.logError(TAG, "Airport is null!");
        }
    }

    /**
     * Open fill notes page
     */
    private void openWriteNotes() {
        ActivityNavigator.startActivity(this, MeetGreetWriteNotesActivity.class);
    }

    /**
     * Hide error tips
     */
    private void hideErrorTips() {
        // Slides the tip up by its own full height over 500 ms. fillAfter is false, so the view
        // does not stay at the moved spot once the animation ends.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        anim.setDuration(500);
        anim.setFillAfter(false);
        if (errorTipsLayout != null) {
            errorTipsLayout.startAnimation(anim);
            errorTipsLayout.setVisibility(View.GONE);
        }
    }

    private void initDatePicker() {
        try {
            // The dialog is built once and opens on the calendar's date at the time initData runs.
            // A picked day replaces only the year, month and day in the shared calendar, so the
            // hour and minute already there stay.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    try {
                        calendar.set(year, month, day);
                        // The tag keeps the full yyyy-MM-dd HH:mm:ss string for checkDateTime to
                        // parse, while the text shows a short display form.
                        String dateStr = dateFormat.format(calendar.getTime());
                        TaggedLogger.logWarning(TAG, "--------dateStr = " + dateStr);
                        flightDateText.setText(UiFormatUtils.formatShortDate(dateStr, MeetGreetFillDetailActivity.this));
                        flightDateText.setTag(dateStr);
                        // Validates again at once after a pick; dismissListener runs the check
                        // again when the dialog closes.
                        checkDateTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing the dialog, whether or not a date was set, runs both checks again through
        // dismissListener.
        datePickerDialog.setOnDismissListener(dismissListener);
    }

    private void initTimePicker() {
        try {
            // Runs in 24-hour mode. A picked time updates the hour and minute in the shared
            // calendar and stores HH:mm, for example 09:05, as both the text and the tag.
            timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    TaggedLogger.logWarning(TAG, "--------dateStr = " + dateFormat.format(calendar.getTime()));
                    flightTimeText.setText(DateFormat.format("HH:mm", calendar));
                    flightTimeText.setTag(DateFormat.format("HH:mm", calendar));
                    checkDateTime();
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        timePickerDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Check flight no., date and time
     */
    private boolean checkFlightInfo() {
        TaggedLogger.logWarning(TAG, "------->isFlightNo_OK =" + flightNoValid);
        TaggedLogger.logWarning(TAG, "------->isDate_OK =" + dateValid);
        TaggedLogger.logWarning(TAG, "------->isPickUpTime_OK =" + pickUpTimeValid);
        FlightInfoEntity.FlightResultBean.FlightInfo flight = MeetGreetCache.getFlight();
        // With no cached flight the check fails at once with the missing-flight message. It also
        // highlights the passenger row when no passenger is cached, and leaves the flight layout
        // highlight to updateFormState.
        if (flight == null) {
            // highlight the passenger row when no passenger has been entered
            MeetGreetDataInfo.PassengerEntity passenger = MeetGreetCache.getPassengerEntity();
            boolean selected = passenger == null;
            passengerRow.setSelected(selected);
            errorMessage = MyApplication.translate("MeetGreet_FillInDetails_deficiencyFlightNo");
            return false;
        }
        String flightNo = flightNoText.getText().toString().trim();
        // Passes only when a flight number is shown and all three flags are true. On a pass the
        // flight layout highlight is cleared here as well.
        if (!TextUtils.isEmpty(flightNo) && flightNoValid && dateValid && pickUpTimeValid) {
            TaggedLogger.logWarning(TAG, "------>已选航班: " + flightNo);
            flightLayout.setSelected(false);
            return true;
        }
        String message = "";
        // The first failing condition picks the message: empty number, then wrong airport, then
        // date or time. For example, a shown number with flightNoValid true and dateValid false
        // gives the Advance72hours text.
        if (TextUtils.isEmpty(flightNo)) {
            message = MyApplication.translate("MeetGreet_FillInDetails_deficiencyFlightNo");
        } else if (!flightNoValid) {
            message = MyApplication.translate("MeetGreet_FillInDetails_NotExistAirport");
        } else if (!dateValid || !pickUpTimeValid) {
            message = MyApplication.translate("MeetGreet_FillInDetails_Advance72hours");
        }
        errorMessage = message;
        return false;
    }

    private boolean checkPassengerInfo() {
        // Highlights the passenger row when no passenger is cached and clears the highlight
        // otherwise; submitForm relies on the result.
        MeetGreetDataInfo.PassengerEntity passenger = MeetGreetCache.getPassengerEntity();
        if (passenger != null) {
            TaggedLogger.logWarning(TAG, "------>已填乘客信息: " + passenger.getFullName());
            passengerRow.setSelected(false);
            return true;
        }
        passengerRow.setSelected(true);
        return false;
    }

    /**
     * Check date range and time.
     */
    private void checkDateTime() {
        try {
            FlightInfoEntity.FlightResultBean.FlightInfo flight = MeetGreetCache.getFlight();
            // Parsed before any flag is touched. An empty or malformed validStartTime throws here,
            // and all three flags then keep their previous values.
            Date validDate = dateFormat.parse(validStartTime);
            TaggedLogger.logWarning(TAG, "--------->72小时判断日期 = " + validDate);
            // product mode: 1==仅接机 2==仅送机
            ServiceDetailEntity.DetailBean detail = MeetGreetCache.getProductDetail();
            if (detail != null) {
                // Mode 1 checks against the flight's planned arrival as well as validStartTime,
                // mode 2 only against validStartTime. Any other mode leaves the flags untouched.
                switch (detail.getMode()) {
                    case 1:// 接机
                        TaggedLogger.logWarning(TAG, "----->接机服务");
                        // No date tag means no date has been chosen yet. The date is marked
                        // invalid, and pickUpTimeValid is left as it was.
                        if (flightDateText.getTag() == null) {
                            dateValid = false;
                        } else {
                            String selectDateStr = flightDateText.getTag().toString();
                            Date selectDate = dateFormat.parse(selectDateStr);
                            TaggedLogger.logWarning(TAG, "--------->当前选择的'日期' = " + selectDate);
                            // Keeps the shared calendar on the chosen day, so a later time pick
                            // lands on this date.
                            calendar.setTime(selectDate);
                            // A negative day count from validStartTime to the chosen date marks
                            // the date invalid. Otherwise, when a flight is cached, a negative
                            // compareDates result against its planned arrival also marks it
                            // invalid.
                            int daysBetween = UiFormatUtils.daysBetween(validDate, selectDate);
                            TaggedLogger.logWarning(TAG, "------->间隔 = " + daysBetween);
                            if (daysBetween < 0) {
                                dateValid = false;
                            } else if (flight != null) {
                                String selectFlightArriDateStr = flight.getFlightArrtimePlanDate();
                                Date selectFlightArriDate = dateFormat.parse(selectFlightArriDateStr);
                                TaggedLogger.logWarning(TAG, "--------->航班预计到达时间 = " + selectFlightArriDate);
                                int d = UiFormatUtils.compareDates(selectDate, selectFlightArriDate);
                                TaggedLogger.logWarning(TAG, "--------->跟航班预计到达时间对比结果 = " + d);
                                if (d < 0) {
                                    dateValid = false;
                                } else {
                                    dateValid = true;
                                }
                            } else {
                                dateValid = true;
                            }

                            // In mode 1 the time is checked even when the date check failed, so
                            // both flags are refreshed together.
                            if (flightTimeText.getTag() == null) {
                                pickUpTimeValid = false;
                            } else {
                                // Combines the chosen day with the HH:mm tag. For the tag 09:30,
                                // the copy c gets hour 9 and minute 30 on the chosen date, and the
                                // shared calendar gets the same hour and minute.
                                String selectTimeStr = flightTimeText.getTag().toString();
                                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", DateFormats.DEFAULT_LOCALE);
                                Date selectTime = timeFormat.parse(selectTimeStr);
                                Calendar c = Calendar.getInstance();
                                c.setTime(selectDate);
                                c.set(Calendar.HOUR_OF_DAY, selectTime.getHours());
                                c.set(Calendar.MINUTE, selectTime.getMinutes());
                                calendar.set(Calendar.HOUR_OF_DAY, selectTime.getHours());
                                calendar.set(Calendar.MINUTE, selectTime.getMinutes());
                                Date currentTime = c.getTime();
                                TaggedLogger.logWarning(TAG, "--------->当前选择的'时间' = " + currentTime);
                                // The combined moment is first compared with validStartTime and
                                // then, when a flight is cached, with its planned arrival. A
                                // negative result from either compareDates call marks the time
                                // invalid.
                                int d2 = UiFormatUtils.compareDates(currentTime, validDate);
                                TaggedLogger.logWarning(TAG, "--------->跟ValidStartTime 对比结果 = " + d2);
                                if (d2 < 0) {
                                    pickUpTimeValid = false;
                                } else {
                                    if (flight != null) {
                                        String selectFlightArriDateStr = flight.getFlightArrtimePlanDate();
                                        Date selectFlightArriDate = dateFormat.parse(selectFlightArriDateStr);
                                        TaggedLogger.logWarning(TAG, "--------->航班预计到达时间 = " + selectFlightArriDate);
                                        int t = UiFormatUtils.compareDates(currentTime, selectFlightArriDate);
                                        TaggedLogger.logWarning(TAG, "--------->跟航班预计到达时间对比结果 = " + t);
                                        if (t < 0) {
                                            pickUpTimeValid = false;
                                        } else {
                                            pickUpTimeValid = true;
                                        }
                                    } else {
                                        pickUpTimeValid = true;
                                    }
                                }
                            }
                        }
                        break;
                    case 2:// 送机
                        TaggedLogger.logWarning(TAG, "----->送机服务");
                        if (flightDateText.getTag() == null) {
                            dateValid = false;
                        } else {
                            String selectDateStr = flightDateText.getTag().toString();
                            Date selectDate = dateFormat.parse(selectDateStr);
                            TaggedLogger.logWarning(TAG, "--------->当前选择的'日期' = " + selectDate);
                            calendar.setTime(selectDate);
                            int daysBetween = UiFormatUtils.daysBetween(validDate, selectDate);
                            TaggedLogger.logWarning(TAG, "------->间隔 = " + daysBetween);
                            if (daysBetween < 0) {
                                dateValid = false;
                            } else {
                                dateValid = true;

                                if (flightTimeText.getTag() == null) {
                                    pickUpTimeValid = false;
                                } else {
                                    String curTime = flightTimeText.getTag().toString();
                                    TaggedLogger.logWarning(TAG, "--------->curTime = " + curTime);
                                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", DateFormats.DEFAULT_LOCALE);
                                    // Same combination as mode 1: the HH:mm tag's hour and minute
                                    // are set on the chosen date in c and in the shared calendar.
                                    Date selectTime = timeFormat.parse(curTime);
                                    Calendar c = Calendar.getInstance();
                                    c.setTime(selectDate);
                                    c.set(Calendar.HOUR_OF_DAY, selectTime.getHours());
                                    c.set(Calendar.MINUTE, selectTime.getMinutes());
                                    calendar.set(Calendar.HOUR_OF_DAY, selectTime.getHours());
                                    calendar.set(Calendar.MINUTE, selectTime.getMinutes());
                                    Date currentTime = c.getTime();
                                    TaggedLogger.logWarning(TAG, "--------->当前选择的'时间' = " + currentTime);
                                    // Mode 2 compares the chosen moment only with validStartTime,
                                    // never with the flight's departure time.
                                    int d2 = UiFormatUtils.compareDates(currentTime, validDate);
                                    TaggedLogger.logWarning(TAG, "--------->跟ValidStartTime 对比结果 = " + d2);
                                    if (d2 < 0) {
                                        pickUpTimeValid = false;
                                    } else {
                                        pickUpTimeValid = true;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else {
                TaggedLogger.logError(TAG, "Product detail is null!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submit form
     */
    private void submitForm() {
        // Flight checks run first and their outcome is shown right away. The passenger check is
        // reached only when the flight data passed, so at most one error tip starts per tap.
        boolean result = checkFlightInfo();
        updateFormState(result);
        if (!result) {
            return;
        }
        if (!checkPassengerInfo()) {
            errorMsgText.setText(MyApplication.translate("MeetGreet_FillInDetails_deficiencyPassengerInfo"));
            showErrorTips();
            return;
        }
        // Reached only when both the flight and passenger checks pass.
        openReviewOrder();
    }

    /**
     * Save date and time
     */
    private void saveFlightDateTime() {
        try {
            // save date and time
            String flightDate = flightDateText.getTag().toString();
            String flightTime = flightTimeText.getTag().toString();
            TaggedLogger.logWarning(TAG, "------->航班日期: " + flightDate);
            TaggedLogger.logWarning(TAG, "------->航班时间: " + flightTime);
            MeetGreetCache.setFlightDate(flightDate);
            MeetGreetCache.setFlightTime(flightTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update notes icon
     */
    private void updateNotesIcon(String notes) {
        // Shows the check icon once notes exist and the plain arrow when they are empty.
        notesArrow.setImageResource(TextUtils.isEmpty(notes) ? R.drawable.icon_meetgreet_arrow_right : R.drawable.icon_greent_check);
    }

    /**
     * Update passenger icon
     */
    private void updatePassengerIcon(MeetGreetDataInfo.PassengerEntity passenger) {
        // Shows the check icon once a passenger is cached and the plain arrow otherwise.
        passengerArrow.setImageResource(passenger != null ? R.drawable.icon_greent_check : R.drawable.icon_meetgreet_arrow_right);
    }

    /**
     * Fill flight detail, such as flight departure time, arrival time
     */
    private void fillFlightDetail() {
        // Copies the flight's planned time into the date and time views: arrival for mode 1,
        // departure for mode 2. The full string becomes the date tag and its HH:mm part the time
        // tag; a plan time ending in 14:20:00 gives 14:20. This must run before checkDateTime,
        // which reads those tags.
        try {
            FlightInfoEntity.FlightResultBean.FlightInfo flight = MeetGreetCache.getFlight();
            if (flight != null) {
                flightDetailLayout.setVisibility(View.VISIBLE);
                // product mode: 1==仅接机 2==仅送机
                ServiceDetailEntity.DetailBean detail = MeetGreetCache.getProductDetail();
                if (detail != null) {
                    switch (detail.getMode()) {
                        case 1:// 接机
                            String arrTime = flight.getFlightArrtimePlanDate();
                            flightDateText.setText(UiFormatUtils.formatShortDate(arrTime, this));
                            flightDateText.setTag(arrTime);
                            flightTimeText.setText(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", arrTime));
                            flightTimeText.setTag(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", arrTime));
                            break;
                        case 2:// 送机
                            String depTime = flight.getFlightDeptimePlanDate();
                            flightDateText.setText(UiFormatUtils.formatShortDate(depTime, this));
                            flightDateText.setTag(depTime);
                            flightTimeText.setText(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", depTime));
                            flightTimeText.setTag(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", depTime));
                            break;
                        default:
                            break;
                    }
                } else {
                    TaggedLogger.logError(TAG, "Product detail is null!");
                }
            } else {
                // Without a cached flight the detail block stays hidden and the tags are not
                // changed.
                flightDetailLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check whether the airport is right
     */
    private void checkFlightAirport() {
        try {
            // Shows the flight number and the clear icon, then sets flightNoValid by comparing the
            // picked airport's IATA code with the flight's arrival code in mode 1 or its departure
            // code in mode 2. For example, a picked AAA against arrival AAA gives true, and
            // against BBB gives false. With a null detail or airport, or another mode,
            // flightNoValid keeps its old value.
            FlightInfoEntity.FlightResultBean.FlightInfo flight = MeetGreetCache.getFlight();
            if (flight != null) {
                // show selected flight no
                flightNoText.setText(flight.getFlightNo());
                clearFlightIcon.setVisibility(View.VISIBLE);
                // get product mode
                ServiceDetailEntity.DetailBean detail = MeetGreetCache.getProductDetail();
                AirportEntity airport = MeetGreetCache.getAirportEntity();
                if (detail != null && airport != null) {
                    // check if airport which computing by flight is same as picked airport
                    switch (detail.getMode()) {
                        case 1:// 接机
                            String arriCode = flight.getFlightArrcode();
                            TaggedLogger.logWarning(TAG, "--------->到达机场的三字码 =" + arriCode);
                            String pickedCode = airport.getIataCode();
                            TaggedLogger.logWarning(TAG, "--------->所选接机服务机场的三字码 =" + pickedCode);
                            flightNoValid = pickedCode.equals(arriCode);
                            break;
                        case 2:// 送机
                            String depCode = flight.getFlightDepcode();
                            TaggedLogger.logWarning(TAG, "--------->出发机场的三字码 =" + depCode);
                            String pickedCode1 = airport.getIataCode();
                            TaggedLogger.logWarning(TAG, "--------->所选接机服务机场的三字码 =" + pickedCode1);
                            flightNoValid = pickedCode1.equals(depCode);
                            break;
                        default:
                            break;
                    }
                } else {
                    TaggedLogger.logError(TAG, "Product detail or airport is null!");
                }
            } else {
                flightNoText.setText("");
                clearFlightIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show error tips
     */
    private void showErrorTips() {
        // Slides the tip down from one height above into place over 500 ms and keeps it there.
        // When the slide ends, a 1000 ms timer whose 500 ms ticks do nothing calls hideErrorTips.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide the layout after 1s
                new CountDownTimer(1000, 500) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        hideErrorTips();
                    }
                }.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (errorTipsLayout != null) {
            errorTipsLayout.startAnimation(anim);
            errorTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update form state
     */
    private void updateFormState(boolean result) {
        // Shared by submitForm, the dismiss listener and the delayed update after a flight search.
        // Only a passing result writes the chosen date and time into the cache.
        if (!result) {
            // flight info returns error
            flightLayout.setSelected(true);
            errorMsgText.setText(errorMessage);
            showErrorTips();
        } else {
            // flight info is right
            flightLayout.setSelected(false);
            saveFlightDateTime();
        }
    }

    @Override
    protected int getLayoutRes() {
        // The layout inflated for this form.
        return R.layout.activity_meet_greet_fill_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        // Asks BaseActivity to show a title bar; initView sets its text.
        return true;
    }

    @Override
    protected void initData() {
        // The calendar must exist before both pickers are built, because they read their start
        // values from it. clearFlightInfo writes to views, so this relies on initView having bound
        // them.
        calendar = Calendar.getInstance();
        // Clears the flight, passenger and notes so each opening starts with an empty form in the
        // cache.
        clearFlightInfo();
        clearPassenger();
        clearNotes();
        initDatePicker();
        initTimePicker();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Marks fl_content as the title bar view, so ImmersionBar offsets it below the status bar.
        ImmersionBar.with(this).titleBar(R.id.fl_content).init();
    }

    @Override
    protected void initView() {
        // Registers so onEventMainThread receives page results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setTitle("MeetGreet_FillInDetails_title");
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        nextButton.setText(MyApplication.translate("MeetGreet_FillInDetails_Next"));

        // The error tip is inflated into the window's decor view, so it overlays the screen
        // content rather than sitting inside the form. errorMsgText is looked up only after the
        // tip is attached, so the activity's view search can reach it.
        FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView();
        errorTipsLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_tips_error_msg, rootLayout, false);
        rootLayout.addView(errorTipsLayout);
        errorMsgText = findViewById(R.id.txtMsg);


        // flight no, date and time layout
        flightLayout = findViewById(R.id.ll_flight);
        flightRow = findViewById(R.id.rel_flight);
        flightRow.setOnClickListener(this);
        flightNoTitle = findViewById(R.id.tv_title_flight_no);
        flightNoTitle.setText(MyApplication.translate("MeetGreet_FillInDetails_FlightNo"));
        flightNoText = findViewById(R.id.tv_title_search_flight_no);
        flightNoText.setHint(MyApplication.translate("MeetGreet_FillInDetails_FlightNo_placeHolder"));
        clearFlightIcon = findViewById(R.id.iv_clear_flight);
        clearFlightIcon.setOnClickListener(this);

        flightDetailLayout = findViewById(R.id.ll_flight_detail);
        flightDateRow = findViewById(R.id.rel_flight_date);
        flightDateRow.setOnClickListener(this);
        flightDateTitle = findViewById(R.id.tv_title_flight_date);
        flightDateTitle.setText(MyApplication.translate("MeetGreet_FillInDetails_Date"));
        flightDateText = findViewById(R.id.tv_flight_date);
        flightTimeTitle = findViewById(R.id.tv_title_flight_time);
        flightTimeTitle.setText(MyApplication.translate("MeetGreet_FillInDetails_Time"));
        flightTimeText = findViewById(R.id.tv_flight_time);
        flightNoTipText = findViewById(R.id.tv_tips_flight_no);
        flightNoTipText.setText(MyApplication.translate("MeetGreet_FillInDetails_NotExistAirport"));
        flightDateTipText = findViewById(R.id.tv_tips_flight_date);
        flightDateTipText.setText(MyApplication.translate("MeetGreet_FillInDetails_Advance72hours"));
        flightTimeRow = findViewById(R.id.rel_flight_time);
        flightTimeRow.setOnClickListener(this);
        flightTimeErrorText = findViewById(R.id.tv_tips_flight_time_error);
        flightTimeErrorText.setText(MyApplication.translate("MeetGreet_FillInDetails_Advance72hours"));
        flightTimeTipText = findViewById(R.id.tv_tips_flight_time);
        flightTimeTipText.setText("A surcharge of 20% of total limousine will be applied for services between 21:00 to 8:00 hours.");

        // passenger detail layout
        passengerRow = findViewById(R.id.rel_passenger);
        passengerRow.setOnClickListener(this);
        passengerTitle = findViewById(R.id.tv_title_passenger);
        passengerTitle.setText(MyApplication.translate("MeetGreet_FillInDetails_PassengerDetails"));
        passengerArrow = findViewById(R.id.iv_arrow_passenger);

        // notes layout
        notesRow = findViewById(R.id.rel_notes);
        notesRow.setOnClickListener(this);
        notesTitle = findViewById(R.id.tv_title_notes);
        notesTitle.setText(MyApplication.translate("MeetGreet_FillInDetails_Notes"));
        notesArrow = findViewById(R.id.iv_arrow_notes);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below covers only this form's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next:// submit form
                submitForm();
                break;
            // All three flight rows share one path: fetch the airport time, then open the flight
            // search page. The date and time then come from the chosen flight.
            case R.id.rel_flight:// select flight
            case R.id.rel_flight_date:
            case R.id.rel_flight_time:
                requestAirportTime();
                break;
            case R.id.rel_passenger:// select passenger
                openPassengerDetail();
                break;
            case R.id.rel_notes:// select notes
                openWriteNotes();
                break;
            case R.id.iv_clear_flight:// clear flight info
                // Resets the cache and views, and hides the clear icon, which clearFlightInfo
                // leaves as it is.
                clearFlightInfo();
                clearFlightIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters and removes pending messages, so the delayed form update cannot run against
        // this page after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + msgEvent.getMsg());
        // Messages are matched by their exact string, and any other message is ignored.
        switch (msgEvent.getMsg()) {
            case "EVENT_SEARCH_FLIGHT_SUCCESS":
                // check airport
                checkFlightAirport();
                // fill flight info
                fillFlightDetail();
                checkDateTime();

                // 延时更新界面状态
                if (handler == null) {
                    // Created on the main thread, since this method runs in MAIN thread mode, so
                    // the Handler posts to the main looper.
                    handler = new Handler();
                }
                // The form state is refreshed 350 ms later rather than at once, using the flags
                // just set above.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新界面状态
                        updateFormState(checkFlightInfo());
                    }
                }, 350);
                break;
            case "meet_greet_pay_success":
                // finish this page when pay success
                finish();
                break;
            case "EVENT_WRITE_NOTES_SUCCESS":
                // update notes icon
                String notes = MeetGreetCache.getNotes();
                TaggedLogger.logWarning(TAG, "------->notes = " + notes);
                // Updates only the icon; notes are never checked on submit.
                updateNotesIcon(notes);
                break;
            case "EVENT_PASSENGER_DETAIL_FILL_SUCCESS":
                // update passenger info
                MeetGreetDataInfo.PassengerEntity passenger = MeetGreetCache.getPassengerEntity();
                TaggedLogger.logWarning(TAG, "------->passenger = " + passenger);
                // Updates the icon, then checks again to set or clear the passenger row highlight.
                updatePassengerIcon(passenger);
                checkPassengerInfo();
                break;
        }
    }

    /**
     * Attached to both picker dialogs. On close it recomputes the date and time flags first, then
     * runs the flight check that reads them and shows the result.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            checkDateTime();
            updateFormState(checkFlightInfo());
        }
    };

    /**
     * Calls the platform onCreate. onCreate below does not call super itself, only this member
     * does.
     */
    final void origin$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands the activity and its saved state to FillDetailActivityAspect.logOnCreate instead
        // of calling super.onCreate here.
        FillDetailActivityAspect.logOnCreate(this, savedInstanceState);
    }
}
