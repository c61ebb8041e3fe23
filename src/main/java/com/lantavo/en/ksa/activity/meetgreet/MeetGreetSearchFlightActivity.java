/*
 * Lets the user look up a flight by number and departure date at the airport passed in the
 * launching intent, then pick one result to store in MeetGreetCache. initView binds the views and
 * listeners. initData then reads the intent extras, seeds the calendar and date picker, shows
 * cached recent flights and binds the result adapter to validFlightList. Picking a date, pressing
 * the keyboard action or tapping a recent flight leads to searchFlight, whose results are filtered
 * against validTime using the cached product mode. Tapping a result runs checkFlightStatus, which
 * can store the flight, post an EventBus message and finish. The no-internet view retries
 * whichever of the two requests last failed.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.en.ksa.cache.MeetGreetRecentlyFlightCache;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.entity.RecentlyFlightInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.net.entity.ServiceDetailEntity;
import com.lantavo.en.ksa.ui.FlightCardView;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lantavo.intlapp.dpviews.picker.time.TimePickerFactory;
import com.lantavo.intlapp.utils.DateFormats;
import com.lantavo.intlapp.utils.FocusUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MeetGreetSearchFlightActivity extends BaseActivity {

    private EditText flightNoInput;
    private EditText departDateInput;

    /**
     * Set only by the date picker, in yyyy-MM-dd form, and sent as depDate. Tapping a recent
     * flight clears the date field's text but leaves this value unchanged.
     */
    private String departDate;
    /**
     * Starts at the airport's local time from the "time" extra when one is given, otherwise at the
     * device's current time. After that it follows the last picked date.
     */
    private Calendar calendar;
    private TimePickerView timePicker;

    private LinearLayout recentLayout;
    private RecyclerView recentRecycler;

    private SimpleDateFormat dateFormat = DateFormats.createFormat("yyyy-MM-dd");
    /**
     * Used to parse validTime and every planned flight time in filterValidFlights, so both values
     * must match this pattern.
     */
    private SimpleDateFormat dateTimeFormat = DateFormats.createFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Holds the raw search results and is replaced on each successful search.
     */
    private List<FlightInfoEntity.FlightResultBean.FlightInfo> flightList = new ArrayList<>();
    /**
     * The filtered subset that the result adapter is bound to. It is cleared and refilled in place
     * and never reassigned; reassigning it would leave the adapter showing the old list.
     */
    private List<FlightInfoEntity.FlightResultBean.FlightInfo> validFlightList = new ArrayList<>();
    private ImageView loadingView;
    private RecyclerView flightRecycler;
    private FlightResultAdapter flightAdapter;
    private LinearLayout hintLayout;
    private TextView hintText;
    private String advanceHint;
    private String noResultHint;
    private NoInternetView noInternetView;
    private String iataCode;
    /**
     * Earliest bookable time, in yyyy-MM-dd HH:mm:ss, that each shown flight is compared with.
     */
    private String validTime;
    /**
     * These two flags decide what the no-internet view retries. selectedPosition is the
     * validFlightList index that a status-check retry uses.
     */
    private boolean detailSucceeded;
    private boolean searchSucceeded;
    private int selectedPosition;
    /**
     * True from the start of a search request until onFinished, so repeated triggers cannot start
     * overlapping searches.
     */
    private boolean searching;
    private String departLabel;
    private String arriveLabel;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_search_flight;
    }

    /**
     * Expects initView to have already assigned recentLayout, recentRecycler and flightRecycler,
     * because this method uses all three.
     */
    @Override
    protected void initData() {
        try {
            calendar = Calendar.getInstance();
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                iataCode = extras.getString("iataCode");
                // When present, this airport-local time replaces the calendar's default, so the
                // picker works from the airport's date rather than the device's. A value that
                // fails to parse ends up in the catch below, which only logs it.
                String time = extras.getString("time");
                validTime = extras.getString("validTime");
                TaggedLogger.logWarning(TAG, "机场当地时间 -->" + time
                        + ",现在预订要客通的最小时间节点 -->" + validTime);
                if (time != null) {
                    SimpleDateFormat sdf = DateFormats.createFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sdf.parse(time);
                    calendar.setTime(date);
                }
            }
            initTimePicker();
        } catch (Exception e) {
            TaggedLogger.logWarning(TAG, e.getMessage());
        }
        // The recent row is made visible only when the cache holds a non-empty list; otherwise it
        // keeps the visibility set in the layout.
        RecentlyFlightInfo cache = MeetGreetRecentlyFlightCache.getRecentlyFlight();
        if (cache != null) {
            if (cache.getList() != null && cache.getList().size() > 0) {
                recentLayout.setVisibility(View.VISIBLE);
                final List<FlightInfoEntity.FlightResultBean.FlightInfo> recentFlights = cache.getList();

                RecentFlightAdapter adapter = new RecentFlightAdapter(recentFlights);
                recentRecycler.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Fills in the chosen number with the cursor at its end and clears the
                        // date text. The next keyboard action therefore opens the picker instead
                        // of searching with an old date.
                        FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = recentFlights.get(position);
                        String flightNo = flightInfo.getFlightNo();
                        flightNoInput.setText(flightNo);
                        flightNoInput.setSelection(flightNo.length());
                        departDateInput.setText("");
                    }
                });
            }

        }

        // Binding the adapter to validFlightList itself is what lets searchFlight refresh the
        // results with notifyDataSetChanged after filterValidFlights refills that list.
        flightAdapter = new FlightResultAdapter(validFlightList);
        flightAdapter.setOnItemClickListener(itemClickListener);
        flightRecycler.setAdapter(flightAdapter);
    }

    @Override
    protected void initView() {
        setTitle("MeetGreet_SearchFlightNO_title");
        setBackButtonRes(R.drawable.btn_close_white);

        TextView tvFlightNo = findViewById(R.id.tv_flight_no);
        tvFlightNo.setText(MyApplication.translate("MeetGreet_SearchFlightNO_FlightNO."));

        TextView tvDepartDate = findViewById(R.id.tv_depart_date);
        tvDepartDate.setText(MyApplication.translate("MeetGreet_SearchFlightNO_DepartDate"));

        View llFlightNo = findViewById(R.id.ll_flight_no);
        llFlightNo.setOnClickListener(this);
        View llDepartDate = findViewById(R.id.ll_depart_date);
        llDepartDate.setOnClickListener(this);

        flightNoInput = findViewById(R.id.et_flight_no);
        flightNoInput.setOnClickListener(this);
        ViewUtils.setSizedHint(flightNoInput,
                MyApplication.translate("MeetGreet_SearchFlightNO_flightNOTFPlaceHolder"), 14);
        departDateInput = findViewById(R.id.et_depart_date_content);
        departDateInput.setOnClickListener(this);
        ViewUtils.setSizedHint(departDateInput,
                MyApplication.translate("MeetGreet_Search_Flight_Date_hint"), 14);

        loadingView = findViewById(R.id.draweeview_loading);
        // The loading animation is loaded once here; searchFlight and its callbacks only switch
        // its visibility.
        Glide.with(this)
                .load(R.drawable.loading_effect_balls)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(loadingView);

        flightNoInput.setOnEditorActionListener((v, actionId, event) -> {
            // Reacts to Send, Done, or an Enter key-down. With no date text, the picker opens
            // first. With a date but a flight number that is blank after trimming, nothing
            // happens. Returning false leaves the default IME handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                if (!TextUtils.isEmpty(departDateInput.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(flightNoInput.getText().toString().trim())) {
                        searchFlight();
                    }
                } else {
                    openDatePicker();
                }
            }
            return false;
        });

        flightRecycler = findViewById(R.id.rv_flight);
        flightRecycler.setLayoutManager(new LinearLayoutManager(this));
        hintLayout = findViewById(R.id.ll_hint);
        hintText = findViewById(R.id.tv_hint);

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(v -> {
            // A search that failed, or never ran, is retried first. Otherwise the status check for
            // the flight at selectedPosition is retried if it has not succeeded.
            if (!searchSucceeded) {
                searchFlight();
            } else if (!detailSucceeded) {
                checkFlightStatus(validFlightList.get(selectedPosition));
            }
        });
        advanceHint = MyApplication.translate("MeetGreet_Search_Flight_Reservation_Advance_hint");
        noResultHint = MyApplication.translate("MeetGreet_Search_Flight_Reservation_No_Result_hint");

        recentLayout = findViewById(R.id.ll_recent_flights);
        recentRecycler = findViewById(R.id.rv_recent_flight);
        // Recent flight numbers scroll horizontally in a single row.
        recentRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        View imbDelete = findViewById(R.id.imb_delete);
        imbDelete.setOnClickListener(this);

        departLabel = MyApplication.translate("V2_4_0_MeetGreet_SearchFlightMsg_Depart");
        arriveLabel = MyApplication.translate("V2_4_0_MeetGreet_SearchFlightMsg_Arrive");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each row and its input share one action, so a tap anywhere on the row behaves the
            // same way.
            case R.id.ll_flight_no:
            case R.id.et_flight_no:
                KeyboardUtils.showKeyboard(flightNoInput);
                break;
            case R.id.ll_depart_date:
            case R.id.et_depart_date_content:
                openDatePicker();
                break;
            case R.id.imb_delete:
                // The cache is cleared at once. The row only fades out over 300 ms and is set to
                // GONE when the animation ends.
                MeetGreetRecentlyFlightCache.clear();
                recentLayout.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        recentLayout.setVisibility(View.GONE);
                    }
                }).start();
                break;
        }
    }

    private void initTimePicker() {
        // Picking a date stores it in calendar, keeps departDate for the request, shows a
        // localized long form in the date field and moves focus to the flight field. If a flight
        // number is already typed, the search starts immediately.
        timePicker = TimePickerFactory.createTimePicker(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                calendar.setTime(date);
                departDate = dateFormat.format(calendar.getTime());
                String date2UiDate = UiFormatUtils.formatDateLong(calendar.getTime(), MeetGreetSearchFlightActivity.this);
                departDateInput.setText(date2UiDate);
                FocusUtils.requestEditTextFocus(flightNoInput);
                if (!TextUtils.isEmpty(flightNoInput.getText().toString().trim())) {
                    searchFlight();
                }
            }
        });
        // The flight field becomes focusable again whenever the picker closes.
        timePicker.setOnDismissListener(o -> flightNoInput.setFocusableInTouchMode(true));
    }

    /**
     * Renders one FlightCardView per valid flight. If filling a card throws, the error is printed
     * and the card keeps whatever was set before the failure.
     */
    private class FlightResultAdapter extends BaseQuickAdapter<FlightInfoEntity.FlightResultBean.FlightInfo, BaseViewHolder> {

        public FlightResultAdapter(List<FlightInfoEntity.FlightResultBean.FlightInfo> data) {
            super(R.layout.item_meet_greet_flight_no, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FlightInfoEntity.FlightResultBean.FlightInfo item) {
            try {
                FlightCardView card = holder.getView(R.id.view_flight_card);
                card.setFlightNo(item.getFlightNo());

                // Result cards show the flight number centered, with all of its compound drawables
                // removed.
                card.getFlightNo().setGravity(Gravity.CENTER);
                card.getFlightNo().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

                card.setFlightDeparture(item.getFlightDep());
                card.setFlightDestination(item.getFlightArr());
                String departTime = item.getFlightDeptimePlanDate();
                // Planned times come as yyyy-MM-dd HH:mm:ss and are cut to HH:mm, so a planned
                // time ending in 14:05:00 is shown as 14:05.
                card.setFlightDepartTime(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", departTime));
                String arriveTime = item.getFlightArrtimePlanDate();
                card.setFlightArriveTime(UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", arriveTime));

                card.setFlightDepart(departLabel);
                card.setFlightArrive(arriveLabel);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recent-flight chips show only the flight number.
     */
    private class RecentFlightAdapter extends BaseQuickAdapter<FlightInfoEntity.FlightResultBean.FlightInfo, BaseViewHolder> {

        public RecentFlightAdapter(List<FlightInfoEntity.FlightResultBean.FlightInfo> data) {
            super(R.layout.item_recent_flight, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlightInfoEntity.FlightResultBean.FlightInfo item) {
            helper.setText(R.id.tv_flight_no, item.getFlightNo());
        }

    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener =
            new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // The bounds check skips taps on positions that no longer exist in
                        // validFlightList.
                        if (validFlightList != null && position < validFlightList.size()) {
                            // selectedPosition is stored before the status check, so a retry from
                            // the no-internet view re-checks the same flight. The flight is saved
                            // as recent whatever the status response turns out to be.
                            selectedPosition = position;
                            FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = validFlightList.get(selectedPosition);
                            checkFlightStatus(flightInfo);
                            recordRecentFlight(flightInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    // Keeps the flights whose planned time is not before the earliest bookable time;
    // returns true when none is left.
    private boolean filterValidFlights() {
        // Cleared first, so flights from the previous search never survive an empty or failed
        // filter.
        validFlightList.clear();

        ServiceDetailEntity.DetailBean detailBean = MeetGreetCache.getProductDetail();
        // With no cached product detail, nothing is kept. The method then returns true, and the
        // caller shows the advance hint.
        if (detailBean != null) {
            int mode = detailBean.getMode();

            try {
                Date date2Compare = dateTimeFormat.parse(validTime);
                for (int i = 0; i < flightList.size(); i++) {
                    FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = flightList.get(i);
                    int result = -1;
                    // Mode 1 compares the planned arrival and mode 2 the planned departure. Any
                    // other mode leaves result at -1, so no flight is kept. For example, in mode
                    // 2, a flight whose planned departure compareDates ranks as -1 against
                    // validTime is dropped, and the rest stay.
                    if (mode == 1) {
                        String arriveDate = flightInfo.getFlightArrtimePlanDate();
                        Date theDate = dateTimeFormat.parse(arriveDate);
                        result = UiFormatUtils.compareDates(theDate, date2Compare);

                    } else if (mode == 2) {
                        String departDate = flightInfo.getFlightDeptimePlanDate();
                        Date theDate = dateTimeFormat.parse(departDate);
                        result = UiFormatUtils.compareDates(theDate, date2Compare);
                    }

                    if (result != -1) {
                        validFlightList.add(flightInfo);
                    }
                }
            } catch (Exception e) {
                // A parse failure ends the loop early, but flights already added stay in the list.
                TaggedLogger.logWarning(TAG, e.getMessage());
            }
        }

        return validFlightList.size() == 0;
    }

    /**
     * Sends the chosen flight's state as the status parameter. On response state "11", an empty
     * note accepts the flight at once, and a non-empty note asks the user to confirm it. Any other
     * state shows the note as an alert.
     */
    private void checkFlightStatus(final FlightInfoEntity.FlightResultBean.FlightInfo flightInfo) {
        HttpRequest request = new HttpRequest(ApiUrls.flightNoteUrl);
        String status = flightInfo.getFlightState();
        request.addParam("status", status);
        HttpClient.execute(request, new KsaHttpCallback<String>(MeetGreetSearchFlightActivity.this,
                false, true) {
            @Override
            public void onSuccess(String result) {
                // Setting this flag means a later no-internet retry no longer repeats this status
                // check.
                detailSucceeded = true;
                noInternetView.setVisibility(View.GONE);
                try {
                    TaggedLogger.logWarning(MeetGreetSearchFlightActivity.this.TAG, "-------result =" + result);
                    BaseResponseEntity entity = JSON.parseObject(result, BaseResponseEntity.class);
                    String state = entity.getState();
                    String message = entity.getNote();
                    if ("11".equals(state)) {
                        if (TextUtils.isEmpty(message)) {
                            // The flight must be stored before the event is posted and the screen
                            // finishes, so whatever reacts to the event finds it in
                            // MeetGreetCache.
                            MeetGreetCache.setFlight(flightInfo);
                            postSearchSuccessEvent();
                            finish();
                        } else {
                            showConfirmDialog(message, flightInfo);
                        }
                    } else {
                        showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // A failure shows the no-internet view, whose retry runs this check again for the
                // flight at selectedPosition.
                detailSucceeded = false;
                noInternetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBusinessError(String code, String message) {
                super.onBusinessError(code, message);
                showMessage(message);
            }

        });
    }

    /**
     * Posted on the default EventBus just before finish in both acceptance paths: the silent one
     * in checkFlightStatus and the confirmed one in showConfirmDialog.
     */
    private void postSearchSuccessEvent() {
        MsgEvent event = new MsgEvent();
        event.setMsg("EVENT_SEARCH_FLIGHT_SUCCESS");
        EventBus.getDefault().post(event);
    }

    private void openDatePicker() {
        // Keeps the flight field from taking focus while the picker is open; the picker's dismiss
        // listener makes it focusable again.
        flightNoInput.setFocusable(false);
        timePicker.show();
    }

    private void recordRecentFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        MeetGreetRecentlyFlightCache.saveRecentlyFlight(flight);
    }

    private void searchFlight() {
        // Does nothing while a search is already running. Otherwise it hides the results, hint and
        // no-internet view, shows the loader, and then sends the flight number as typed, without
        // trimming, along with departDate and iataCode.
        if (!searching) {
            noInternetView.setVisibility(View.GONE);
            flightRecycler.setVisibility(View.GONE);
            searching = true;
            KeyboardUtils.hideKeyboard(MeetGreetSearchFlightActivity.this);
            hintLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            HttpRequest request = new HttpRequest(ApiUrls.flightInfoUrl);
            String flightNo = flightNoInput.getText().toString();
            request.addParam("flighNo", flightNo);
            request.addParam("depDate", departDate);
            request.addParam("iataCode", iataCode);

            HttpClient.execute(request, new KsaHttpCallback<String>(MeetGreetSearchFlightActivity.this,
                    false) {
                @Override
                public void onFinished() {
                    super.onFinished();
                    // Clearing the flag here, rather than in each outcome callback, lets a new
                    // search start after any kind of finish.
                    searching = false;
                }

                @Override
                public void onSuccess(String result) {
                    searchSucceeded = true;
                    noInternetView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    FlightInfoEntity entity = JSON.parseObject(result, FlightInfoEntity.class);
                    String state = entity.getState();
                    String message = entity.getNote();
                    // With state "11" and a non-empty list, the data is filtered and then either
                    // listed or replaced by advanceHint if nothing passes. A missing or empty list
                    // shows noResultHint. Any other state shows its note when there is one.
                    if (("11".equals(state))) {
                        if (entity.getList() != null && entity.getList().getData() != null
                                && entity.getList().getData().size() > 0) {
                            flightList = entity.getList().getData();
                            // True means no flight passed the filter; for example, all three
                            // results fall before validTime.
                            boolean allFlightBoarded = filterValidFlights();
                            if (allFlightBoarded) {
                                hintText.setText(advanceHint);
                                hintLayout.setVisibility(View.VISIBLE);
                            } else {
                                flightRecycler.setVisibility(View.VISIBLE);
                                flightAdapter.notifyDataSetChanged();
                            }
                        } else {
                            hintText.setText(noResultHint);
                            hintLayout.setVisibility(View.VISIBLE);
                        }

                    } else if (!TextUtils.isEmpty(message)) {
                        showMessage(message);
                    }

                }

                @Override
                public void onError(Throwable e, boolean isOnCallback) {
                    super.onError(e, isOnCallback);
                    loadingView.setVisibility(View.GONE);
                    // Marks the search as failed, so the no-internet retry repeats the search
                    // rather than a status check.
                    searchSucceeded = false;
                    noInternetView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBusinessError(String code, String message) {
                    super.onBusinessError(code, message);
                    // Hides the loader and shows the server message. searchSucceeded is left as it
                    // was.
                    loadingView.setVisibility(View.GONE);
                    showMessage(message);
                }

            });
        }
    }

    private void showMessage(String message) {
        // Empty or null messages are dropped rather than shown as a blank alert.
        if (!TextUtils.isEmpty(message))
            OrderNavigator.showAlertDialog(getSupportFragmentManager(), message);
    }

    /**
     * Dismisses the picker so its dialog does not stay on screen after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timePicker != null)
            timePicker.dismiss();
    }

    /**
     * Shows the server note with Cancel and OK buttons. Every action dismisses the dialog, and
     * only action 407 stores the flight, posts the event and finishes, matching the path in
     * checkFlightStatus that needs no confirmation.
     */
    public void showConfirmDialog(String message, final FlightInfoEntity.FlightResultBean.FlightInfo flightInfo) {
        DialogCommon.newInstance()
                .withViewCreateListener(new DtViewCreateListener() {
                    @Override
                    public void onViewCreated(Window window, View view, TextView title, TextView msg, Button
                            btnCancel, Button btnOk, ConstraintLayout day) {
                        super.onViewCreated(window, view, title, msg, btnCancel, btnOk, day);
                        msg.setText(message);
                        btnCancel.setText(LanguageUtils.getString("cancel"));
                        btnOk.setText(LanguageUtils.getString("Gobal_alert_OK"));
                    }
                })
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog, int action) {
                        dialog.dismiss();
                        if (action == 407) {
                            MeetGreetCache.setFlight(flightInfo);
                            postSearchSuccessEvent();
                            finish();
                        }
                    }
                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * The only place in this class that calls the Activity's super.onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Calls only SearchFlightActivityAspect.traceOnCreate. Android requires super.onCreate to run,
     * and this class reaches it only through onCreate$___twin___.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SearchFlightActivityAspect.traceOnCreate(this, savedInstanceState);
    }
}
