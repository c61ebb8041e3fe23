package com.lantavo.en.ksa.activity.limousine.gete;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.adapter.GeteCarAdapter;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.GeteCarTypeEntity;
import com.lantavo.en.ksa.net.entity.GeteChooseCarEntity;
import com.lantavo.en.ksa.net.entity.GeteUuidEntity;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.ui.dialog.LuggagePickerDialog;
import com.lantavo.en.ksa.ui.dialog.PassengerDialog;
import com.lantavo.intlapp.dpviews.LoadingBall;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class GeteChooseCarActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private LinearLayoutManager layoutManager;
    private ArrayList<GeteCarTypeEntity.DataBean.CarTypesBean> carTypes;
    private GeteCarAdapter carAdapter;
    private TextView passengerText, luggageText;
    private Button continueButton;
    private Group noCarGroup;
    private int childCount = 0;
    private int adultCount = 1;
    private int luggageCount = 1;
    private String uuid;
    private String ageRange;
    private String luggageUnit;
    private String adultSingular, adultPlural, childSingular, childPlural;
    private RecyclerView carList;
    private LoadingBall loadingBall;

    // Original onCreate body, invoked by the tracing wrapper.
    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_choose_car;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // carTypes is kept as the full unfiltered list; each refresh filters from it, so counts
        // can be raised and lowered again without losing cars.
        carTypes = getIntent().getParcelableArrayListExtra("car_list");
        uuid = getIntent().getStringExtra("uuid");
        // Requires initView to have created carAdapter first, otherwise this line throws a
        // NullPointerException.
        carAdapter.replaceData(carTypes);
        updateEmptyState();
    }

    @Override
    protected void initView() {
        passengerText = findViewById(R.id.tv_passenger);
        passengerText.setOnClickListener(this);
        luggageText = findViewById(R.id.tv_luggage);
        luggageText.setOnClickListener(this);
        loadingBall = findViewById(R.id.loading_ball);

        continueButton = findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(this);
        // Continue stays disabled until a car is tapped, so submitCarSelection normally has a
        // selection to send.
        continueButton.setEnabled(false);

        carList = findViewById(R.id.rv_cars);
        layoutManager = new LinearLayoutManager(this);
        carList.setLayoutManager(layoutManager);
        carList.addItemDecoration(new ListSpacingDecoration(DensityUtils.dp2px(this, 10f)));
        carAdapter = new GeteCarAdapter();
        carList.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener(this);

        mTvTitle.setText(LanguageUtils.getString("transport_choose_car"));

        noCarGroup = findViewById(R.id.group_no_car);
        luggageUnit = LanguageUtils.getString("luggage");
        adultSingular = LanguageUtils.getString("adult");
        adultPlural = LanguageUtils.getString("adults");
        childSingular = LanguageUtils.getString("child");
        childPlural = LanguageUtils.getString("children");
        ageRange = LanguageUtils.getString("transport_age_range");
        updatePassengerSummary();
        // The default of one piece of luggage matches the initial luggageCount, so the label and
        // the filter agree before any change.
        String luggageNum = "1 " + luggageUnit;
        luggageText.setText(luggageNum);

    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_passenger:
                showPassengerPicker();
                break;
            case R.id.tv_luggage:
                showLuggagePicker();
                break;
            case R.id.btn_continue:
                submitCarSelection();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GeteChooseCarAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    public void onEventMainThread(MsgEvent event) {
        // Closes this screen once a booking succeeds, so back navigation does not return to car
        // selection.
        if ("msg_gete_booking_success".equals(event.getMsg())) {
            finish();
        }
    }

    private void submitCarSelection() {
        GeteCarTypeEntity.DataBean.CarTypesBean car = carAdapter.getSelectedCarType();
        // Guard for the case where Continue is enabled but no car is selected.
        if (car == null) return;

        HttpRequest httpRequest = new HttpRequest(ApiUrls.newLimoSelectCarUrl);
        String jsonContent = JSON.toJSONString(new GeteChooseCarEntity(car.getProductId(), uuid, car.getProductType(), car.getProductClass(), adultCount, childCount, car.getPrice(), luggageCount));
        TaggedLogger.logInfo(TAG, "jsonContent: " + jsonContent);
        httpRequest.setJsonBody(jsonContent);
        HttpClient.send(httpRequest, new KsaHttpCallback<String>(this) {

            @Override
            public void onSuccess(String response) {
                GeteUuidEntity entity = JSON.parseObject(response, GeteUuidEntity.class);
                GeteUuidEntity.DataBean data = entity.getData();
                // A response without data or without a uuid is handled as a network error, because
                // the next screen cannot start without a uuid.
                if (data == null || TextUtils.isEmpty(data.getUuid())) {
                    GeteChooseCarActivity.this.showNetErrorDialog();
                    return;
                }
                GetePassengerDetailsActivity.start(GeteChooseCarActivity.this, data.getUuid());
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        continueButton.setEnabled(true);
        carAdapter.setSelectedPosition(position);
    }


    private void refreshCarList() {
        // Does nothing when no cars were passed in, leaving the empty state set by
        // updateEmptyState in place.
        if (!CollectionUtils.isEmpty(carTypes)) {
            loadingBall.setVisibility(View.VISIBLE);
            noCarGroup.setVisibility(View.GONE);
            carList.setVisibility(View.GONE);
            // Clears the selection and disables Continue before filtering, because the old
            // selected position may point at a different car, or none, once the list is replaced.
            carAdapter.clearSelection();
            continueButton.setEnabled(false);
            AsyncExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Filtering runs off the main thread, and its result is applied back on the UI
                    // thread because views may only be touched there.
                    List<GeteCarTypeEntity.DataBean.CarTypesBean> cars = filterCarsByCapacity();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingBall.setVisibility(View.GONE);
                            if (!CollectionUtils.isEmpty(cars)) {
                                carList.setVisibility(View.VISIBLE);
                                carAdapter.replaceData(cars);
                                // Scrolls back to the top so the shortened list is not left
                                // showing a stale offset.
                                layoutManager.scrollToPositionWithOffset(0, 0);
                            } else {
                                noCarGroup.setVisibility(View.VISIBLE);
                                carList.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    private List<GeteCarTypeEntity.DataBean.CarTypesBean> filterCarsByCapacity() {
        // Returns null rather than an empty list when the original car list is empty; callers
        // treat null and empty alike through CollectionUtils.isEmpty.
        List<GeteCarTypeEntity.DataBean.CarTypesBean> cars = null;
        if (!CollectionUtils.isEmpty(carTypes)) {
            cars = new ArrayList<>();
            for (GeteCarTypeEntity.DataBean.CarTypesBean car : carTypes) {
                // A car qualifies only if it fits both the luggage count and the total head count;
                // for example 2 adults and 1 child need a car with maxPassenger of at least 3.
                if (car.getMaxLuggage() >= luggageCount && car.getMaxPassenger() >= adultCount + childCount) {
                    cars.add(car);
                }
            }
        }
        return cars;
    }

    private void updateEmptyState() {
        List<GeteCarTypeEntity.DataBean.CarTypesBean> cars = carAdapter.getData();
        if (CollectionUtils.isEmpty(cars)) {
            noCarGroup.setVisibility(View.VISIBLE);
            carList.setVisibility(View.GONE);
        }
    }

    private void showLuggagePicker() {
        // Luggage can be chosen from 1 to 16; a value of zero is not possible, so every car must
        // hold at least one bag.
        LuggagePickerDialog.newInstance()
                .setMinValue(1)
                .setMaxValue(16)
                .setSelectedValue(luggageCount)
                .setCallback(new LuggagePickerDialog.NumberSelectListener() {
                    @Override
                    public void onNumberSelected(int number) {
                        luggageCount = number;
                        String s = number + " " + luggageUnit;
                        luggageText.setText(s);
                        refreshCarList();
                    }
                })
                .show(getSupportFragmentManager(), LuggagePickerDialog.class.getSimpleName());
    }

    private void showPassengerPicker() {
        // Allows 1 to 6 adults and 0 to 6 children, so the head count used by the filter ranges
        // from 1 to 12.
        PassengerDialog.newInstance()
                .setMaxAdults(6)
                .setMaxChildren(6)
                .setMinAdults(1)
                .setMinChildren(0)
                .setAdults(adultCount)
                .setChildren(childCount)
                .setListener(new PassengerDialog.PassengerListener() {
                    @Override
                    public void onCountsChanged(int adultCount, int childCount) {
                        GeteChooseCarActivity.this.adultCount = adultCount;
                        GeteChooseCarActivity.this.childCount = childCount;
                        updatePassengerSummary();
                        refreshCarList();
                    }
                })
                .show(getSupportFragmentManager(), PassengerDialog.class.getSimpleName());
    }

    private void updatePassengerSummary() {
        // Uses the plural only for counts above one, so 0 children shows the singular form; for
        // example "2 adults, 0 child (age range)".
        String passengerSummary = adultCount +
                " " + (adultCount > 1 ? adultPlural : adultSingular) +
                ", " + childCount +
                " " + (childCount > 1 ? childPlural : childSingular) + " (" + ageRange + ")";
        passengerText.setText(passengerSummary);
    }

    public static void start(Context context, String uuid, ArrayList<GeteCarTypeEntity.DataBean.CarTypesBean> carTypes) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("car_list", carTypes);
        bundle.putString("uuid", uuid);
        ActivityNavigator.startActivityWithBundle(context, GeteChooseCarActivity.class, bundle);
    }
}
