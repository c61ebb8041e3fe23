/*
 * Lets a user set up an airport transfer by picking an airport, a destination address and a pickup
 * date and time, and then moves on to car selection. Picking an airport, picking an address, or
 * flipping between pickup and drop-off each ends in requestDistance. requestDistance posts both
 * coordinate pairs and the trip type to a distance check. The reply stores a booking uuid, shows
 * the estimated route, and decides whether the time fields and the Continue button appear.
 * Continue posts that uuid with the chosen date and time to fetch car types, writes the booking
 * into LimousineCache and opens GeteChooseCarActivity. The screen's content sits inside a
 * DrawerLayout built in code, whose side panel links to bookings, contact and terms.
 */
package com.lantavo.en.ksa.activity.limousine.gete;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.GoogleAddressActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.activity.profile.ContactUsActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.GeteCarTypeEntity;
import com.lantavo.en.ksa.net.entity.GeteDistanceEntity;
import com.lantavo.en.ksa.net.entity.UrlEntity;
import com.lantavo.en.ksa.ui.dialog.IntroDialog;
import com.lantavo.en.ksa.ui.dialog.TipsDialog;
import com.lantavo.en.ksa.ui.popup.ErrorToast;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.SpanUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Most tappable views register this activity as their listener, and onClick dispatches them by
 * view id.
 */
public class GeteBookingActivity extends BaseActivity implements LoadMaster.OnRetryListener {

