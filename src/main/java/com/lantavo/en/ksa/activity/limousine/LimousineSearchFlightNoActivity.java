/*
 * Lets the user look up a flight for a limousine booking, either by flight number or by departure
 * and arrival airports, together with a departure date, then opens the list of matches. Text
 * edits, tab taps, date picks and airport events all lead to updateSearchButton, which enables
 * search only when the visible mode has its fields filled. searchFlight sends that mode's fields,
 * the date and the cached limousine airport code to the flight-info endpoint, and hands any list
 * it gets back to LimousineSearchResultActivity. Event-bus messages fill in picked airports or
 * close the screen. The activity registers with the bus in initView and unregisters in onDestroy.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专车-选择航班
 */
public class LimousineSearchFlightNoActivity extends BaseActivity {

    private String logTag = LimousineSearchFlightNoActivity.class.getSimpleName();

    private LinearLayout flightNoTab, airportTab;
    private View flightNoIndicator, airportIndicator, airportPanel, flightNoPanel;
    private EditText flightNoInput;
    private SimpleDateFormat dateFormat = DateFormats.createFormat("yyyy-MM-dd");
    private TextView dateLabel, dateText, airportTitle, flightNoTitle, fromTitle, fromAirport, toTitle, toAirport;
    /**
     * Departure date in yyyy-MM-dd form. It is set only when a date is picked, so it goes into the
     * request as null until then.
     */
    private String depDate;
    private Button searchButton;
    private DatePickerDialog datePickerDialog;
    /**
     * Holds the chosen date. It starts at minDate when a time extra is passed, otherwise at the
     * current time, and each date tap reopens the dialog on it.
     */
    private Calendar calendar;
    /**
     * Earliest selectable date, parsed from the time extra; it stays null when no time extra is
     * passed.
     */
    private Date minDate;
    private LimousineDataInfo limousineData;
    /**
     * Chooses which side the next airport event fills: 0 for departure, 1 for arrival. It is set
     * by taps on the from and to fields.
     */
    private int airportIndex;
    /**
     * IATA codes taken from airport events and sent only in airport mode; each is null until its
     * airport is picked.
     */
    private String depCode;
    private String arrCode;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_search;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Registration must be in place before any airport or close message is posted; onDestroy
        // undoes it.
        EventBusUtils.register(this);

