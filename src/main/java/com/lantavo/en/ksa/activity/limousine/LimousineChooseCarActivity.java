/*
 * Shows a limousine trip summary built from LimousineCache, loads the cars available for that
 * trip, and submits the chosen car to create a service record. initData fills the route, flight or
 * train number, date and time from the cached LimousineDataInfo, then loadCarList requests cars
 * for the airport, city and area. A successful response fills carList, and showCarList lays the
 * cars out in a single grid row. Each selection passes through updateSelectedCar into selectedCar
 * and the price, passenger and capacity labels. The next button runs submitBooking, whose returned
 * uuid, together with the car's person limit, opens LimousinePassengerDetailActivity.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.CarAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.entity.LimousineDataInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CarListEntity;
import com.lantavo.en.ksa.net.entity.CityAreaEntity;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.MyGridView;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.ViewAnimUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LimousineChooseCarActivity extends BaseActivity {

    private RelativeLayout carRelativeLayout;
    private LinearLayout buttonLayout;
    private MyGridView carGridView;
    private CarAdapter carAdapter;
    /**
     * Car whose details are shown; it stays null until updateSelectedCar finds a valid adapter
     * position, and submitBooking does nothing while it is null.
     */
    private CarListEntity.CarEntity selectedCar;
    /**
     * Last parsed car list response; submitBooking reads its isIsFromUK flag.
     */
    private CarListEntity carListData;
    /**
     * Starts empty and is replaced by the response's list on each successful load.
     */
    private List<CarListEntity.CarEntity> carList = new ArrayList<>();
    private LinearLayout returnLayout;
    private Button nextButton;
    private NoInternetView noInternetView;
    private LinearLayout dialogView;
    private TextView fromLabel;
    private TextView startTextView;
    private TextView endTextView;
    private TextView flightNoTextView;
    private TextView flightNoLabel;
    private TextView trainNoLabel;
    private TextView trainNoTextView;
    private TextView dateTextView;
    private TextView timeTextView;
    private TextView personNumTextView;
    private LinearLayout flightNoLayout;
    private LinearLayout trainNoLayout;
    private TextView priceTextView;
    /**
     * Read from LimousineCache in initData, or a new empty instance when nothing is cached.
     */
    private LimousineDataInfo limoInfo;
    private LinearLayout carLayout;
    private LinearLayout allDataLayout;
    private TextView dateLabel;
    private TextView pickupTimeTextView;
    private TextView capacityLabel;
    private TextView capacityTextView;
    private ScrollView scrollView;

    /**
     * Joins the address, district name and city name with ", ", skipping missing or empty parts;
     * e.g. "Main St" with city "Capital" and no district gives "Main St, Capital". Any exception
     * yields an empty string.
     */
    private String getAddressText() {
        try {
            StringBuffer addressStringBuffer = new StringBuffer(limoInfo.getAddress());
            if (limoInfo.getDistrict() != null && !TextUtils.isEmpty(limoInfo.getDistrict().getAreaName())) {
                addressStringBuffer.append(", ");
                addressStringBuffer.append(limoInfo.getDistrict().getAreaName());
            }
            if (limoInfo.getCity() != null && !TextUtils.isEmpty(limoInfo.getCity().getCityName())) {
                addressStringBuffer.append(", ");
                addressStringBuffer.append(limoInfo.getCity().getCityName());
            }
            return addressStringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Called from initData and from the no-internet retry. The overlay is made visible and fully
     * opaque before each request, and onFinished fades it out whether the call succeeds or fails.
     */
    private void loadCarList() {
        try {
            dialogView.setVisibility(View.VISIBLE);
            dialogView.setAlpha(1);
            noInternetView.setVisibility(View.GONE);
            HttpRequest httpParams = new HttpRequest(ApiUrls.limoCarTypeListUrl);
            // sid is the cached airport's id; cityCode and areaCode are added only when the city
            // or district carries one.
            httpParams.addParam("sid", limoInfo.getAirportEntity().getId() + "");
            if (limoInfo != null) {
                if (limoInfo.getCity() != null) {
                    httpParams.addParam("cityCode", limoInfo.getCity().getCityCode());
                }
            }
            CityAreaEntity.CityBean.AreaBean areaBean = limoInfo.getDistrict();
            if (areaBean != null && areaBean.getCode() != null) {
                httpParams.addParam("areaCode", areaBean.getCode());
            }
            HttpClient.execute(httpParams, new KsaHttpCallback<String>(this, false) {
                @Override
                public void onSuccess(String response) {
                    scrollView.setVisibility(View.VISIBLE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    noInternetView.setVisibility(View.GONE);
                    carListData = JSON.parseObject(response, CarListEntity.class);
                    // If parsing yields null, the previous carList is kept and shown again.
                    if (carListData != null) {
                        carList = carListData.getCarList();
                    }
                    showCarList();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    ViewAnimUtils.fadeOut(dialogView);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // Content and button bar are hidden, so only noInternetView and its retry
                    // remain.
                    scrollView.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    noInternetView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next screen receives the selected car's person limit and the uuid returned by the save
     * request.
     */
    private void openPassengerDetail(String limousineUuid) {
        Bundle bundle = new Bundle();
        bundle.putInt("person_limit", selectedCar.getPersonLimit());
        bundle.putString("uuid", limousineUuid);
        ActivityNavigator.startActivityWithBundle(this, LimousinePassengerDetailActivity.class, bundle);
    }

    /**
     * Copies the adapter's selected position into selectedCar and its labels; a position past the
     * end of carList leaves the previous selection on screen. The price reads as currency, a
     * space, then the price, and passengers as a range from 1, e.g. person limit 4 gives "1-4".
     */
    private void updateSelectedCar() {
        try {
            if (carList != null && carList.size() > 0) {
                if (carAdapter.getSelectedPosition() < carList.size()) {
                    selectedCar = carList.get(carAdapter.getSelectedPosition());
                    priceTextView.setText(selectedCar.getCurrency() + " " + selectedCar.getPrice());
                    personNumTextView.setText("1-" + selectedCar.getPersonLimit());
                    capacityTextView.setText(selectedCar.getCapacity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list hides the car area and leaves selectedCar unchanged.
     */
    private void showCarList() {
        try {
            int listSize = carList.size();
            if (listSize == 0) {
                carRelativeLayout.setVisibility(View.GONE);
                return;
            }
            // All cars share one row: the grid is the screen width minus 42dp wide and each column
            // gets an equal integer share. For example, a 1080px screen where 42dp is 126px gives
            // 954px, so 3 cars get 318px each and 4 cars get 238px, with the remainder dropped.
            carRelativeLayout.setVisibility(View.VISIBLE);
            //动态设置每一列的宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 42),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            carGridView.setLayoutParams(params);                    //设置GridView的布局参数
            carGridView.setColumnWidth((DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 42)) / listSize);   //设置GridView列的宽度为一页的平均宽度
            carGridView.setStretchMode(GridView.NO_STRETCH);
            carGridView.setNumColumns(listSize);             //设置列数量=列表大小
            carGridView.setHorizontalSpacing(0);
            // The adapter is created once, with the carList of the first successful load; later
            // loads only notify it.
            if (carAdapter == null) {
                carAdapter = new CarAdapter(this, carList);
                carGridView.setAdapter(carAdapter);
            } else {
                carAdapter.notifyDataSetChanged();
            }

            // The listener is set again on every load; a tap moves the adapter's selection and
            // refreshes the labels from it.
            carGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    carAdapter.setSelectedPosition(position);
                    carAdapter.notifyDataSetChanged();
                    updateSelectedCar();
                }
            });
            // Fills the labels for the adapter's current selection right after layout, before any
            // tap.
            updateSelectedCar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the trip to the save endpoint only when a car is selected. from and to are the texts
     * shown in the summary, so they follow the direction set in initData.
     */
    private void submitBooking() {
        try {
            if (selectedCar != null) {
                HttpRequest httpParams = new HttpRequest(ApiUrls.limoSaveServiceDetailsUrl);
                httpParams.addParam("from", startTextView.getText().toString());
                httpParams.addParam("to", endTextView.getText().toString());
                // Airport type 1 sends the flight number, or an empty string when there is none;
                // any other type sends the cached train number under the same flightNo key.
                if (limoInfo.getAirportEntity().getType() == 1) {
                    FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = limoInfo.getFlight();
                    if (flightInfo != null && flightInfo.getFlightNo() != null) {
                        httpParams.addParam("flightNo", flightInfo.getFlightNo());
                    } else {
                        httpParams.addParam("flightNo", "");
                    }
                } else {
                    httpParams.addParam("flightNo", limoInfo.getTrainNo());
                }
                // serviceTime joins the cached date and time with one space.
                String date = limoInfo.getDate() + " " + limoInfo.getTime();
                TaggedLogger.logInfo("LimousineChooseCarActivity", "-------->date = " + date);
                httpParams.addParam("serviceTime", date);
                httpParams.addParam("sid", limoInfo.getAirportEntity().getId() + "");
                httpParams.addParam("carCode", selectedCar.getCarCode());
                // Subtraction runs before the string concatenation, so direction 1 is sent as "0"
                // and direction 2 as "1".
                httpParams.addParam("type", limoInfo.getType() - 1 + "");
                // Requires a car list response, since carListData is set only in loadCarList's
                // onSuccess.
                httpParams.addParam("isFromUK", carListData.isIsFromUK() + "");
                httpParams.addParam("airportCode", limoInfo.getAirportEntity().getAirportCode());
                httpParams.addParam("carType", selectedCar.getTypeDesc());
                // isFlight repeats the airport type that chose between flight and train number
                // above.
                httpParams.addParam("isFlight", limoInfo.getAirportEntity().getType() + "");
                CityAreaEntity.CityBean.AreaBean areaBean = limoInfo.getDistrict();
                if (areaBean != null && areaBean.getCode() != null) {
                    httpParams.addParam("areaCode", areaBean.getCode());
                }
                HttpClient.execute(httpParams, new KsaHttpCallback<String>(this, true) {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Without a uuid in the response, nothing further happens and the user
                            // stays on this screen.
                            if (obj.has("uuid")) {
                                String uuid = obj.getString("uuid");
                                openPassengerDetail(uuid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed save leads to the no-internet page through OrderNavigator.
                        OrderNavigator.openNoInternetPage(LimousineChooseCarActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_choose_car;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Writes into views looked up in initView, so initView must run first. Direction 2 shows the
     * address as the start and the airport as the end; any other value shows the airport first.
     * The car list is requested even when nothing was cached.
     */
    @Override
    protected void initData() {
        try {
            limoInfo = LimousineCache.getLimousineInfo();
            if (limoInfo == null) limoInfo = new LimousineDataInfo();
            else {
                if (limoInfo.getType() == 2) {
                    endTextView.setText(limoInfo.getAirportEntity().getName());
                    startTextView.setText(getAddressText());
                } else {
                    startTextView.setText(limoInfo.getAirportEntity().getName());
                    endTextView.setText(getAddressText());
                }
                // Airport type 1 shows only the flight row, and only when there is a flight
                // number; other types show only the train row, and only when there is a train
                // number.
                if (limoInfo.getAirportEntity().getType() == 1) {
                    trainNoLayout.setVisibility(View.GONE);
                    FlightInfoEntity.FlightResultBean.FlightInfo flightInfo = limoInfo.getFlight();
                    if (flightInfo != null && flightInfo.getFlightNo() != null) {
                        flightNoTextView.setText(flightInfo.getFlightNo());
                        flightNoLayout.setVisibility(View.VISIBLE);
                    } else {//航班卡没数据时，直接隐藏，不显示
                        flightNoLayout.setVisibility(View.GONE);
                    }
                } else {
                    flightNoLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(limoInfo.getTrainNo())) {
                        trainNoLayout.setVisibility(View.VISIBLE);
                        trainNoTextView.setText(limoInfo.getTrainNo());
                    } else {
                        trainNoLayout.setVisibility(View.GONE);
                    }
                }
                timeTextView.setText(limoInfo.getTime());
                // The date goes through UiFormatUtils.formatShortDate, while the time is shown as
                // cached.
                dateTextView.setText(UiFormatUtils.formatShortDate(limoInfo.getDate(), this));
            }
            loadCarList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so a payment success event can close this
        // screen.
        EventBus.getDefault().register(this);
        capacityTextView = findViewById(R.id.tv_capacity);
        capacityLabel = findViewById(R.id.tv_capacity_text);
        flightNoLabel = findViewById(R.id.tv_flight_no_text);
        dateLabel = findViewById(R.id.tv_date_text);
        pickupTimeTextView = findViewById(R.id.tv_pickup_time_text);
        fromLabel = findViewById(R.id.tv_from_text);
        carGridView = findViewById(R.id.gv_vvip_car);
        carLayout = findViewById(R.id.ll_car);
        flightNoLayout = findViewById(R.id.ll_flight_no);
        returnLayout = findViewById(R.id.ll_return);
        returnLayout.setOnClickListener(this);
        startTextView = findViewById(R.id.tv_start);
        endTextView = findViewById(R.id.tv_end);
        flightNoTextView = findViewById(R.id.tv_flight_no);
        dateTextView = findViewById(R.id.tv_date);
        timeTextView = findViewById(R.id.tv_time);
        personNumTextView = findViewById(R.id.tv_person_num);
        priceTextView = findViewById(R.id.tv_price);
        trainNoTextView = findViewById(R.id.tv_train_no);
        trainNoLabel = findViewById(R.id.tv_train_no_text);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        buttonLayout = findViewById(R.id.ll_button);
        allDataLayout = findViewById(R.id.ll_all_data);
        trainNoLayout = findViewById(R.id.ll_train_no);
        carRelativeLayout = findViewById(R.id.rel_car);
        noInternetView = findViewById(R.id.view_no_internet);
        // Retrying from the no-internet view repeats the same car list request with the cached
        // airport, city and area.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {

            @Override
            public void onClickCallback(View view) {
                loadCarList();
            }
        });
        setTitle("Limousine_Detail_CarsTitle");

        flightNoLabel.setText(MyApplication.translate("Limousine_FlightNO_title_airport"));
        dateLabel.setText(MyApplication.translate("Limousine_Date_title"));
        pickupTimeTextView.setText(MyApplication.translate("Limousine_pickupTime_title"));
        fromLabel.setText(MyApplication.translate("Limousine_SelectView_from"));
        capacityLabel.setText(MyApplication.translate("Limousine_SelectView_luggageTitle"));
        trainNoLabel.setText(MyApplication.translate("Limousine_FlightNO_title_rail"));

        nextButton.setText(MyApplication.translate("Limousine_Detail_next"));

        scrollView = findViewById(R.id.sv_content);
        dialogView = findViewById(R.id.dialog_view);
        // The loading overlay gets its background colour here; loadCarList only toggles its
        // visibility and alpha.
        dialogView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_33));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The return row closes this screen without saving anything.
            case R.id.ll_return:
                finish();
                break;
            case R.id.btn_next:
                submitBooking();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        TaggedLogger.logInfo("LimousineChooseCarActivity", "------>onEventMainThread =" + event.getMsg());
        switch (event.getMsg()) {
            // Payment success closes this screen, just as it closes LimousineBookingActivity.
            case "limousine_pay_success":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The only call to super.onCreate in this class; package-private and final.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to LimousineChooseCarActivityTracer.traceOnCreate instead of calling
        // super.onCreate here.
        LimousineChooseCarActivityTracer.traceOnCreate(this, savedInstanceState);
    }
}
