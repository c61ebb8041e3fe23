/*
 * Shows a Meet & Greet order, fetched by the order number passed in the launch intent, and lets
 * the user cancel it or leave feedback. Each onResume and each retry calls loadOrderDetail, whose
 * success hands the JSON to renderOrder to fill the status, detail rows, passenger rows, notes and
 * bottom buttons. The cancel button opens a confirmation dialog whose action 407 leads to
 * cancelOrder. A successful cancel posts an "Order_User_Callback" event, on which
 * OrderHistoryActivity refreshes its list, and then reloads this page. The feedback button opens
 * the feedback screen with the same order number.
 */
package com.lantavo.en.ksa.activity.order;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.common.WriteFeedbackActivity;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.MeetGreetOrderEntity;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Meet &amp; Greet 订单详情
 */
public class MeetGreetOrderDetailActivity extends BaseActivity {

    /**
     * Holds the last entity parsed by renderOrder, replaced on every non-empty successful response
     * and read only within renderOrder.
     */
    private MeetGreetOrderEntity order;
    private TextView tvTitleStatus;
    private TextView tvStatus;
    private TextView tvTitlePassenger;
    private TextView tvTitleNotes;
    private LinearLayout orderLayout;
    private LinearLayout passengerLayout;
    private LinearLayout noteLayout;
    private LinearLayout detailLayout;
    private Button cancelButton;
    private Button feedbackButton;
    private RelativeLayout bottomLayout;
    /**
     * Comes from the "orderNo" intent extra in initData and is null if the extra is absent. It is
     * sent with the detail and cancel requests and forwarded to the feedback screen.
     */
    private String orderNo;
    private LinearLayout dataLayout;

    /**
     * The overriding onCreate below hands off to MeetGreetOrderDetailAop.traceOnCreate instead of
     * calling super, and this method is the only code in the class that calls super.onCreate.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        MeetGreetOrderDetailAop.traceOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_meet_greet;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected void initData() {
        // Only reads the order number and labels the views here, because the fetch itself waits
        // for onResume.
        orderNo = getIntent().getStringExtra("orderNo");

        setTitle("OrderCenter_OrderHistoryDesc_VVIP_title");
        // These setText calls need the views found in initView, so initView must already have run
        // or they throw NullPointerException.
        tvTitleStatus.setText(MyApplication.translate("OrderHistory_VVIP_Status"));
        tvTitlePassenger.setText(MyApplication.translate("MeetGreet_ReviewOrder_guestDetails"));
        cancelButton.setText(MyApplication.translate("OrderDetail_cancel"));
        feedbackButton.setText(MyApplication.translate("OrderHistoryDetail_share"));
        tvTitleNotes.setText(MyApplication.translate("OrderHistoryDescView_notes_title"));
    }

    @Override
    protected void initView() {
        tvStatus = findViewById(R.id.tv_status);
        tvTitlePassenger = findViewById(R.id.txt_title_passenger_detail);
        tvTitleStatus = findViewById(R.id.tv_title_status);
        tvTitleNotes = findViewById(R.id.txt_title_notes);
        orderLayout = findViewById(R.id.ll_order);
        passengerLayout = findViewById(R.id.ll_passenger_info);
        noteLayout = findViewById(R.id.ll_note);
        bottomLayout = findViewById(R.id.rel_bottom);
        dataLayout = findViewById(R.id.ll_data);
        cancelButton = findViewById(R.id.btn_cancel_booking);
        // Both buttons route to onClick below, which switches on their ids.
        cancelButton.setOnClickListener(this);
        feedbackButton = findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(this);
        detailLayout = findViewById(R.id.ll_detail);
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first for every click, including ids this switch ignores.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel_booking:
                showCancelDialog();
                break;
            case R.id.btn_feedback:
                openFeedback();
                break;
        }
    }

    /**
     * 显示信息行
     */
    private void addInfoRows(List<MeetGreetOrderEntity.CommonBean> dataBeanList, LinearLayout layout, int layoutId, boolean isForceBold) {
        // Clearing first makes repeated loads replace the rows instead of appending duplicates.
        layout.removeAllViews();
        for (int i = 0; i < dataBeanList.size(); i++) {
            MeetGreetOrderEntity.CommonBean bean = dataBeanList.get(i);
            // A null entry gets no row but still counts toward the last-index test below.
            if (null == bean) continue;
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            TextView keyTv = view.findViewById(R.id.tv_key);
            TextView valueTv = view.findViewById(R.id.tv_value);
            keyTv.setText(bean.getLabel());
            valueTv.setText(bean.getValue());
            // Only the last index is bolded, and only when isForceBold is set, so with three
            // entries the row at index 2 is bold. If that last entry is null, no row is bolded at
            // all.
            if (i == dataBeanList.size() - 1 && isForceBold) {
                TextPaint paint = keyTv.getPaint();
                TextPaint paint2 = valueTv.getPaint();
                paint.setFakeBoldText(true);
                paint2.setFakeBoldText(true);
            }
            layout.addView(view);
        }
    }

