/*
 * Lists the flights found by the search screen and lets the user pick one. initData loads the list
 * from the result_list extra into the adapter; if the list is empty, a dialog is shown whose
 * button closes the screen. A tap sends the chosen flight's state to the flight-note endpoint.
 * Depending on the reply, the flight is stored in LimousineCache at once, stored after a
 * confirmation dialog, or refused with an alert. Storing a flight posts
 * MSG_CLOSE_LIMOUSINE_SEARCH, which closes the search screen, and then finishes this one.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LimousineCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 专车-搜索结果-航班
 */
public class LimousineSearchResultActivity extends BaseActivity {
    private TextView selectFlightTitle;
    /**
     * Starts as an empty list for the adapter and is then replaced by the list from the intent.
     * The click listener reads this field, so it must hold the same list the adapter shows.
     */
    private List<FlightInfoEntity.FlightResultBean.FlightInfo> flights = new ArrayList<>();
    private ObservableRecyclerView resultList;
    private FlightAdapter adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_search_result;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {

        setTitle("Limousine_SearchFlightResult_title");
        selectFlightTitle = findViewById(R.id.txt_title_select_flight);
        selectFlightTitle.setText(MyApplication.translate("Limousine_SearchFlightResult_selectAFlight"));
        resultList = findViewById(R.id.rv_result);
        resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));

    }

    @Override
    protected void initData() {
        try {
            // The adapter is attached first with the empty list, so the view has an adapter even
            // if reading the extra fails.
            adapter = new FlightAdapter(R.layout.item_flight_no, flights);
            adapter.setOnItemClickListener(itemClickListener);
            resultList.setAdapter(adapter);

            // Reassigns flights to the list passed under result_list; it is null when the extra is
            // missing.
            flights = (List<FlightInfoEntity.FlightResultBean.FlightInfo>) getIntent().getSerializableExtra("result_list");
            if (flights != null && flights.size() > 0) {
                adapter.setNewData(flights);
            } else {
                // A null or empty list hides the heading and shows a dialog whose button finishes
                // the activity.
                selectFlightTitle.setVisibility(View.GONE);
                showNoResultDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // Skips the tap when the list is null or the position is past its end.
                if (flights != null && position < flights.size()) {
                    bookFlight(flights.get(position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void showNoResultDialog() {

        DialogHelper.showBottomCloseDialog(getSupportFragmentManager(), MyApplication.translate("MeetGreet_Search_Flight_Reservation_No_Result_hint"), MyApplication.translate("Gobal_alert_OK"), false)
                .setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void bookFlight(final FlightInfoEntity.FlightResultBean.FlightInfo flight) {

        HttpRequest request = new HttpRequest(ApiUrls.flightNoteUrl);
        // Only the flight's state is sent, and the reply decides what happens next.
        request.put("status", flight.getFlightState());
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false, true) {

            @Override
            public void onSuccess(String result) {
                try {
                    BaseResponseEntity entity = JSON.parseObject(result, BaseResponseEntity.class);
                    String fingerPrint = entity.getState();
                    String note = entity.getNote();
                    // Only state 11 leads to storing the flight. With an empty note it is stored
                    // at once; with a note the user must confirm first. Any other state shows the
                    // note as an alert and keeps this screen open.
                    if (fingerPrint.equals("11")) {
                        if (TextUtils.isEmpty(note)) {
                            // The choice is stored before the close event is posted to end the
                            // search screen, and then this screen finishes.
                            LimousineCache.setFlight(flight);
                            MsgEvent msgEvent = new MsgEvent();
                            msgEvent.setMsg("MSG_CLOSE_LIMOUSINE_SEARCH");
                            EventBus.getDefault().post(msgEvent);
                            finish();
                        } else
                            showNoteDialog(note, flight);
                    } else
                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // After the base callback's handling, any request failure opens the no-internet
                // page.
                super.onError(e, isOnCallback);
                OrderNavigator.openNoInternetPage(LimousineSearchResultActivity.this);
            }
        });
    }

    /**
     * Shows the note with cancel and OK buttons. Confirming repeats the empty-note path: it stores
     * bean, posts the close event and finishes.
     */
    public void showNoteDialog(final String note, final FlightInfoEntity.FlightResultBean.FlightInfo bean) {

        DtViewCreateListener createListener = new DtViewCreateListener() {

            @Override
            public void onViewCreated(@Nullable Window window, View view, TextView tvTitle, TextView tvContent, Button btnLeft, Button btnRight, ConstraintLayout constraintLayout) {
                super.onViewCreated(window, view, tvTitle, tvContent, btnLeft, btnRight, constraintLayout);

                // The title is hidden, and the content area gets 25 dp of padding on every side,
                // converted to pixels.
                tvTitle.setVisibility(View.GONE);
                int padding = DensityUtils.dp2px(view.getContext(), 25);
                constraintLayout.setPadding(padding, padding, padding, padding);

                tvContent.setText(note);
                btnLeft.setText(LanguageUtils.getString("Limousine_SearchFlightResult_cancel"));
                btnRight.setText(LanguageUtils.getString("Gobal_alert_OK"));
            }

        };

        DialogCommon.newInstance()
                .withViewCreateListener(createListener)
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog, int which) {

                        dialog.dismiss();
                        // Every action dismisses the dialog, but only action 407 stores the flight
                        // and closes both screens.
                        if (which == 407) {
                            LimousineCache.setFlight(bean);
                            MsgEvent msgEvent = new MsgEvent();
                            msgEvent.setMsg("MSG_CLOSE_LIMOUSINE_SEARCH");
                            EventBus.getDefault().post(msgEvent);
                            finish();
                        }
                    }
                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * Runs the superclass onCreate. onCreate itself passes the activity to
     * SearchResultActivityAspect.traceOnCreate instead of calling super.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SearchResultActivityAspect.traceOnCreate(this, savedInstanceState);
    }


    /**
     * Binds each flight to an item_flight_no row: the text of getFlightCompany, the flight number,
     * the from and to values, and the planned departure and arrival times.
     */
    private class FlightAdapter extends BaseQuickAdapter<FlightInfoEntity.FlightResultBean.FlightInfo, BaseViewHolder> {

        public FlightAdapter(int layoutResId, @Nullable List<FlightInfoEntity.FlightResultBean.FlightInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlightInfoEntity.FlightResultBean.FlightInfo item) {
            try {
                helper.setText(R.id.txt_title_local_time, MyApplication.translate("Limousine_SearchFlightResult_LocalTime"));
                helper.setText(R.id.tv_airport_name, item.getFlightCompany());
                helper.setText(R.id.tv_flight_no, item.getFlightNo());
                helper.setText(R.id.tv_from, item.getFlightDep());
                helper.setText(R.id.tv_to, item.getFlightArr());

                // Planned times arrive as yyyy-MM-dd HH:mm:ss and are shown as HH:mm, so a value
                // ending in 14:05:00 displays as 14:05.
                helper.setText(R.id.tv_start_time, UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getFlightDeptimePlanDate()));
                helper.setText(R.id.tv_end_time, UiFormatUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss", "HH:mm", item.getFlightArrtimePlanDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