        setTitle("Limousine_SearchFlightNO_title");
        setBackButtonRes(R.drawable.icon_btn_close);
        flightNoTab = findViewById(R.id.ll_flight_no);
        flightNoTab.setOnClickListener(this);
        airportTab = findViewById(R.id.ll_airport);
        airportTab.setOnClickListener(this);
        flightNoIndicator = findViewById(R.id.v_flight_no);
        airportIndicator = findViewById(R.id.v_airport);
        airportPanel = findViewById(R.id.ly_airport);
        flightNoPanel = findViewById(R.id.ly_flight_no);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        // The button starts grey and unclickable, and only updateSearchButton turns it blue and
        // clickable.
        searchButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
        searchButton.setClickable(false);
        searchButton.setText(MyApplication.translate("Limousine_SearchFlightNO_Search"));
        flightNoTitle = findViewById(R.id.txt_title_flight_no);
        flightNoTitle.setText(MyApplication.translate("Limousine_FlightNO_title_airport"));
        airportTitle = findViewById(R.id.txt_title_airport);
        airportTitle.setText(MyApplication.translate("Limousine_SearchFlightNO_Airport"));
        dateLabel = findViewById(R.id.tv_date_text);
        dateLabel.setOnClickListener(this);
        dateLabel.setText(MyApplication.translate("Limousine_SearchFlightNO_DepartDate"));
        dateText = findViewById(R.id.tv_date);
        dateText.setOnClickListener(this);
        flightNoInput = findViewById(R.id.et_flight_no);
        flightNoInput.addTextChangedListener(flightNoWatcher);
        flightNoInput.setHint(MyApplication.translate("Limousine_SearchFlightNO_flightNOTFPlaceHolder"));
        fromTitle = findViewById(R.id.txt_title_from);
        fromTitle.setOnClickListener(this);
        fromTitle.setText(MyApplication.translate("Limousine_SearchFlightNO_From"));
        toTitle = findViewById(R.id.txt_title_to);
        toTitle.setOnClickListener(this);
        toTitle.setText(MyApplication.translate("Limousine_SearchFlightNO_To"));
        fromAirport = findViewById(R.id.tv_airport_from);
        fromAirport.setOnClickListener(this);
        toAirport = findViewById(R.id.tv_airport_to);
        toAirport.setOnClickListener(this);
    }

    /**
     * Every keystroke re-checks the button against the current text, so clearing the field
     * disables search again.
     */
    private TextWatcher flightNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String content = charSequence.toString();
            updateSearchButton(content);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    protected void initData() {
        try {
            // Supplies the airport whose IATA code searchFlight sends with every request in both
            // modes.
            limousineData = LimousineCache.getLimousineInfo();
            calendar = Calendar.getInstance();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String time = bundle.getString("time");
                if (time != null) {
                    SimpleDateFormat sdf = DateFormats.createFormat("yyyy-MM-dd HH:mm:ss");
                    // The time extra must match yyyy-MM-dd HH:mm:ss. A parse failure jumps to the
                    // catch, which skips the date picker and keyboard setup.
                    minDate = sdf.parse(time);
                    calendar.setTime(minDate);
                }
            }
            // This runs after the parse because the dialog opens on calendar's date and uses
            // minDate as its lower bound. If it throws, datePickerDialog stays null and
            // showKeyboard is not reached.
            setupDatePicker();

            showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard() {
        // Waits 500 ms on a Timer thread, then asks the input method to show the soft keyboard for
        // the flight-number field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) flightNoInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput((EditText) flightNoInput, 0);
            }
        }, 500);
    }

    private void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view yet; in that case there is
        // no window token and nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Tab taps switch panels and re-check the button against that mode's fields. The airport
        // tab passes an empty string because airport mode ignores the argument.
        switch (view.getId()) {
            case R.id.ll_flight_no:
                showFlightNoMode();
                updateSearchButton(flightNoInput.getText().toString());
                showKeyboard();
                break;
            case R.id.ll_airport:
                showAirportMode();
                updateSearchButton("");
                hideKeyboard();
                break;
            case R.id.btn_search:
                searchFlight();
                break;
            case R.id.tv_date_text:
            case R.id.tv_date:
                // The dialog is null when setup in initData failed, so date taps then do nothing.
                if (datePickerDialog == null)
                    return;
                // The dialog is reset to calendar's date each time, so it reopens on the last
                // picked day.
                datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.txt_title_from:
            case R.id.tv_airport_from:
                openAirportSearch();
                // The picked airport comes back later as a msg_search_limo_airport event, and
                // onEventMainThread reads this index to decide between departure and arrival.
                airportIndex = 0;
                break;
            case R.id.txt_title_to:
            case R.id.tv_airport_to:
                openAirportSearch();
                airportIndex = 1;
                break;
        }
    }

    private void searchFlight() {

        HttpRequest request = new HttpRequest(ApiUrls.flightInfoUrl);
        String flightNoTmp = "";
        // Panel visibility decides the mode. Flight-number mode sends flighNo, and airport mode
        // sends depCode and arrCode instead.
        if (flightNoPanel.getVisibility() == View.VISIBLE) {
            flightNoTmp = flightNoInput.getText().toString();
            request.put("flighNo", flightNoTmp);
        } else {
            request.put("depCode", depCode);
            request.put("arrCode", arrCode);
        }
        request.put("depDate", depDate);
        request.put("iataCode", limousineData.getAirportEntity().getIataCode());
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true) {

            @Override
            public void onSuccess(String result) {
                FlightInfoEntity entity = JSON.parseObject(result, FlightInfoEntity.class);
                // A returned list opens the result screen. Otherwise a note, if present, is shown
                // as an alert; with neither, nothing happens.
                if (entity.getList() != null && entity.getList().getData() != null) {
                    openResult(entity.getList().getData());
                } else if (entity.getNote() != null) {
                    OrderNavigator.showAlertDialog(getSupportFragmentManager(), entity.getNote());
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // After the base callback's own error handling, any failure opens the no-internet
                // page.
                OrderNavigator.openNoInternetPage(LimousineSearchFlightNoActivity.this);
            }
        });

    }

    private void openResult(List<FlightInfoEntity.FlightResultBean.FlightInfo> flightData) {
        Bundle bundle = new Bundle();
        // The list is stored under result_list, the key LimousineSearchResultActivity reads back
        // in initData.
        bundle.putSerializable("result_list", (Serializable) flightData);
        ActivityNavigator.startActivityWithBundle(this, LimousineSearchResultActivity.class, bundle);
    }

    private void openAirportSearch() {
        AirportSearchActivity.start(this, "limo", "car", "msg_search_limo_airport");
    }

    private void setupDatePicker() {
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker reports month zero-based, which matches what Calendar.set expects.
                calendar.set(year, month, day);
                depDate = dateFormat.format(calendar.getTime());
                // depDate keeps the yyyy-MM-dd form for the request, while the label shows the
                // short display form of the same day.
                dateText.setText(UiFormatUtils.formatShortDate(depDate, LimousineSearchFlightNoActivity.this));
                String content = "";
                // In airport mode an empty string is passed, because only the airport labels and
                // the date count there.
                if (flightNoPanel.getVisibility() == View.VISIBLE)
                    content = flightNoInput.getText().toString();
                updateSearchButton(content);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Sets the picker's lower bound one second before minDate.
        datePickerDialog.getDatePicker().setMinDate(minDate.getTime() - 1000);
    }

    /**
     * Runs the superclass onCreate. onCreate itself does not call super; it hands the activity to
     * SearchFlightNoActivityAspect.traceOnCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SearchFlightNoActivityAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // The dialog is dismissed and its reference dropped so it does not remain shown after
            // the activity is destroyed.
            if (datePickerDialog != null) {
                datePickerDialog.dismiss();
                datePickerDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning(logTag, "------>onEventMainThread =" + msgEvent.getMsg());
        // Both close messages finish this screen. The result screen posts
        // MSG_CLOSE_LIMOUSINE_SEARCH once a flight is stored.
        switch (msgEvent.getMsg()) {
            case "MSG_CLOSE_LIMOUSINE_SEARCH":
            case "limousine_pay_success":
                finish();
                break;
            case "msg_search_limo_airport":
                // The event object is cast to AirportEntity. Its code and name go to the side
                // chosen by airportIndex.
                AirportEntity entity = (AirportEntity) msgEvent.getObj();
                if (airportIndex == 0) {
                    depCode = entity.getIataCode();
                    fromAirport.setText(entity.getName());
                } else if (airportIndex == 1) {
                    arrCode = entity.getIataCode();
                    toAirport.setText(entity.getName());
                } else {
                    break;
                }
                // An empty string is enough here because airport mode checks only the airport
                // labels and the date.
                updateSearchButton("");
                break;
        }
    }

    private void showAirportMode() {
        airportIndicator.setBackgroundColor(getResources().getColor(R.color.bg_blue));
        flightNoIndicator.setBackgroundColor(getResources().getColor(android.R.color.white));
        airportPanel.setVisibility(View.VISIBLE);
        flightNoPanel.setVisibility(View.GONE);
    }

    private void showFlightNoMode() {
        flightNoIndicator.setBackgroundColor(getResources().getColor(R.color.bg_blue));
        airportIndicator.setBackgroundColor(getResources().getColor(android.R.color.white));
        flightNoPanel.setVisibility(View.VISIBLE);
        airportPanel.setVisibility(View.GONE);
    }

    /**
     * Flight-number mode needs a non-empty flightNo and a non-empty date label. Airport mode needs
     * non-empty from, to and date labels and ignores flightNo. For example, text AB12 with no date
     * picked leaves the button grey and unclickable.
     */
    private void updateSearchButton(String flightNo) {
        try {
            if (flightNoPanel.getVisibility() == View.VISIBLE) {
                if (flightNo.length() > 0 && dateText.getText().toString().length() > 0) {
                    searchButton.setBackgroundResource(R.drawable.corner_button_blue);
                    searchButton.setClickable(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                    searchButton.setClickable(false);
                }
            } else {
                if (fromAirport.getText().toString().length() > 0 && toAirport.getText().toString().length() > 0
                        && dateText.getText().toString().length() > 0) {
                    searchButton.setBackgroundResource(R.drawable.corner_button_blue);
                    searchButton.setClickable(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                    searchButton.setClickable(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
