/*
 * Shows a transfer order's details and lets the user cancel it. initData fetches the detail JSON
 * with a GET. The success callback toggles the cancel group, the driver/tips panel, the status,
 * the price summary, the detail cards and the notes, between showing the loading view and hiding
 * it. The cancel button opens a confirmation dialog. Confirming posts a cancel request, reloads
 * the details with the cancelled notice, and posts Order_User_Callback on the event bus. Failures
 * of the detail request switch the loading view to its no-network state, and onRetry reruns
 * initData.
 */
package com.lantavo.en.ksa.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CommonLabelValueEntity;
import com.lantavo.en.ksa.net.entity.GeteOrderDetailsEntity;
import com.lantavo.en.ksa.net.entity.LabelValueEntity;
import com.lantavo.en.ksa.net.entity.PubInfo;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import app.font.FontManager;

import java.util.List;

public class GeteOrderDetailsActivity extends BaseActivity {

    /**
     * Visible only when the reply marks the order as cancellable.
     */
    private Group group_cancel;
    private LinearLayout ll_notes;// 注意事项
    private LinearLayout ll_order_detail;
    /**
     * Shares fl_driver with tv_driver_note. The success callback always makes exactly one of the
     * two visible when the panel shows.
     */
    private LinearLayout ll_driver;

    private TextView tv_total;
    private TextView tv_total_fees;
    private TextView tv_fees_tips;
    private TextView tv_notes;
    private TextView tv_status_title;// 状态标题
    private TextView tv_status;
    private TextView tv_driver_note;
    /**
     * Wraps the price summary and is hidden when the reply has no pubInfo.
     */
    private View view_total_fees;
    private FrameLayout fl_driver;
    /**
     * Read in init from the intent and sent with both the detail request and the cancel request.
     */
    private String orderNo;

