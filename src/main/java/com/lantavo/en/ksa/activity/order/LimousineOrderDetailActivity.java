/*
 * Shows one limousine order: each resume or retry fetches the order named by the "orderNo" intent
 * extra. The JSON reply is parsed into a LimousineOrderEntity and fills the status, detail rows,
 * passenger rows, notes and the cancel and feedback buttons. Cancelling needs the confirmation
 * dialog, then a cancel request; a state "11" reply posts an EventBus message and reloads the
 * detail. The same reply may also show a note dialog, open a web page or log the user out.
 * initData writes to views that initView looks up, so the base class must run initView first.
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
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.LimousineOrderEntity;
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

public class LimousineOrderDetailActivity extends BaseActivity {

    private TextView statusView, statusTitleView, passengerTitleView, notesTitleView;
    private Button cancelButton, feedbackButton;
    private LinearLayout orderLayout, passengerLayout, noteLayout, dataLayout;
    private RelativeLayout bottomLayout;
    /**
     * Read once in initData and sent with the detail request, the cancel request and the feedback
     * screen; if the extra is missing it stays null and is passed on as null.
     */
    private String orderNo;
    /**
     * Holds the last successfully parsed reply; it is replaced on every load and stays null until
     * the first one parses.
     */
    private LimousineOrderEntity orderEntity;

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_limousine;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        setTitle("OrderCenter_OrderHistoryDesc_Limousine_title");
        statusTitleView.setText(MyApplication.translate("OrderHistory_Limousine_Status"));
        passengerTitleView.setText(MyApplication.translate("Limousine_PassengerDetails_title"));
        cancelButton.setText(MyApplication.translate("OrderDetail_cancel"));
        feedbackButton.setText(MyApplication.translate("OrderHistoryDetail_share"));
        notesTitleView.setText(MyApplication.translate("OrderHistoryDescView_notes_title"));
    }

    @Override
    protected void initView() {
        statusView = findViewById(R.id.tv_status);
        passengerTitleView = findViewById(R.id.txt_title_passenger_detail);
        statusTitleView = findViewById(R.id.tv_title_status);
        notesTitleView = findViewById(R.id.txt_title_notes);
        orderLayout = findViewById(R.id.ll_order);
        passengerLayout = findViewById(R.id.ll_passenger_info);
        noteLayout = findViewById(R.id.ll_note);
        bottomLayout = findViewById(R.id.rel_bottom);
        dataLayout = findViewById(R.id.ll_data);
        cancelButton = findViewById(R.id.btn_cancel_booking);
        cancelButton.setOnClickListener(this);
        feedbackButton = findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; ids other than the two buttons are ignored here.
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

    @Override
    public void onRetry(View v) {
        super.onRetry(v);
        // The retry view comes from the loading helper shown on error, so retrying just repeats
        // the same detail request.
        loadOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than once covers the first display and every return from the
        // feedback or web screens, so a changed status is picked up.
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The loader stays up until the reply: success hides it, an error replaces it with the
        // no-internet view.
        mLoadMaster.showLoading();
        HttpRequest request = new HttpRequest(ApiUrls.limoOrderDetailPageUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String data) {
                mLoadMaster.hideAll();
                dataLayout.setVisibility(View.VISIBLE);
                showOrderDetail(data);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Both sections are hidden so content from an earlier successful load is not left
                // visible under the no-internet view.
                bottomLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.GONE);
                super.onError(e, isOnCallback);
                mLoadMaster.showNoInternet();
            }
        });
    }

    /**
     * Parse failures are caught and only printed, so the screen keeps its previous rows while the
     * loader is already hidden and dataLayout visible.
     */
    private void showOrderDetail(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                orderEntity = JSON.parseObject(response, LimousineOrderEntity.class);
                if (orderEntity != null) {

                    // 显示订单的状态
                    statusView.setText(orderEntity.getStatus());
                    // 显示订单的详情信息
                    if (orderEntity.getOrderDetails() != null && orderEntity.getOrderDetails().size() > 0) {
                        // With true the row at the list's last index is drawn bold; passenger rows
                        // below pass false and stay plain.
                        fillDetailRows(orderEntity.getOrderDetails(), orderLayout, R.layout.item_limousine_order, true);
                    }

                    // 显示乘客信息
                    if (orderEntity.getPassengerDetails() != null && orderEntity.getPassengerDetails().size() > 0) {
                        fillDetailRows(orderEntity.getPassengerDetails(), passengerLayout, R.layout.item_limousine_order, false);
                    }

                    // 判断是否有取消的按钮
                    if (orderEntity.isAllowCancel()) {
                        cancelButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setVisibility(View.GONE);
                    }

                    // 判断是否有意见反馈的按钮
                    if (orderEntity.isAllowFeedback()) {
                        feedbackButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        feedbackButton.setVisibility(View.GONE);
                    }

                    // When neither is allowed the bar is hidden; this also undoes nothing else,
                    // since only these branches and the error path change bottomLayout.
                    if (!orderEntity.isAllowCancel() && !orderEntity.isAllowFeedback()) {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    ViewUtils.showTips(this, orderEntity.getNotes(), noteLayout, notesTitleView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the container first so repeated loads from onResume do not stack duplicate rows. Rows
     * that are null or have an empty value are skipped. The bold test uses the index in the full
     * list, not among shown rows: with three rows where the third has an empty value, rows 0 and 1
     * appear and neither is bold.
     */
    private void fillDetailRows(List<LimousineOrderEntity.CommonBean> rows, LinearLayout layout, int res, boolean changeBold) {
        layout.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            LimousineOrderEntity.CommonBean commonBean = rows.get(i);
            if (commonBean != null && !TextUtils.isEmpty(commonBean.getValue())) {
                // Inflated with a null parent, so the item root's layout_ attributes are not
                // applied when it is added to the container.
                View layoutView = LayoutInflater.from(this).inflate(res, null);
                TextView tv_key = layoutView.findViewById(R.id.tv_key);
                TextView tv_value = layoutView.findViewById(R.id.tv_value);
                tv_key.setText(commonBean.getLabel());
                tv_value.setText(commonBean.getValue());
                if (i == rows.size() - 1 && changeBold) {
                    TextPaint paint = tv_key.getPaint();
                    TextPaint paint1 = tv_value.getPaint();
                    //加粗
                    paint.setFakeBoldText(true);
                    paint1.setFakeBoldText(true);
                }

                layout.addView(layoutView);
            }
        }
    }

    // 取消订单
    private void cancelOrder() {
        HttpRequest request = new HttpRequest(ApiUrls.limoOrderCancelUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String data) {
                try {
                    BaseResponseEntity entity = JSON.parseObject(data, BaseResponseEntity.class);
                    // A null parse result throws here and lands in the catch below, so none of the
                    // later steps run.
                    String state = entity.getState();
                    String note = entity.getNote();
                    // State "11" is handled as a successful cancel. Other listeners get
                    // "Order_User_Callback" and this screen reloads to show the new status.
                    if ("11".equals(state)) { // 取消订单发送通知
                        MsgEvent msgEvent = new MsgEvent();
                        msgEvent.setMsg("Order_User_Callback");
                        EventBus.getDefault().post(msgEvent);
                        loadOrderDetail();
                    } else if (entity.isNeedLogin()) {
                        LoginUtils.logoutAndGoToGuide(LimousineOrderDetailActivity.this, "needLogin");
                    }

                    // The note is shown whatever the state, so both success and failure messages
                    // from the server reach the user.
                    if (!TextUtils.isEmpty(note)) {
                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
                    }

                    //行为处理
                    BaseResponseEntity.ActionInfo actionInfo = entity.getAction();
                    // The action runs after the note dialog is queued. "web" opens a page with the
                    // server's close flag, "logout" logs out without the guide step, and any other
                    // type is ignored.
                    if (actionInfo != null) {
                        String type = actionInfo.getType();
                        String url = actionInfo.getUrl();
                        boolean isClose = actionInfo.isClose();
                        if ("web".equals(type)) {
                            // 打开网页
                            openWebPage(url, isClose);
                        } else if ("logout".equals(type)) {
                            // 退出登录
                            LoginUtils.logout(LimousineOrderDetailActivity.this);
                        }
                    }
                } catch (Exception e) {
                    // Only the exception message is logged with the class tag; the user sees no
                    // dialog for a malformed reply.
                    TaggedLogger.logWarning(LimousineOrderDetailActivity.this.TAG, "-------Exception =" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                // Unlike the detail load, a failed cancel opens a separate no-internet screen
                // instead of the inline loader view.
                OrderNavigator.openNoInternetPage(LimousineOrderDetailActivity.this);
            }
        });
    }

    // 打开网页
    private void openWebPage(String url, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "");
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    // 打开反馈页面
    private void openFeedback() {
        Bundle bundle = new Bundle();
        // The feedback screen gets only the order number; it does not receive the parsed entity.
        bundle.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(this, WriteFeedbackActivity.class, bundle);
    }

    /**
     * Builds a message-only confirmation dialog; the cancel request is sent only after the user
     * confirms.
     */
    public void showCancelDialog() {
        DialogCommon.newInstance()
                .withViewCreateListener(new DtViewCreateListener() {
                    @Override
                    public void onViewCreated(@Nullable Window window, View root, TextView tvTitle, TextView tvMsg, Button btn, Button rightBtn, ConstraintLayout dialogRootCl) {
                        super.onViewCreated(window, root, tvTitle, tvMsg, btn, rightBtn, dialogRootCl);
                        // The title is hidden and the root gets 25dp of padding on every side,
                        // converted to pixels for the current screen density.
                        tvTitle.setVisibility(View.GONE);
                        int padding = DensityUtils.dp2px(root.getContext(), 25.0F);
                        dialogRootCl.setPadding(padding, padding, padding, padding);
                        tvMsg.setText(LanguageUtils.getString("OrderHistory_Limousine_cancelOrder"));
                        btn.setText(LanguageUtils.getString("OrderHistory_Limousine_cancel"));
                        rightBtn.setText(LanguageUtils.getString("OrderHistory_Limousine_confirm"));
                    }
                })
                .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                    @Override
                    public void onAction(DialogFragment fragment, int actionId) {
                        // Every action dismisses the dialog first; only action id 407 goes on to
                        // send the cancel request.
                        fragment.dismiss();
                        if (actionId == 407) {
                            cancelOrder();
                        }
                    }
                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * Runs just the base class onCreate with the saved state, without the tracing call made in
     * onCreate below.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate does nothing itself beyond passing this activity and the saved state to
        // LimousineOrderDetailAop.traceOnCreate.
        LimousineOrderDetailAop.traceOnCreate(this, savedInstanceState);
    }
}
