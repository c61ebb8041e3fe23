/*
 * Shows a limousine order's review page before payment. It fetches the order by the uuid in the
 * launching intent, parses the JSON into LimousineReviewOrderEntity, and fills the address,
 * passenger, service and cost rows and the total. The voucher flow opens VoucherSelectActivity and
 * stores the chosen or removed voucher in fields. It then asks the same order-details URL for the
 * order again, by order number and voucher id, and bindOrder redraws the repriced result. Payment
 * and voucher refresh both read orderEntity, so they depend on a first load that succeeded.
 * EventBus registration runs from initView to onDestroy, and a "limousine_pay_success" message
 * closes the page.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.voucher.VoucherSelectActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.LimousineReviewOrderEntity;
import com.lantavo.en.ksa.net.entity.VoucherEntity;
import com.lantavo.en.ksa.ui.ReviewOrderStepView;
import com.lantavo.en.ksa.ui.dialog.NetworkErrorDialog;
import com.lantavo.en.ksa.ui.popup.ErrorToast;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import app.font.ColoredSpan;
import app.font.TaggedSpan;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LimousineReviewOrderActivity extends BaseActivity {

    private LinearLayout costDetailLayout, totalLayout, addressLayout, passengerInfoLayout, limousineInfoLayout, orderInfoLayout, fromToLayout, limousineViewLayout, passengerViewLayout, buttonLayout, allDataLayout;
    private RelativeLayout bottomLayout,contentLayout;
    private Button payNowButton, useVoucherButton;
    private ImageView bottomArrow, dropdownIcon, translucentBackground;
    private TextView priceText, noteText, totalText, currencyText, totalPriceText, passengerDetailsText, totalHeaderText;
    private ReviewOrderStepView stepView;
    /**
     * Filled from the "uuid" intent extra in initData and sent only by the first load; voucher
     * refreshes use the order number instead.
     */
    private String uuid = "";
    private String termsUrl = "";
    private final int mode = 1;
    private LimousineReviewOrderEntity orderEntity;
    private boolean loaded;
    private NoInternetView noInternetView;
    private ScrollView noInternetScroll;
    private VoucherEntity.Voucher selectedVoucher; //选择的现金券
    /**
     * -1 means not set yet; bindOrder fills it from the first total only, so later discounted
     * totals never replace it, and the voucher picker always gets the undiscounted price as
     * totalAmount.
     */
    private double originalTotal = -1; //原订单总价，不可变
    /**
     * Prepared in the picker result callback and applied only after a refresh succeeds: the first
     * goes to the toast, the second to the voucher button.
     */
    private String voucherDiscountText = "", voucherButtonText = ""; //现金券省去金额单位，状态

    /**
     * -1 is the no-voucher marker; refreshOrderWithVoucher then sends an empty voucherid instead
     * of a number.
     */
    private long selectedVoucherId = -1;   // 选择的现金券id，传空请求此处置为-1
    private ErrorToast errorToast;

    /**
     * Handles taps on the tagged span built in initData; only the tag_service tag acts, and the
     * terms page opens only once bindOrder has stored a non-empty termsUrl, so earlier taps are
     * ignored.
     */
    private ColoredSpan.ClickCallback tagClickListener = new ColoredSpan.ClickCallback() {
        @Override
        public void onClickCallback(View v) {
            int type = (int) v.getTag();
            // click service,open in app web
            if (type == R.id.tag_service) {
                if (TextUtils.isEmpty(termsUrl)) {
                    return;
                }
                openTermsPage();
            }
        }
    };

    /**
     * Clears the container first so that a second bind, such as after a voucher refresh, replaces
     * rows instead of appending. It inflates resId once per non-null bean; that layout must
     * contain tv_key and tv_value, and null entries add no row.
     */
    private void fillInfoRows(List<LimousineReviewOrderEntity.CommonBean> list, LinearLayout vg, int resId) {
        vg.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final LimousineReviewOrderEntity.CommonBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            // With a null parent the item root's layout_ attributes are not applied; addView then
            // gives the row the container's default layout params.
            View v = LayoutInflater.from(this).inflate(resId, null);
            TextView tvKey = v.findViewById(R.id.tv_key);
            TextView tvValue = v.findViewById(R.id.tv_value);
            tvKey.setText(bean.getLabel());
            tvValue.setText(bean.getValue());
            vg.addView(v);
        }
    }

    /**
     * Rebuilds the cost rows the same way as fillInfoRows. A row's label is swapped only when a
     * voucher is selected and the row label is exactly "voucher"; with currency SAR and face value
     * 50 it reads "SAR 50 " plus the translated voucher word.
     */
    private void fillCostDetails(List<LimousineReviewOrderEntity.CostDetailBean> list) {
        costDetailLayout.removeAllViews();
        boolean noVoucher = selectedVoucher == null;
        for (int i = 0; i < list.size(); i++) {
            final LimousineReviewOrderEntity.CostDetailBean bean = list.get(i);
            if (bean == null) {
                continue;
            }
            View v = LayoutInflater.from(this).inflate(R.layout.item_limousine_order_cost, null);
            TextView tvLabel = v.findViewById(R.id.tv_label);
            TextView tvPrice = v.findViewById(R.id.tv_price);
            TextView tvCurrency = v.findViewById(R.id.tv_currency);
            ImageView imgNode = v.findViewById(R.id.img_note);
            tvLabel.setText(noVoucher || !("voucher".equals(bean.getLabel())) ? bean.getLabel() : getVoucherText());
            tvPrice.setText(bean.getValue());
            // Each row's currency comes from orderEntity, which bindOrder assigns before calling
            // this method.
            tvCurrency.setText(orderEntity.getCurrency());
            // The note icon is shown only when the row has notes, which matches the click handler
            // below returning early without notes.
            if (!TextUtils.isEmpty((bean.getNotes()))) {
                imgNode.setVisibility(View.VISIBLE);
            } else {
                imgNode.setVisibility(View.GONE);
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty((bean.getNotes()))) {
                        return;
                    }
                    // The dialog takes the row label as its title and the row notes as its
                    // content.
                    NetworkErrorDialog warningDialog = new NetworkErrorDialog(LimousineReviewOrderActivity.this);
                    warningDialog.getTitleView().setText(bean.getLabel());
                    warningDialog.getContentView().setText(bean.getNotes());
                }
            });
            costDetailLayout.addView(v);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_review_order;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // The argument is a translation key, like the keys passed to MyApplication.translate
        // below.
        setTitle("Limousine_ReviewOrder_title");
        stepView.setStep1(this);
        uuid = getIntent().getStringExtra("uuid");
        String str = MyApplication.translate("Limousine_ReviewOrder_serviceNotePart2");
        // The terms note is built as part1, a space, the clickable part2, a space, then part3.
        SpannableString termSpan = new SpannableString(str);
        TaggedSpan serviceTag = new TaggedSpan(this, R.id.tag_service);
        serviceTag.setCallback(tagClickListener);
        // The span covers the whole of part2, so any character of it triggers tagClickListener.
        termSpan.setSpan(serviceTag, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A highlight color of 0 is fully transparent, so tapping the link leaves no colored
        // flash.
        noteText.setHighlightColor(0);
        noteText.setText(MyApplication.translate("Limousine_ReviewOrder_serviceNotePart1") + " ");
        noteText.append(termSpan);
        noteText.append(" " + MyApplication.translate("Limousine_ReviewOrder_serviceNotePart3"));
        // LinkMovementMethod is what passes touch events to the clickable span; without it the
        // terms text would not react.
        noteText.setMovementMethod(LinkMovementMethod.getInstance());
        passengerDetailsText.setText(MyApplication.translate("Limousine_PassengerDetails_title"));
        payNowButton.setText(MyApplication.translate("Limousine_ReviewOrder_PayNow"));
        loadOrderDetail();
    }


    @Override
    protected void initView() {
        // Registered before the views are bound; onDestroy unregisters to balance this call.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay_now: //立即支付
                payOrder();
                break;
            case R.id.ll_use_voucher: //使用现金券
                selectVoucher();
                break;
            // The arrow, the order-info row and the translucent backdrop all toggle the same cost
            // panel.
            case R.id.iv_bottom:
            case R.id.ll_order_info:
            case R.id.iv_bg_translucent:
                toggleDetails();
                break;
        }
    }

    /**
     * 选择现金券
     */
    private void selectVoucher() {
        // Passes the order type, the current voucher id (-1 when none) and the undiscounted
        // originalTotal, so the picker checks vouchers against the full price.
        Bundle bundle = new Bundle();
        bundle.putString("orderType", "limousine");
        bundle.putLong("selectedId", selectedVoucherId);
        bundle.putDouble("totalAmount", originalTotal);
        int requestCode = 888;
        ActivityNavigator.startActivityForResultWithBundle(this, VoucherSelectActivity.class, bundle, requestCode,
                new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
                        // Cancelled results and other request codes change nothing. RESULT_OK with
                        // null data means the voucher was removed, and the removal message is
                        // built from the old voucher before it is cleared. Otherwise the voucher
                        // comes from the "voucher_name" extra. Both paths end by refreshing the
                        // order.
                        if (requestCode1 == requestCode && resultCode == RESULT_OK) {
                            if (data == null) {
                                if (selectedVoucher != null) {
                                    voucherDiscountText = selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + MyApplication.translate("V2.4_VouchersVC_Remove_part"); //已移除*
                                }
                                selectedVoucherId = -1;
                                selectedVoucher = null;
                                voucherButtonText = MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher");
                            } else {
                                selectedVoucher = (VoucherEntity.Voucher) data.getSerializableExtra("voucher_name");
                                selectedVoucherId = selectedVoucher.getId();
                                voucherDiscountText = selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + MyApplication.translate("V2.4_VouchersVC_Applied_part"); //已应用*
                                voucherButtonText = getVoucherText();
                            }
                            refreshOrderWithVoucher();
                        }
                    }
                });
    }

    /**
     * Returns an empty string when no voucher is selected; with one it gives, for example, "SAR 50
     * " plus the translated voucher word.
     */
    private String getVoucherText() {
        if (selectedVoucher != null) {
            return selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + " " + MyApplication.translate("V2.4_Voucher_voucher");
        }
        return "";
    }

    /**
     * 现金券应用或解除后,刷新订单
     */
    private void refreshOrderWithVoucher() {
        // Uses the same URL as loadOrderDetail but keys the request on the current order's number,
        // so it relies on orderEntity from an earlier load. A voucher id of 123 is sent as "123"
        // and -1 as an empty string.
        HttpRequest request = new HttpRequest(ApiUrls.limoOrderDetailsUrl);
        request.addParam("orderNo", orderEntity.getOrderNo());
        request.addParam("voucherid", (selectedVoucherId != -1) ? ("" + selectedVoucherId) : "");
        HttpClient.execute(request, new KsaHttpCallback<String>(this,true) {
            @Override
            public void onSuccess(String data) {
                // Rebinding comes before the button text and toast, so the user sees the discount
                // message over prices that are already repriced; the log line reads the first
                // total entry.
                noInternetScroll.setVisibility(View.GONE);
                bindOrder(data);
                useVoucherButton.setText(voucherButtonText);
                showMessageDialog(voucherDiscountText);
                TaggedLogger.logWarning(TAG, "订单总价 -->" + orderEntity.getTotal().get(0).getValue());
            }

            @Override
            public void onError(Throwable throwable, boolean isOnSuccessCalled) {
                super.onError(throwable, isOnSuccessCalled);
                noInternetScroll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBusinessError(String statCode, String msg) {
                super.onBusinessError(statCode, msg);
                // Clears only the local selection, so the next picker launch and the next refresh
                // carry no voucher; the button and toast texts stay as they were.
                selectedVoucherId = -1;
                selectedVoucher = null;
            }
        });
    }

    /**
     * One ErrorToast is created lazily and reused for every message; onDestroy dismisses it.
     */
    private void showMessageDialog(String alertText) {
        if (errorToast == null) {
            errorToast = new ErrorToast(this);
        }
        errorToast.show(alertText);
    }

    private void onZeroPaymentOrder(String orderNo) {
    }

    private void payOrder() { //立即支付
        // Nothing happens until an order with a non-empty order number has been bound.
        if (orderEntity == null || TextUtils.isEmpty(orderEntity.getOrderNo())) {
            return;
        }
        if (selectedVoucher != null) {
            TaggedLogger.logWarning(TAG, "现金券id -->" + selectedVoucherId + ",总价 -->" + orderEntity.getTotal().get(0).getValue());
            // With a voucher, the first total is parsed as a number; "0.00" parses to 0.0 and
            // takes the zero-payment path.
            if (Double.parseDouble(orderEntity.getTotal().get(0).getValue()) == 0) {
                onZeroPaymentOrder(orderEntity.getOrderNo());
            }
        } else {
            // Without a voucher, the payment-method screen opens with the order number and this
            // class name as the caller tag.
            OrderNavigator.openPaymentMethod(this, orderEntity.getOrderNo(), "LimousineReviewOrderActivity");
        }
    }

    /**
     * The summary price's visibility serves as the panel state: visible means collapsed. Expanding
     * hides the summary price and header and shows the cost rows, total row, backdrop and arrow.
     * The dropdown icon's selected state switches its drawable.
     */
    private void toggleDetails() {
        if (priceText.getVisibility() == View.VISIBLE) {
            priceText.setVisibility(View.GONE);
            costDetailLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            translucentBackground.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.VISIBLE);
            dropdownIcon.setSelected(true);
            totalHeaderText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            costDetailLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            translucentBackground.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.GONE);
            dropdownIcon.setSelected(false);
            totalHeaderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * First load, keyed by uuid. Success sets loaded so the no-internet retry stops reloading; an
     * error hides the content and bottom bar and shows the retry view.
     */
    private void loadOrderDetail() {
        HttpRequest request = new HttpRequest(ApiUrls.limoOrderDetailsUrl);
        request.addParam("uuid", uuid);
        HttpClient.execute(request, new KsaHttpCallback<String>(this,true) {
            @Override
            public void onSuccess(String data) {
                loaded = true;
                bottomLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                noInternetScroll.setVisibility(View.GONE);
                bindOrder(data);
            }

            @Override
            public void onError(Throwable throwable, boolean isOnSuccessCalled) {
                super.onError(throwable, isOnSuccessCalled);
                bottomLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                noInternetScroll.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Parses the JSON with fastjson and fills only the sections whose lists are present. Any
     * exception, including a total that is not a number, is caught and printed, and views updated
     * before it keep their new values.
     */
    private void bindOrder(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                orderEntity = JSON.parseObject(data, LimousineReviewOrderEntity.class);
                if (orderEntity != null) {
                    if (orderEntity.getAddressDetail() != null) {
                        fromToLayout.setVisibility(View.VISIBLE);
                        fillInfoRows(orderEntity.getAddressDetail(), addressLayout, R.layout.item_limousine_order_address);
                    }
                    if (orderEntity.getPassengerDetail() != null) {
                        passengerViewLayout.setVisibility(View.VISIBLE);
                        fillInfoRows(orderEntity.getPassengerDetail(), passengerInfoLayout, R.layout.item_limousine_order);
                    }
                    if (orderEntity.getServiceDetail() != null) {
                        limousineViewLayout.setVisibility(View.VISIBLE);
                        fillInfoRows(orderEntity.getServiceDetail(), limousineInfoLayout, R.layout.item_limousine_order);
                    }
                    if (orderEntity.getCostDetail() != null) {
                        fillCostDetails(orderEntity.getCostDetail());
                    }
                    // The total is read from the first entry only; it must exist and be non-null
                    // before the labels are set.
                    if (orderEntity.getTotal() != null && orderEntity.getTotal().size() > 0 && orderEntity.getTotal().get(0) != null) {
                        totalText.setText(orderEntity.getTotal().get(0).getLabel());
                        totalPriceText.setText(orderEntity.getTotal().get(0).getValue());
                        // Produces the collapsed summary, for example "SAR 120.00".
                        priceText.setText(orderEntity.getCurrency() + " " + orderEntity.getTotal().get(0).getValue());
                        currencyText.setText(orderEntity.getCurrency());
                        // Stored only on the first successful bind, which keeps originalTotal at
                        // the undiscounted price through voucher refreshes.
                        if (originalTotal == -1) {
                            originalTotal = Double.parseDouble(orderEntity.getTotal().get(0).getValue());
                        }
                    }
                    // Assigned even when null; tagClickListener treats null and empty alike
                    // through TextUtils.isEmpty.
                    termsUrl = orderEntity.getTermsUrl();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the terms URL in the in-app web screen and passes a close icon as its back button.
     */
    private void openTermsPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", termsUrl);
        bundle.putInt("backIcon", R.drawable.icon_btn_close);
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }


    /**
     * Binds views by id and routes the arrow, pay button, order-info row and backdrop clicks to
     * onClick.
     */
    private void initViews() {
        costDetailLayout = findViewById(R.id.ll_limousine);
        totalLayout = findViewById(R.id.ll_total);
        addressLayout = findViewById(R.id.ll_address);
        priceText = findViewById(R.id.tv_price);
        totalPriceText = findViewById(R.id.tv_total_price);
        noteText = findViewById(R.id.tv_note);
        totalText = findViewById(R.id.tv_total);
        currencyText = findViewById(R.id.tv_currency);
        passengerDetailsText = findViewById(R.id.tv_passenger_details);
        passengerInfoLayout = findViewById(R.id.ll_passenger_info);
        limousineInfoLayout = findViewById(R.id.ll_limousine_info);
        allDataLayout = findViewById(R.id.ll_all_data);
        bottomLayout = findViewById(R.id.rel_bottom);
        buttonLayout = findViewById(R.id.ll_button);
        bottomArrow = findViewById(R.id.iv_bottom);
        bottomArrow.setOnClickListener(this);
        dropdownIcon = findViewById(R.id.iv_dropdown);
        totalHeaderText = findViewById(R.id.txt_total);
        totalHeaderText.setText(MyApplication.translate("Limousine_ReviewOrder_headerTotalTitle"));
        payNowButton = findViewById(R.id.btn_pay_now);
        payNowButton.setOnClickListener(this);
        stepView = findViewById(R.id.review_order_step_view);
        orderInfoLayout = findViewById(R.id.ll_order_info);
        orderInfoLayout.setOnClickListener(this);
        fromToLayout = findViewById(R.id.ll_from_to_view);
        limousineViewLayout = findViewById(R.id.ll_limousine_view);
        passengerViewLayout = findViewById(R.id.ll_passenger_view);
        noInternetView = findViewById(R.id.view_no_internet);
        // Retry reloads only while no load has succeeded; after that, failed refreshes show the
        // same view but tapping it does nothing.
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                if (!loaded) {
                    loadOrderDetail();
                }
            }
        });
        translucentBackground = findViewById(R.id.iv_bg_translucent);
        translucentBackground.setOnClickListener(this);
        contentLayout=findViewById(R.id.rel_content);
        noInternetScroll=findViewById(R.id.sv_no_internet);
    }

    /**
     * Delivered on the main thread; "limousine_pay_success" is the only message acted on, and it
     * closes this page.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + msgEvent.getMsg());
        String msg = msgEvent.getMsg();
        switch (msg) {
            case "limousine_pay_success":
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initView, so a destroyed activity
        // receives no more events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (errorToast != null) {
            errorToast.dismiss();
        }
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReviewOrderActivityAspect.traceOnCreate(this, savedInstanceState);
    }
}