    /**
     * Rebuilds the driver rows, with a non-blank title inserted at index 0 of the list that
     * getList returned as a value-only row. Items with both label and value blank are skipped. A
     * blank label or value hides only that text view. Every index except 0 gets a 20dp top margin,
     * so if item 0 is skipped, the first visible row still has the margin. The caller only gets
     * here when getList is non-empty.
     */
    private void addDriverRows(GeteOrderDetailsEntity.DataBean.DriverBean bean) {
        ll_driver.removeAllViews();

        int marginTop = DensityUtils.dp2px(this, 20);
        List<LabelValueEntity> list = bean.getList();
        if (!TextUtils.isEmpty(bean.getTitle())) {
            list.add(0, new LabelValueEntity(null, bean.getTitle()));
        }

        for (int i = 0; i < list.size(); i++) {
            LabelValueEntity feeItem = list.get(i);
            String label = feeItem.getLabel();
            String value = feeItem.getValue();

            if (TextUtils.isEmpty(label) && TextUtils.isEmpty(value)) {
                continue;
            }

            // Inflated against ll_driver without attaching, so the root gets
            // LinearLayout.LayoutParams and the cast below holds.
            View view = getLayoutInflater().inflate(R.layout.item_label_value_bold, ll_driver, false);
            TextView tv_label = view.findViewById(R.id.tv_label);
            if (TextUtils.isEmpty(label)) {
                tv_label.setVisibility(View.GONE);
            } else {
                tv_label.setText(label);
            }

            TextView tv_value = view.findViewById(R.id.tv_value);
            if (TextUtils.isEmpty(value)) {
                tv_value.setVisibility(View.GONE);
            } else {
                tv_value.setText(value);
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (i != 0) {
                params.topMargin = marginTop;
            }
            ll_driver.addView(view, params);
        }
    }

    /**
     * On success, reloads the details with toShowCancel set and posts Order_User_Callback, so
     * subscribers on the event bus learn of the change.
     */
    private void cancelOrder() {
        HttpRequest request = new HttpRequest(ApiUrls.limoOrderCancelUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.post(request, new KsaHttpCallback<String>(this) {
            @Override
            public void onSuccess(String entity) {
                loadOrderDetails(true);
                EventBusUtils.postMessage("Order_User_Callback");
            }
        });
    }

    private void loadOrderDetails(boolean toShowCancel) {
        // The loading view stays up until hideAll on success, or until a null data bean or an
        // error switches it to no-network.
        mLoadMaster.showLoading();

        HttpRequest request = new HttpRequest(ApiUrls.newLimoOrderDetailUrl);
        request.addParam("orderNo", orderNo);
        HttpClient.get(request, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(String entity) {
                GeteOrderDetailsEntity data = JSON.parseObject(entity, GeteOrderDetailsEntity.class);
                GeteOrderDetailsEntity.DataBean bean = data.getData();
                // A reply without a data object is shown as the no-network state, so the user can
                // retry.
                if (bean == null) {
                    mLoadMaster.showNoInternet();
                    return;
                }

                // Only the reload after a successful cancel shows the notice, and it appears
                // before the views are refilled.
                if (toShowCancel) {
                    showCancelledTip();
                }

                // 是否可以取消订单
                group_cancel.setVisibility(bean.isCanCancel() ? View.VISIBLE : View.GONE);

                // The same 20 corner radius is passed both as this array and as its first element.
                float[] radiusArr = new float[]{20, 20, 20, 20};
                String tips = bean.getTips();
                GeteOrderDetailsEntity.DataBean.DriverBean driverBean = bean.getDriver();

                // With no tips and no driver, the whole panel is hidden. A driver with rows shows
                // the rows and hides the note. Any other case shows tips in the note. For example,
                // tips "x" with a driver whose list is empty shows "x", and a driver with an empty
                // list and no tips shows an empty note.
                if (TextUtils.isEmpty(tips) && driverBean == null) {
                    fl_driver.setVisibility(View.GONE);
                } else {
                    fl_driver.setVisibility(View.VISIBLE);
                    if (driverBean == null || CollectionUtils.isEmpty(driverBean.getList())) {
                        ll_driver.setVisibility(View.GONE);
                        tv_driver_note.setVisibility(View.VISIBLE);
                        tv_driver_note.setText(tips);
                    } else {
                        tv_driver_note.setVisibility(View.GONE);
                        ll_driver.setVisibility(View.VISIBLE);
                        addDriverRows(driverBean);
                    }
                }

                showStatus(bean);
                showPubInfo(bean);
                // Three cards: transfer detail one, transfer detail two, and the passenger detail
                // with its title.
                ViewUtils.addLabelValueViews(getLayoutInflater(), ll_order_detail, R.color.line_gray, radiusArr, radiusArr[0],
                        new CommonLabelValueEntity(bean.getTransferDetailOne()),
                        new CommonLabelValueEntity(bean.getTransferDetailTwo()),
                        new CommonLabelValueEntity(bean.getPassengerDetailTitle(), bean.getPassengerDetail()));

                // 注意事项
                String notes = bean.getNotes();
                // The notes label and their container are shown or hidden together, and fillTips
                // runs only for non-empty notes.
                if (TextUtils.isEmpty(notes)) {
                    tv_notes.setVisibility(View.GONE);
                    ll_notes.setVisibility(View.GONE);
                } else {
                    tv_notes.setVisibility(View.VISIBLE);
                    ll_notes.setVisibility(View.VISIBLE);
                    ViewUtils.fillTips(getLayoutInflater(), notes, ll_notes, null);
                }

                // hideAll runs last, after every section has been filled.
                mLoadMaster.hideAll();
            }

            @Override
            public void onError(Throwable e, boolean toast) {
                super.onError(e, toast);
                mLoadMaster.showNoInternet();
            }

            @Override
            public void onBusinessError(String code, String message) {
                super.onBusinessError(code, message);
                mLoadMaster.showNoInternet();
            }
        });
    }

    /**
     * The price line joins the currency and the price with two spaces, so currency "C" and price
     * 120 give "C  120".
     */
    private void showPubInfo(GeteOrderDetailsEntity.DataBean bean) {
        PubInfo pubInfo = bean.getPubInfo();
        if (pubInfo == null) {
            view_total_fees.setVisibility(View.GONE);
        } else {
            view_total_fees.setVisibility(View.VISIBLE);

            tv_total.setText(pubInfo.getTotalLabel());
            tv_total_fees.setText(pubInfo.getCurrency() + "  " + pubInfo.getPrice());
            tv_fees_tips.setText(pubInfo.getPriceTips());
        }
    }

    /**
     * A missing status hides both the title and the value.
     */
    private void showStatus(GeteOrderDetailsEntity.DataBean bean) {
        LabelValueEntity status = bean.getStatus();
        if (status != null) {
            tv_status_title.setVisibility(View.VISIBLE);
            tv_status_title.setText(status.getLabel());
            tv_status.setText(status.getValue());
        } else {
            tv_status_title.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the confirmation dialog: the title is hidden, the content gets 20dp padding, and the
     * text and fonts are localized. The action listener always dismisses the dialog first.
     */
    private void showCancelDialog() {
        DialogCommon.newInstance()
                .withViewCreateListener(new DtViewCreateListener() {
                    @Override
                    public void onViewCreated(Window window, View decorView, TextView tvTitle, TextView tvContent,
                                              Button dtCancel, Button dtConfirm, ConstraintLayout clContent) {
                        super.onViewCreated(window, decorView, tvTitle, tvContent, dtCancel, dtConfirm, clContent);

                        tvTitle.setVisibility(View.GONE);
                        int padding = DensityUtils.dp2px(decorView.getContext(), 20);
                        clContent.setPadding(padding, padding, padding, padding);

                        tvContent.setText(LanguageUtils.getString("transport_cancel_tips"));
                        dtConfirm.setText(LanguageUtils.getString("confirm"));
                        dtCancel.setTypeface(FontManager.getTypeface(0, android.graphics.Typeface.NORMAL));
                        dtConfirm.setTypeface(FontManager.getTypeface(0, android.graphics.Typeface.NORMAL));
                        dtConfirm.setBackgroundResource(R.drawable.bg_dialog_ok_r10);
                    }
                })
                .setOnActionListener((dialog, which) -> {
                    dialog.dismiss();
                    // Only action code 407 goes on to cancelOrder. Any other action just closes
                    // the dialog.
                    if (which == 407) {
                        cancelOrder();
                    }
                })
                .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * The notice text is the localized "transport_order_cancelled" string.
     */
    private void showCancelledTip() {
        OrderNavigator.showAlertDialog(getSupportFragmentManager(), LanguageUtils.getString("transport_order_cancelled"));
    }

    /**
     * Calls BaseActivity.onCreate directly. onCreate below does not call super, so this is this
     * class's only route to the superclass setup.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation is handed to GeteOrderDetailsAop.traceOnCreate with this activity and the saved
        // state.
        GeteOrderDetailsAop.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_order_details;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();

        // The order number is kept for both the detail request and the cancel request.
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    protected void initData() {
        super.initData();

        // The first load passes false, so no cancelled notice appears.
        loadOrderDetails(false);
    }

    @Override
    protected void initView() {
        mTvTitle.setText(LanguageUtils.getString("transport_order_detail_title"));
        tv_status = findViewById(R.id.tv_status);
        tv_status_title = findViewById(R.id.tv_status_title);
        tv_total = findViewById(R.id.tv_total);
        tv_total_fees = findViewById(R.id.tv_total_fees);
        view_total_fees = findViewById(R.id.view_total_fees);
        tv_fees_tips = findViewById(R.id.tv_fees_tips);
        tv_notes = findViewById(R.id.tv_notes);
        ll_order_detail = findViewById(R.id.ll_order_detail);
        ll_notes = findViewById(R.id.ll_notes);
        // The cancel button is passed to GeteOrderDetailsAop.hookOnClick together with this
        // activity. onClick below is where its id is handled.
        GeteOrderDetailsAop.hookOnClick(findViewById(R.id.btn_cancel), this);
        tv_driver_note = findViewById(R.id.tv_driver_note);
        fl_driver = findViewById(R.id.fl_driver);
        ll_driver = findViewById(R.id.ll_driver);
        group_cancel = findViewById(R.id.group_cancel);
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_cancel) {
            showCancelDialog();
        }
    }

    @Override
    public void onRetry(View v) {
        // Retries by rerunning initData, which reloads with toShowCancel false, so a retry never
        // shows the cancelled notice.
        super.onRetry(v);

        initData();
    }
}