    private void loadOrderDetail() {
        // The loading view is shown on every call, including reloads after a cancel or a resume.
        mLoadMaster.showLoading();
        HttpRequest request = new HttpRequest(ApiUrls.orderDetailThirdUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String json) {
                // Hides loading before rendering, and the layouts made visible here are the same
                // ones onError hides.
                mLoadMaster.hideAll();
                detailLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.VISIBLE);
                renderOrder(json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Hides all content and shows the no-internet view, from which onRetry reloads.
                // The base class's onError still runs last.
                detailLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                mLoadMaster.showNoInternet();
                super.onError(ex, isOnCallback);
            }
        });
    }

    public void showCancelDialog() {
        DialogCommon.newInstance()
                .withViewCreateListener(new DtViewCreateListener() {
                    @Override
                    public void onViewCreated(@Nullable Window window, View rootView, TextView tvTitle, TextView tvContent, Button btnOk, Button btnCancel, ConstraintLayout container) {
                        super.onViewCreated(window, rootView, tvTitle, tvContent, btnOk, btnCancel, container);
                        // The dialog shows only the message, padded by 25dp on each side. Its
                        // labels come from LanguageUtils keys rather than MyApplication.translate.
                        tvTitle.setVisibility(View.GONE);
                        int padding = DensityUtils.dp2px(rootView.getContext(), 25);
                        container.setPadding(padding, padding, padding, padding);

                        tvContent.setText(LanguageUtils.getString("OrderHistory_VVIP_cancelOrder"));
                        btnOk.setText(LanguageUtils.getString("OrderHistory_VVIP_cancel"));
                        btnCancel.setText(LanguageUtils.getString("OrderHistory_VVIP_confirm"));
                    }
                })
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment dialog, int action) {
                        // Every action dismisses the dialog, but only 407 goes on to send the
                        // cancel request.
                        dialog.dismiss();
                        // 407: 确认取消订单
                        if (action == 407) {
                            cancelOrder();
                        }
                    }
                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    private void cancelOrder() {
        HttpRequest request = new HttpRequest(ApiUrls.orderCancelUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String json) {
                try {
                    // Any failure while parsing or handling the response is caught below, logged
                    // and dropped, so the page stays as it was.
                    BaseResponseEntity result = JSON.parseObject(json, BaseResponseEntity.class);
                    String state = result.getState();
                    String note = result.getNote();
                    // Only state "11" counts as a successful cancel: it notifies listeners
                    // (OrderHistoryActivity refreshes on this message) and reloads this page.
                    // Otherwise, a needLogin result logs the user out and goes to the guide
                    // screen.
                    if ("11".equals(state)) {
                        MsgEvent msgEvent = new MsgEvent();
                        msgEvent.setMsg("Order_User_Callback");
                        EventBus.getDefault().post(msgEvent);

                        //刷新界面
                        loadOrderDetail();
                    } else if (result.isNeedLogin()) {
                        LoginUtils.logoutAndGoToGuide(MeetGreetOrderDetailActivity.this, "needLogin");
                    }
                    // The note alert and the action below run whatever the state was, so a
                    // successful cancel can also show a note or open a page.
                    if (!TextUtils.isEmpty(note)) {
                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
                    }
                    BaseResponseEntity.ActionInfo action = result.getAction();
                    if (action != null) {
                        String type = action.getType();
                        String url = action.getUrl();
                        boolean isClose = action.isClose();
                        // A "web" action opens the url in a page without a title bar, passing the
                        // server's close flag. A "logout" action logs the user out, and any other
                        // type is ignored.
                        if ("web".equals(type)) {
                            openWebPage(url, isClose);
                        } else if ("logout".equals(type)) {
                            LoginUtils.logout(MeetGreetOrderDetailActivity.this);
                        }
                    }
                } catch (Exception e) {
                    TaggedLogger.logWarning("MeetGreetOrderDetailActivity", "-------Exception =" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 无网络
                OrderNavigator.openNoInternetPage(MeetGreetOrderDetailActivity.this);
            }

            @Override
            public void onBusinessError(String response, String message) {
                // Base handling runs first, and a non-empty message is then shown as an alert.
                super.onBusinessError(response, message);
                if (!TextUtils.isEmpty(message)) {
                    OrderNavigator.showAlertDialog(getSupportFragmentManager(), message);
                }
            }
        });
    }

    /**
     * 无标题跳转url
     */
    private void openWebPage(String url, boolean isClose) {
        Bundle bs = new Bundle();
        bs.putString("url", url);
        bs.putBoolean("isClose", isClose);
        bs.putString("from", "");
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bs);
    }

    /**
     * 反馈
     */
    private void openFeedback() {
        Bundle bs = new Bundle();
        bs.putString("orderNo", orderNo);
        bs.putString("from", "MeetGreetOrderDetailActivity");
        ActivityNavigator.startActivityWithBundle(this, WriteFeedbackActivity.class, bs);
    }

    /**
     * 设置订单详情
     */
    private void renderOrder(String json) {
        // Any parse or view error is printed and swallowed, leaving the earlier content in place.
        try {
            // An empty body renders nothing, even though onSuccess has already made the layouts
            // visible.
            if (!TextUtils.isEmpty(json)) {
                order = JSON.parseObject(json, MeetGreetOrderEntity.class);
                if (null == order) return;

                tvStatus.setText(order.getStatus());

                // An empty or missing list skips the call, so the layout keeps whatever rows it
                // already had. Order rows bold their last row, and passenger rows never do.
                if (null != order.getOrderDetails() && order.getOrderDetails().size() > 0) {
                    addInfoRows(order.getOrderDetails(), orderLayout, R.layout.item_limousine_order, true);
                }

                if (null != order.getPassengerDetails() && order.getPassengerDetails().size() > 0) {
                    addInfoRows(order.getPassengerDetails(), passengerLayout, R.layout.item_limousine_order, false);
                }

                // bottomLayout is shown when either button is allowed and hidden only when neither
                // is. For example, allowCancel false with allowFeedback true leaves it visible
                // with only the feedback button.
                if (order.isAllowCancel()) {
                    cancelButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
                if (order.isAllowFeedback()) {
                    feedbackButton.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    feedbackButton.setVisibility(View.GONE);
                }
                if (!order.isAllowCancel() && !order.isAllowFeedback()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                ViewUtils.showTips(this, order.getNotes(), noteLayout, tvTitleNotes);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRetry(View view) {
        super.onRetry(view);
        // Retry reloads the detail, and loadOrderDetail itself shows the loading view.
        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also serves as the first load, since initData does not fetch. Because it runs on
        // every resume, the page refreshes after returning from the feedback or web screens.
        loadOrderDetail();
    }
}