    private ErrorToast tipToast;
    private DrawerLayout drawerLayout;
    private TextView pickupTab, dropoffTab;
    private TextView timeView, airportView, addressView, distanceInfo, timeTitleView;
    private FrameLayout continueContainer;
    /**
     * tripType 1 is airport pickup (airport to address) and 2 is drop-off (address to airport). It
     * starts at 1, matching the initial tab selection and baseConstraints, and it is also sent as
     * the distance check's type parameter and cached in LimousineCache.
     */
    private int tripType = 1,
            highlightColor, normalColor;
    private TextView noteView;
    /**
     * baseConstraints is the layout as inflated and is used for tripType 1. altConstraints is read
     * from view_gete_booking2 and is used for tripType 2. switchTripType applies one or the other
     * to contentLayout.
     */
    private ConstraintSet baseConstraints,
            altConstraints;
    private ConstraintLayout contentLayout;
    /**
     * stopLongitude and stopLatitude hold the destination coordinates as decimal strings.
     * bookingUuid is the id returned by the last distance check, and requestCarTypes sends it
     * back. serviceDate and serviceTime stay null until the time dialog confirms.
     */
    private String airportName, destinationAddress, stopLongitude, stopLatitude, placeId, serviceDate, serviceTime, bookingUuid;
    private DatePickerDialog datePicker;
    private TimePickerDialog timePicker;
    /**
     * pickupCalendar holds the confirmed pickup instant. dateCalendar holds the date from the date
     * dialog only until the time dialog confirms, so cancelling the time dialog leaves
     * pickupCalendar unchanged.
     */
    private Calendar pickupCalendar;
    private Calendar dateCalendar;
    private AirportEntity selectedAirport;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_gete_booking_main;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        initCalendars();
        // Clearing the cache means each visit starts without the airport, date or trip type that
        // an earlier visit stored.
        LimousineCache.clearLimousineInfo();
        AirportRepository.syncGeteAirports(this);
    }

    @Override
    protected void initView() {
        drawerLayout = new DrawerLayout(this);

        // A View can have only one parent, so the content view is detached first; otherwise the
        // addView below would throw IllegalStateException.
        ViewUtils.removeFromParent(mContentView);
        drawerLayout.addView(mContentView);
        // The nav header becomes the drawer's second child, and toggleDrawer and the drawer
        // helpers address it at GravityCompat.END.
        getLayoutInflater().inflate(R.layout.nav_header_transport, drawerLayout, true);

        setContentView(drawerLayout);

        setTitle("transport_book_ride");

        TextView textOrder = findViewById(R.id.tv_order_history),
                textContact = findViewById(R.id.tv_contact),
                textTerms = findViewById(R.id.tv_terms);

        textOrder.setOnClickListener(this);
        textContact.setOnClickListener(this);
        textTerms.setOnClickListener(this);

        textOrder.setText(LanguageUtils.getString("my_bookings"));
        textContact.setText(LanguageUtils.getString("contact"));
        textTerms.setText(LanguageUtils.getString("terms_of_service"));

        baseConstraints = new ConstraintSet();
        altConstraints = new ConstraintSet();

        View view = findViewById(R.id.btn_switch);
        GeteBookingAspect.wrapOnClickListener(view, this);

        contentLayout = findViewById(R.id.constraint_layout1);
        // This is cloned before any switch, so it captures the inflated pickup layout; switching
        // back to tripType 1 reapplies exactly this set.
        baseConstraints.clone(contentLayout);

        altConstraints.clone(this, R.layout.view_gete_booking2);

        airportView = findViewById(R.id.tv_airport);
        airportView.setOnClickListener(this);
        airportView.setHint(LanguageUtils.getString("transport_which_airport"));

        addressView = findViewById(R.id.tv_address);
        addressView.setOnClickListener(this);
        addressView.setHint(LanguageUtils.getString("transport_destination"));

        distanceInfo = findViewById(R.id.tv_distance_info);

        timeTitleView = findViewById(R.id.tv_time_title);
        timeTitleView.setText(LanguageUtils.getString("transport_date_time"));

        timeView = findViewById(R.id.tv_time);
        timeView.setOnClickListener(this);
        timeView.setHint(LanguageUtils.getString("transport_set_pickup_time"));

        noteView = findViewById(R.id.tv_note);
        noteView.setText(LanguageUtils.getString("transport_booking_time_tips"));

        continueContainer = findViewById(R.id.fl_continue);
        Button btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setText(LanguageUtils.getString("continue"));
        btnContinue.setEnabled(true);
        btnContinue.setOnClickListener(this);

        pickupTab = findViewById(R.id.tv_airport_pickup);
        pickupTab.setOnClickListener(this);
        dropoffTab = findViewById(R.id.tv_airport_dropoff);
        dropoffTab.setOnClickListener(this);
        // Starts with the pickup tab selected, matching tripType's initial value of 1.
        setTripTabSelected(true, false);

        loadHighlightColors();
        // The intro dialog is shown every time this screen builds its views.
        IntroDialog.newInstance()
                .setImageRes(R.drawable.img_transport_open)
                .setIntroText(LanguageUtils.getString("transport_booking_tips"))
                .setButtonText(LanguageUtils.getString("transport_get_started"))
                .show(getSupportFragmentManager(), IntroDialog.class.getSimpleName());
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        String msg = event.getMsg();
        // A msg_gete_booking_success event closes this form, and every other message is ignored.
        if ("msg_gete_booking_success".equals(msg)) {
            finish();
        }
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here, reading a Places Autocomplete result; the address
        // picker launched by pickAddress uses code 2 and its own callback instead.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                TaggedLogger.logWarning(TAG, "Place: " + place.getName());
                LatLng latLng = place.getLatLng();
                // Coordinates become strings by concatenation, so a latitude of 24.5 gives "24.5";
                // that is the form requestDistance checks for emptiness and sends.
                stopLongitude = latLng.longitude + "";
                stopLatitude = latLng.latitude + "";

                destinationAddress = place.getAddress();
                placeId = place.getId();

                TaggedLogger.logWarning(TAG, "选中地址 -->" + destinationAddress);
                refreshAddressView();
            } else if (resultCode == 2) {
                Status status = Autocomplete.getStatusFromIntent(data);
                ToastHelper.showShort(status.getStatusMessage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_switch:
                switchTripType();
                break;

            case R.id.tv_airport_dropoff:
                // Tapping the tab that is already selected does nothing, so only a real change
                // reapplies constraints, animates and runs the distance check again.
                if (tripType != 2) {
                    switchTripType();
                }
                break;

            case R.id.tv_airport_pickup:
                if (tripType != 1) {
                    switchTripType();
                }
                break;

            case R.id.tv_airport:
                pickAirport();
                break;

            // The terms item first closes the drawer; openNavDrawer fetches the terms link only
            // once the drawer has closed.
            case R.id.tv_terms:
                openNavDrawer();

                break;

            case R.id.tv_time:

                showDatePicker();

                break;

            case R.id.btn_continue:

                // Continue always fires the car-type request; it can only be tapped while
                // continueContainer is visible.
                requestCarTypes();

                break;

            case R.id.tv_contact:

                openContactUs();

                break;

            case R.id.tv_order_history:

                startDrawerActivity(OrderHistoryActivity.class, null);

                break;

            case R.id.tv_address:

                openAddressPicker();

                break;

            default:

                break;
        }
    }

    /**
     * 切换接机/送机，并以动画切换布局
     */
    private void switchTripType() {
        // Each call flips between the two layouts and updates tripType and the tab highlight
        // together, so all three always agree.
        if (tripType == 1) {
            altConstraints.applyTo(contentLayout);

            tripType = 2;
            setTripTabSelected(false, true);
        } else {
            baseConstraints.applyTo(contentLayout);

            tripType = 1;
            setTripTabSelected(true, false);
        }

        // The distance is requested again only when the layout animation ends, so the check runs
        // with the new tripType. Going from pickup to drop-off, for example, swaps fromAddress and
        // toAddress in the request.
        TransitionSet autoTransition = new AutoTransition();
        autoTransition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                TaggedLogger.logWarning(TAG, "动画结束...");
                requestDistance();
            }
        });
        TransitionManager.beginDelayedTransition(contentLayout, autoTransition);
    }

    private void toggleDrawer() {
        // Opens the side panel if it is closed and closes it if it is open; the title-bar menu
        // button calls this.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void openNavDrawer() {
        // The listener removes itself on its first close, so each tap adds one listener that fires
        // at most once and then fetches the terms link.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.removeDrawerListener(this);
                requestTermsLink();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }
        });
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Closes the drawer and starts targetClass with bundle only after the close finishes; a null
     * targetClass just closes the drawer.
     */
    private void startDrawerActivity(Class targetClass, Bundle bundle) {
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.removeDrawerListener(this);
                if (targetClass != null) {
                    ActivityNavigator.startActivityWithBundle(GeteBookingActivity.this, targetClass, bundle);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }
        });
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    @Override
    protected void addViewToTitle(ConstraintLayout constraintLayout) {
        super.addViewToTitle(constraintLayout);

        // Adds a borderless menu button at the right of the title bar that toggles the drawer.
        ImageButton imageButton = new ImageButton(this);
        imageButton.setBackground(null);
        imageButton.setImageResource(R.drawable.hamburger_menu);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });

        constraintLayout.addView(imageButton, getRightLayoutParams());
    }

    private String getAirportIso2() {
        // Returns null while no airport has been picked, and that null is passed straight to the
        // address picker.
        if (null == selectedAirport) return null;
        return selectedAirport.getIso2();
    }

    /*
     * 点击地址显示单独的界面
     * */
    private void pickAddress() {
        // Passes the selected airport's ISO2 code, or null if none is chosen yet; the result comes
        // back through this callback under request code 2.
        GoogleAddressActivity.launchForResult(this, getAirportIso2(), 2, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 选地址
                if (requestCode == 2 && resultCode == RESULT_OK && data != null) {

                    destinationAddress = data.getStringExtra("format_address");
                    TaggedLogger.logWarning(TAG, "选中地址 -->" + destinationAddress);

                    // Missing coordinate extras default to 0 and give "0.0". That string is not
                    // empty, so it passes requestDistance's check.
                    stopLongitude = data.getDoubleExtra("longitude", 0) + "";
                    stopLatitude = data.getDoubleExtra("latitude", 0) + "";
                    placeId = data.getStringExtra("place_id");

                    refreshAddressView();
                }
            }
        });
    }

    /*
     * 点击机场显示单独的界面
     * */
    private void pickAirport() {
        GeteAirportsActivity.launch(GeteBookingActivity.this, new PermissionHelper.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                AirportEntity updateAirport = GeteAirportsActivity.parseAirportResult(requestCode, resultCode, data);
                // When parseAirportResult returns null, the current airport and its distance
                // result stay as they were.
                if (updateAirport == null) return;
                // The airport is cached before setSelectedAirport triggers the distance check.
                LimousineCache.setAirportEntity(updateAirport);
                setSelectedAirport(updateAirport);
            }
        });
    }

    private void loadHighlightColors() {
        highlightColor = ContextCompat.getColor(this, R.color.color_c83c42);
        normalColor = ContextCompat.getColor(this, R.color.txt_black_normal);
    }

    private void setTripTabSelected(boolean pickup, boolean dropoff) {
        pickupTab.setSelected(pickup);
        dropoffTab.setSelected(dropoff);
    }

    /**
     * 初始化日期
     */
    private void initCalendars() {
        // Both calendars start at the current time, and initDatePicker then moves them forward.
        pickupCalendar = Calendar.getInstance();
        dateCalendar = Calendar.getInstance();

        initDatePicker();
        initTimePicker();
    }

    private void showDatePicker() {
        // Each time the dialog opens it is reset to the confirmed pickup date, which discards any
        // date picked earlier without a confirmed time.
        datePicker.updateDate(pickupCalendar.get(Calendar.YEAR), pickupCalendar.get(Calendar.MONTH), pickupCalendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    private void initDatePicker() {
        // 延时12小时
        Date date = new Date(pickupCalendar.getTimeInMillis() + 1000 * 60 * 60 * 12);

        pickupCalendar.setTime(date);

        dateCalendar.setTime(date);

        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                try {
                    // Only the date is stored here. The time dialog then opens at the current
                    // pickup hour and minute, and nothing is committed until it confirms.
                    dateCalendar.set(year, month, dayOfMonth);
                    timePicker.updateTime(pickupCalendar.get(Calendar.HOUR_OF_DAY), pickupCalendar.get(Calendar.MINUTE));
                    timePicker.show();
                } catch (Exception e) {
                    TaggedLogger.logForObject(this, e.getMessage());
                }
            }
        }, pickupCalendar.get(Calendar.YEAR), pickupCalendar.get(Calendar.MONTH), pickupCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initTimePicker() {
        try {

            // The last constructor argument is false, so the dialog uses a 12-hour clock.
            timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    // The final instant joins dateCalendar's year, month and day with the chosen
                    // hour and minute; seconds and milliseconds keep their earlier values.
                    pickupCalendar.set(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH), hour, minute);
                    Date time = pickupCalendar.getTime();

                    // serviceDate and serviceTime are the forms sent to the server and cached.
                    // Picking 2:05 PM, for example, gives serviceTime "14:05", while the label
                    // shows the 12-hour form 02:05 PM with the formatted date on a second line.
                    serviceDate = DateFormats.formatDate("yyyy-MM-dd", time);
                    TaggedLogger.logWarning(TAG, "Date -->" + serviceDate);

                    serviceTime = DateFormats.formatDate("HH:mm", time);
                    TaggedLogger.logWarning(TAG, "Time -->" + serviceTime);

                    String newTimeStr = DateFormats.formatDate("hh:mm aa", time);
                    String newTimeStr2 = newTimeStr + '\n' + TextFormatUtils.formatFullMonthDate(GeteBookingActivity.this, getPackageName(), serviceDate);
                    timeView.setText(newTimeStr2);

                    // 选了时间之后，距离计算如果是成功状态
                    if (distanceInfo.getVisibility() == View.VISIBLE) {
                        continueContainer.setVisibility(View.VISIBLE);
                    }

                    // Clears any red border that a car-type error left on the time field.
                    resetTimeBackground();
                }
            }, pickupCalendar.get(Calendar.HOUR_OF_DAY), pickupCalendar.get(Calendar.MINUTE), false);

        } catch (Exception e) {
            TaggedLogger.logForObject(this, e.getMessage());
        }
    }

    /**
     * 机场和地址都已选择时，请求路程
     */
    private void requestDistance() {
        // Runs only when an airport with a name and coordinates and the destination coordinates
        // are all set. Otherwise it returns quietly, for example when an airport is picked before
        // any address.
        if (selectedAirport == null
                || TextUtils.isEmpty(stopLongitude)
                || TextUtils.isEmpty(stopLatitude)
                || TextUtils.isEmpty(selectedAirport.getName())
                || TextUtils.isEmpty(selectedAirport.getLatitude())
                || TextUtils.isEmpty(selectedAirport.getLongitude())) {
            return;
        }

        // The old route and the Continue button are hidden and the borders reset before sending,
        // so a stale result never shows for a changed trip.
        hideDistanceAndContinue();
        setFieldsWhiteBackground();

        HttpRequest httpRequest = new HttpRequest(ApiUrls.newLimoCheckDistanceUrl);

        String fromAddr, toAddr;
        // The addresses follow tripType: for drop-off the destination is the start and the airport
        // name is the end, and for pickup it is the other way round.
        if (2 == tripType) {
            fromAddr = destinationAddress;
            toAddr = airportName;
        } else {
            fromAddr = airportName;
            toAddr = destinationAddress;
        }

        httpRequest.addParam("airportLong", selectedAirport.getLongitude());
        httpRequest.addParam("airportLat", selectedAirport.getLatitude());
        httpRequest.addParam("stopsLong", stopLongitude);
        httpRequest.addParam("stopsLat", stopLatitude);

        httpRequest.addParam("fromAddress", fromAddr);
        httpRequest.addParam("toAddress", toAddr);

        // placeId comes from whichever picker last set the address.
        httpRequest.addParam("placeId", placeId);

        httpRequest.addParam("type", tripType + "");

        HttpClient.post(httpRequest, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String jsonStr) {
                // The reply is parsed with fastjson into GeteDistanceEntity, and only its data
                // part is used.
                GeteDistanceEntity.DataBean dataBean = JSON.parseObject(jsonStr, GeteDistanceEntity.class).getData();

                if (dataBean != null) {

                    boolean isWithinLimit = dataBean.isWithinLimit();

                    // Each successful check replaces bookingUuid, and requestCarTypes later sends
                    // it.
                    bookingUuid = dataBean.getUuid();

                    String formattedDistance = dataBean.getEstimatedRoute();

                    distanceInfo.setVisibility(View.VISIBLE);
                    dataBean.getMaxDistance();
                    String routeLabel = LanguageUtils.getString("transport_estimate_route");
                    String distanceDisplay = routeLabel + ": \n";

                    // Shows the route label with a trailing line break, followed by the estimated
                    // route, both in the same colour and size 12.
                    distanceInfo.setText(SpanUtils.buildTwoColorSizedStyledText(distanceDisplay, formattedDistance
                            , ContextCompat.getColor(GeteBookingActivity.this, R.color.txt_black_normal)
                            , ContextCompat.getColor(GeteBookingActivity.this, R.color.txt_black_normal)
                            , 12, 12, 0, 1));

                    // 更新时间显示状态
                    updateTimeSection(isWithinLimit);

                    // 检测不过limit直接不显示
                    if (!isWithinLimit) {
                        setErrorBackgrounds();
                        continueContainer.setVisibility(View.GONE);
                        showTipToast(dataBean.getWithinLimitTips());
                    } else {
                        // 如果日期时间有选择，直接显示
                        continueContainer.setVisibility(hasDateAndTime() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    resetOnRouteFailure();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the time field's red border once the request finishes.
                resetTimeBackground();
            }

            @Override
            public void onBusinessError(String response, String message) {
                // A business error hides the route and Continue, turns the airport and address
                // fields red, and shows the server message.
                resetOnRouteFailure();
                showTipToast(message);
            }

            @Override
            public void onError(Throwable error, boolean flag) {
                super.onError(error, flag);
                // A transport error gets the base handling and the same red-field reset, but shows
                // no extra tip.
                resetOnRouteFailure();
            }
        });
    }

    private void refreshAddressView() {
        // An empty address only logs, which keeps the previous selection and skips the distance
        // check.
        if (!TextUtils.isEmpty(destinationAddress)) {
            setFieldsWhiteBackground();
            addressView.setText(destinationAddress);

            hideDistanceAndContinue();
            requestDistance();
        } else {
            TaggedLogger.logWarning(TAG, "地址数据为空");
        }
    }

    private boolean hasDateAndTime() {
        // True only after the time dialog confirmed, since onTimeSet sets both values together.
        return !TextUtils.isEmpty(serviceDate) && !TextUtils.isEmpty(serviceTime);
    }

    private void requestCarTypes() {
        // Sends the uuid from the last distance check and the pickup as one string made from
        // serviceDate and serviceTime joined by a space, such as the date followed by " 14:05".
        HttpRequest request = new HttpRequest(ApiUrls.newLimoCardTypesUrl);

        request.addParam("uuid", bookingUuid);

        request.addParam("serviceDate", serviceDate + " " + serviceTime);

        request.addParam("airportId", selectedAirport.getId() + "");

        request.addParam("cityId", selectedAirport.getCityId() + "");

        HttpClient.post(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String jsonStr) {
                GeteCarTypeEntity.DataBean dataBean = JSON.parseObject(jsonStr, GeteCarTypeEntity.class).getData();
                if (dataBean != null) {
                    List categories = dataBean.getCarTypes();

                    // The booking is written to LimousineCache before the next screen opens, and
                    // the order type written here is always 1.
                    LimousineCache.setDate(serviceDate);
                    LimousineCache.setTime(serviceTime);
                    LimousineCache.setOrderType(1);
                    LimousineCache.setType(tripType);

                    saveLimousineInfo();

                    // The car types are copied into a new list, which is empty when the server
                    // sent none, so GeteChooseCarActivity always receives a list.
                    ArrayList data = CollectionUtils.isEmpty(categories)
                            ? new ArrayList<>() : new ArrayList<>(categories);

                    GeteChooseCarActivity.start(GeteBookingActivity.this, bookingUuid, data);
                }
            }

            // Replaces the callback's showLoading with an empty body.
            public void showLoading(String pTipsInfo) {
            }

            @Override
            public void onBusinessError(String response, String errorMessage) {
                // The error body is parsed again to read its code, which picks how the message is
                // shown.
                GeteCarTypeEntity object = JSON.parseObject(response, GeteCarTypeEntity.class);
                String errorCode = object.getCode();
                switch (errorCode) {
                    case "10015":
                    case "10016":
                        showErrorDialog(R.drawable.icon_limousine, errorMessage);
                        break;

                    case "10011":
                    case "10012":
                    case "10013":
                    case "10014":
                        // For these codes the time field gets a red border and the message appears
                        // in the tip toast.
                        timeView.setBackgroundResource(R.drawable.bg_solid_white_radius_4_stroke_red_1);
                        showTipToast(errorMessage);
                        break;

                    default:
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastHelper.showShort(errorMessage);
                        }
                        break;
                }
            }
        });
    }

    private void setSelectedAirport(AirportEntity airport) {
        selectedAirport = airport;
        // airportName is taken from the chosen airport and later used as the airport end of the
        // route in requestDistance.
        airportName = selectedAirport.getName();
        airportView.setText(airportName);
        requestDistance();
    }

    private void saveLimousineInfo() {
        // Fills the cached LimousineDataInfo, or a new one, with the destination address and the
        // airport's country, city, city id, IATA code and name, and then saves it.
        LimousineDataInfo value = LimousineCache.getOrCreate();
        value.setAddress(destinationAddress);
        value.setCountry(selectedAirport.getCountryName());
        value.setCityName(selectedAirport.getCityName());
        value.setCityCode(selectedAirport.getCityId() + "");
        value.setIataCode(selectedAirport.getIataCode());
        value.setName(selectedAirport.getName());
        LimousineCache.saveLimousineInfo(value);
    }

    private void resetTimeBackground() {
        timeView.setBackgroundResource(R.drawable.bg_full_white_r4);
    }

    private void updateTimeSection(boolean isWithinLimit) {
        if (isWithinLimit) {
            showViewFadeIn(timeTitleView);
            showViewFadeIn(timeView);
        } else {
            // An over-limit result hides the date and time fields entirely, which also stops the
            // user from opening the pickers.
            setTimeViewsVisible(false);
        }
    }

    private void resetOnRouteFailure() {
        // Hides the route and Continue and marks the airport and address fields red; the time
        // field is left alone.
        hideDistanceAndContinue();
        setErrorBackgrounds();
    }

    private void hideDistanceAndContinue() {
        distanceInfo.setVisibility(View.GONE);
        continueContainer.setVisibility(View.GONE);
    }


    /**
     * 默认白色背景
     */
    private void setFieldsWhiteBackground() {
        // Resets all three fields, including time, to the plain white background.
        airportView.setBackgroundResource(R.drawable.bg_full_white_r4);
        addressView.setBackgroundResource(R.drawable.bg_full_white_r4);
        timeView.setBackgroundResource(R.drawable.bg_full_white_r4);
    }

    private void setErrorBackgrounds() {
        // Marks only the airport and address fields red; the time field's red border is set
        // separately by car-type errors.
        airportView.setBackgroundResource(R.drawable.bg_solid_white_radius_4_stroke_red_1);
        addressView.setBackgroundResource(R.drawable.bg_solid_white_radius_4_stroke_red_1);
    }

    private void setTimeViewsVisible(boolean visible) {
        // Sets both time views to the same visibility; within this class it is called only with
        // false.
        int visibility = visible ? View.VISIBLE : View.GONE;
        timeTitleView.setVisibility(visibility);
        timeView.setVisibility(visibility);
    }

    /**
     * @param iconResId 图标资源Id
     * @param message   提示信息
     */
    private void showErrorDialog(@DrawableRes int iconResId, String message) {
        // An empty message shows no dialog at all.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        TipsDialog.newInstance()
                .setIconRes(iconResId)
                .setMessage(message)
                .show(getSupportFragmentManager(), TipsDialog.class.getSimpleName());
    }

    private void showTipToast(String message) {
        // One ErrorToast is made lazily and reused. Each message shows for 3000 ms.
        if (tipToast == null) {
            tipToast = new ErrorToast(this, R.color.color_D40D3B);
        }
        tipToast.showFor(message, 3000);
    }

    private void showViewFadeIn(View view) {
        // Fades in only views that are not yet visible, so a repeated successful check does not
        // flash the time fields.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).start();
        }
    }

    private void requestTermsLink() {
        // Fetches the terms URL with a GET of type "gete" and opens it in
        // WebWithoutTitleBarActivity.
        HttpRequest request = new HttpRequest(ApiUrls.indexLinkV2Url);
        request.addParam("type", "gete");
        HttpClient.get(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String jsonStr) {
                String termsUrl = JSON.parseObject(jsonStr, UrlEntity.class).getUrl();
                // 单独的 用来显示url 的界面;
                WebWithoutTitleBarActivity.start(GeteBookingActivity.this, termsUrl);
            }
        });
    }

    private void openContactUs() {
        // Opens the contact screen only after the drawer has closed.
        startDrawerActivity(ContactUsActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate goes through GeteBookingAspect. The real super.onCreate runs through
        // onCreate$___twin___.
        GeteBookingAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the tip toast and both picker dialogs so none of them stays showing after the
        // activity is gone.
        super.onDestroy();

        if (tipToast != null) {
            tipToast.dismiss();
        }

        if (datePicker != null) {
            datePicker.dismiss();
        }

        if (timePicker != null) {
            timePicker.dismiss();
        }
    }

    /**
     * Because it is final and package-private, only code in this package, such as
     * GeteBookingAspect, can call it, and no subclass can override it.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 打开地址查看
     */
    private void openAddressPicker() {
        /*
         * 使用自定义地址
         * */
        pickAddress();
    }
}
