/*
 * Shows the review step of a meet-and-greet booking. On start it sends the booking details held in
 * MeetGreetCache to the server, and the returned JSON fills the passenger rows, order rows, cost
 * breakdown and total. initView registers with EventBus and binds the views, then initData builds
 * the clickable service note and sends the request. A success reveals the content and the bottom
 * bar, and an error swaps in the no-internet view, whose retry sends the request again while no
 * load has succeeded. The bottom bar toggles between a collapsed total and an expanded breakdown,
 * Pay Now passes the server's order number to payment, and a "meet_greet_pay_success" event closes
 * the screen.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.en.ksa.entity.MeetGreetDataInfo;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.FlightInfoEntity;
import com.lantavo.en.ksa.net.entity.MeetGreetReviewOrderEntity;
import com.lantavo.en.ksa.net.entity.VoucherEntity;
import com.lantavo.en.ksa.ui.ReviewOrderStepView;
import com.lantavo.en.ksa.ui.dialog.NetworkErrorDialog;
import com.lantavo.en.ksa.ui.popup.ErrorToast;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

import app.font.ColoredSpan;
import app.font.TaggedSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeetGreetReviewOrderActivity extends BaseActivity {

    private LinearLayout meetGreetLayout,
            totalLayout,
            passengerInfoLayout,
            meetGreetInfoLayout,
            addressLayout;
    private LinearLayout allDataLayout,
            buttonLayout,
            fromToLayout;
    private RelativeLayout bottomLayout, contentLayout;
    private TextView priceText,
            totalPriceText,
            totalText,
            currencyText,
            noteText,
            txtTotal,
            passengerDetailsText,
            payNowText;
    private ImageView bottomArrow, dropdownIcon;
    private ErrorToast popupDialog;
    private NoInternetView noInternetView;
    private ScrollView noInternetScroll;
    /**
     * Set only by the request callbacks: true after a successful load, false after an error. The
     * no-internet retry callback checks it, so a retry never re-sends once data has arrived.
     */
    private boolean dataLoaded;
    private LinearLayout orderInfoLayout, meetGreetViewLayout, passengerViewLayout;

    private ImageView translucentBg;
    private ReviewOrderStepView stepView;
    private String pendingText = "";

    /**
     * Filled from the loaded order; it stays empty until a request succeeds, and noteClickListener
     * ignores taps while it is empty.
     */
    private String serviceUrl = "";

    private FrameLayout voucherFrame;
    private Button useVoucherButton;
    private final int defaultMode = 1;
    /**
     * Sent to voucher selection as the current choice; -1 is the value it starts with.
     */
    private long selectedId = -1;
    /**
     * Holds -1 until the first successful load copies the order total into it. Later loads do not
     * overwrite it, so voucher selection always receives the first total this screen received.
     */
    double totalAmount = -1;
    private String orderNo = "";
    private String orderTypeCode = "";
    private VoucherEntity.Voucher voucher;
    /**
     * Parsed server response; Pay Now does nothing while it is null or has no order number.
     */
    private MeetGreetReviewOrderEntity orderEntity;

    /**
     * The service note's span is tagged with R.id.tag_service, and this callback maps that tag to
     * opening the service page.
     */
    private ColoredSpan.ClickCallback noteClickListener = view -> {
        switch ((int) view.getTag()) {
            case R.id.tag_service:
                if (TextUtils.isEmpty(serviceUrl)) return;
                openServiceWebPage();
                break;
        }
    };

    /**
     * Clears the container first, so a repeated load replaces the rows instead of duplicating
     * them. It then inflates one key/value row per non-null entry, in list order, using the given
     * item layout, and adds it to the container.
     */
    private void populateCommonRows(List<MeetGreetReviewOrderEntity.CommonBean> commonList, LinearLayout parentLayout, int layoutResId) {
        parentLayout.removeAllViews();

        for (int i = 0; i < commonList.size(); i++) {
            MeetGreetReviewOrderEntity.CommonBean common = commonList.get(i);
            if (common == null) continue;

            View itemView = LayoutInflater.from(this).inflate(layoutResId, null);

            TextView keyView = itemView.findViewById(R.id.tv_key);
            TextView valueView = itemView.findViewById(R.id.tv_value);

            keyView.setText(common.getLabel());
            valueView.setText(common.getValue());

            parentLayout.addView(itemView);
        }
    }


    /**
     * Rebuilds the cost breakdown in meetGreetLayout, one row per non-null entry, showing label,
     * price and currency. When a voucher is held, the row whose label is exactly "voucher" shows
     * getVoucherLabel() instead. For example, currency "USD" and face value 20 give "USD 20 "
     * followed by the translated voucher word.
     */
    private void populateTotalRows(List<MeetGreetReviewOrderEntity.TotalListBean> totalList) {
        meetGreetLayout.removeAllViews();
        boolean useVoucher = (voucher != null);

        for (int i = 0; i < totalList.size(); i++) {
            MeetGreetReviewOrderEntity.TotalListBean total = totalList.get(i);
            if (total == null) continue;

            View itemView = LayoutInflater.from(this).inflate(R.layout.item_meet_greet_order_cost, null);

            TextView labelView = itemView.findViewById(R.id.tv_label);
            TextView priceView = itemView.findViewById(R.id.tv_price);
            TextView currencyView = itemView.findViewById(R.id.tv_currency);
            ImageView noteIcon = itemView.findViewById(R.id.img_note);

            String label = (useVoucher && "voucher".equals(total.getLabel()))
                    ? getVoucherLabel()
                    : total.getLabel();

            labelView.setText(label);
            priceView.setText(total.getPrice());
            currencyView.setText(total.getCoinType());

            // The note icon appears only for rows that carry notes; rows without notes hide it.
            if (!TextUtils.isEmpty(total.getNotes())) {
                noteIcon.setVisibility(View.VISIBLE);
            } else {
                noteIcon.setVisibility(View.GONE);
            }

            ReviewOrderActivityAspect.wrapClickListener(itemView, v -> {
                // The listener checks the notes again because it is attached to every row,
                // including rows with no notes.
                if (!TextUtils.isEmpty(total.getNotes())) {
                    NetworkErrorDialog dialog = new NetworkErrorDialog(MeetGreetReviewOrderActivity.this);
                    dialog.getTitleView().setText(total.getLabel());
                    dialog.getContentView().setText(total.getNotes());
                }
            });


            meetGreetLayout.addView(itemView);
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_review_order;
    }

    @Override
    protected void initData() {
        // initData reads views such as noteText and stepView, so it relies on bindViews having run
        // in initView beforehand.
        setTitle("MeetGreet_ReviewOrder_title");
        stepView.setStep1(this);

        // Note的Highlight处理
        String highlightText = MyApplication.translate("MeetGreet_ReviewOrder_serviceNotePart2");
        // The span covers the whole middle part of the note, so the entire translated part 2 is
        // the tappable link, with plain parts 1 and 3 around it, each joined by a single space.
        SpannableString spannableString = new SpannableString(highlightText);
        TaggedSpan serviceSpan = new TaggedSpan(this, R.id.tag_service);
        serviceSpan.setCallback(noteClickListener);
        spannableString.setSpan(serviceSpan, 0, highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A transparent highlight stops the TextView tinting the link while it is pressed.
        noteText.setHighlightColor(Color.TRANSPARENT);
        noteText.setText(MyApplication.translate("MeetGreet_ReviewOrder_serviceNotePart1") + " ");
        noteText.append(spannableString);
        noteText.append(" " + MyApplication.translate("MeetGreet_ReviewOrder_serviceNotePart3"));
        // Without LinkMovementMethod, touches on the TextView would not reach the span, and its
        // callback would never fire.
        noteText.setMovementMethod(LinkMovementMethod.getInstance());

        passengerDetailsText.setText(MyApplication.translate("MeetGreet_ReviewOrder_guestDetails"));
        payNowText.setText(MyApplication.translate("MeetGreet_ReviewOrder_PayNow"));

        // The request is sent from initData, after the views exist, because its callbacks change
        // their visibility.
        requestMeetGreetInfo();
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregister in onDestroy; onEventMainThread receives
        // events only between the two.
        EventBus.getDefault().register(this);
        bindViews();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_bottom:
            case R.id.iv_bg_translucent:
            case R.id.ll_order_info:
                // The arrow, the dimmed background and the order-info bar all run the same toggle,
                // so any of them expands or collapses the breakdown.
                toggleOrderDetails();
                break;
            case R.id.tv_pay_now:
                onPayNowClick();
                break;
            case R.id.ll_use_voucher:
                onUseVoucherClick();
                break;
            default:
                break;
        }
    }

    private void onPayNowClick() {
        // The order number comes from the server response, so Pay Now has no effect before a
        // successful load.
        if (orderEntity != null && !TextUtils.isEmpty(orderEntity.getOrderNo())) {
            OrderNavigator.openPaymentMethod(this,
                    orderEntity.getOrderNo(),
                    "MeetGreetReviewOrderActivity");
        }
    }

    private String getAirportName(MeetGreetDataInfo data) {
        // Product mode 1 takes the airport from flight.getFlightArrAirport(); any other mode takes
        // it from getFlightDepAirport().
        int mode = data.getProductDetail().getMode();
        FlightInfoEntity.FlightResultBean.FlightInfo flight = data.getFlight();
        return (mode == 1) ? flight.getFlightArrAirport() : flight.getFlightDepAirport();
    }

    private String getTerminalName(MeetGreetDataInfo data) {
        int mode = data.getProductDetail().getMode();
        // Mode 1 sends an empty terminal; other modes send the flight's terminal.
        return (mode == 1) ? "" : data.getFlight().getFlightTerminal();
    }

    /**
     * 获取优惠券信息
     */
    private String getVoucherLabel() {
        // Returns an empty string when no voucher is held.
        String label = "";
        if (voucher != null) {
            label = voucher.getCurrency() + " " + voucher.getFaceValue() + " " + MyApplication.translate("V2.4_Voucher_voucher");
        }
        return label;
    }

    private void openServiceWebPage() {
        Bundle bundle = new Bundle();
        // The web screen reads the page address under "url" and the icon to show for going back
        // under "backIcon".
        bundle.putString("url", serviceUrl);
        bundle.putInt("backIcon", R.drawable.icon_btn_close);
        ActivityNavigator.startActivityWithBundle(this,
                WebWithoutTitleBarActivity.class,
                bundle);
    }

    /**
     * Any exception while parsing or filling views is caught and printed, and the screen then
     * keeps whatever it showed before. Each list section is made visible and filled only when the
     * response includes that list.
     */
    private void showOrderData(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                orderEntity = JSON.parseObject(json, MeetGreetReviewOrderEntity.class);

                if (orderEntity != null) {
                    if (orderEntity.getPassengerList() != null) {
                        passengerViewLayout.setVisibility(View.VISIBLE);
                        populateCommonRows(orderEntity.getPassengerList(), passengerInfoLayout, R.layout.item_limousine_order);
                    }

                    if (orderEntity.getOrderList() != null) {
                        meetGreetViewLayout.setVisibility(View.VISIBLE);
                        populateCommonRows(orderEntity.getOrderList(), meetGreetInfoLayout, R.layout.item_limousine_order);
                    }

                    if (orderEntity.getTotalList() != null) {
                        populateTotalRows(orderEntity.getTotalList());
                    }

                    // "##0.00" always gives two decimals, at least one integer digit and no
                    // grouping: 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
                    String totalPrice = UiFormatUtils.createDecimalFormat("##0.00").format(orderEntity.getTotalPrice());
                    if (totalAmount == -1) {
                        totalAmount = orderEntity.getTotalPrice();
                    }

                    // The collapsed bar shows the currency and amount together, while the expanded
                    // total shows them in separate views.
                    priceText.setText(orderEntity.getCoinType() + " " + totalPrice);
                    totalPriceText.setText(totalPrice);
                    currencyText.setText(orderEntity.getCoinType());

                    serviceUrl = orderEntity.getServiceUrl();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindViews() {
        meetGreetLayout = findViewById(R.id.ll_meet_greet);
        totalLayout = findViewById(R.id.ll_total);
        addressLayout = findViewById(R.id.ll_address);
        priceText = findViewById(R.id.tv_price);
        totalPriceText = findViewById(R.id.tv_total_price);
        noteText = findViewById(R.id.tv_note);
        totalText = findViewById(R.id.tv_total);
        currencyText = findViewById(R.id.tv_currency);
        passengerDetailsText = findViewById(R.id.tv_passenger_details);
        passengerInfoLayout = findViewById(R.id.ll_passenger_info);
        meetGreetInfoLayout = findViewById(R.id.ll_meet_greet_info);
        allDataLayout = findViewById(R.id.ll_all_data);
        bottomLayout = findViewById(R.id.rel_bottom);

        buttonLayout = findViewById(R.id.ll_button);
        bottomArrow = findViewById(R.id.iv_bottom);
        bottomArrow.setOnClickListener(this);
        dropdownIcon = findViewById(R.id.iv_dropdown);
        txtTotal = findViewById(R.id.txt_total);
        txtTotal.setText(MyApplication.translate("MeetGreet_ReviewOrder_headerTotalTitle"));

        totalText.setText(MyApplication.translate("MeetGreet_ReviewOrder_Total"));
        payNowText = findViewById(R.id.tv_pay_now);
        payNowText.setOnClickListener(this);
        stepView = findViewById(R.id.review_order_step_view);

        orderInfoLayout = findViewById(R.id.ll_order_info);
        orderInfoLayout.setOnClickListener(this);

        fromToLayout = findViewById(R.id.ll_from_to_view);
        meetGreetViewLayout = findViewById(R.id.ll_meet_greet_view);
        passengerViewLayout = findViewById(R.id.ll_passenger_view);

        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(new NoInternetView.ClickCallback() {
            @Override
            public void onClickCallback(View view) {
                // A retry sends a new request only while no load has succeeded.
                if (!dataLoaded) {
                    requestMeetGreetInfo();
                }
            }
        });

        translucentBg = findViewById(R.id.iv_bg_translucent);
        translucentBg.setOnClickListener(this);
        contentLayout = findViewById(R.id.rel_content);
        noInternetScroll = findViewById(R.id.sv_no_internet);

        // voucher
        voucherFrame = findViewById(R.id.fl_voucher);
        useVoucherButton = findViewById(R.id.btn_user_voucher);
        useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
        View showVoucherView = findViewById(R.id.ll_use_voucher);
        // The voucher row's click goes through ReviewOrderActivityAspect with this activity as the
        // listener, so it ends up in onClick under R.id.ll_use_voucher.
        ReviewOrderActivityAspect.wrapClickListener(showVoucherView, this);
    }

    private void requestMeetGreetInfo() {
        // Without cached booking data the method returns before any request is made, and the views
        // keep their layout defaults.
        MeetGreetDataInfo meetGreetDataInfo = MeetGreetCache.getMeetGreetDataInfo();
        if (meetGreetDataInfo == null) return;
        String flightDate = meetGreetDataInfo.getFlightDate();
        String flightTime = meetGreetDataInfo.getFlightTime();

        // Only the date part of the cached flight date is kept, and serviceTime then joins it to
        // the cached flight time with a space.
        String time = UiFormatUtils.convertDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd",
                flightDate);
        // 请求接口
        HttpRequest request = new HttpRequest(ApiUrls.vvipSaveUrl);
        request.addParam("airportCode", meetGreetDataInfo.getAirportEntity().getAirportCode());
        request.addParam("type", meetGreetDataInfo.getServiceType());
        request.addParam("personNum", meetGreetDataInfo.getNumOfPassenger() + "");
        request.addParam("id", meetGreetDataInfo.getProductDetail().getId() + "");
        request.addParam("flightNo", meetGreetDataInfo.getFlight().getFlightNo());
        request.addParam("serviceTime", time + " " + flightTime);
        request.addParam("remarks", meetGreetDataInfo.getNotes());
        request.addParam("email", meetGreetDataInfo.getPassengerEntity().getEmail());
        request.addParam("fullName", meetGreetDataInfo.getPassengerEntity().getFullName());
        // The cached country code is stored without a plus sign, so one is added here: "44" is
        // sent as "+44".
        request.addParam("countryCode", "+" + meetGreetDataInfo.getPassengerEntity().getCountyCode());
        request.addParam("mobileNumber", meetGreetDataInfo.getPassengerEntity().getMobileNumber());
        request.addParam("terminal", getTerminalName(meetGreetDataInfo));
        request.addParam("airportName", getAirportName(meetGreetDataInfo));
        HttpClient.send(request, new KsaHttpCallback<String>(this, true) {
                    @Override
                    public void onSuccess(String json) {
                        dataLoaded = true;
                        bottomLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.VISIBLE);
                        noInternetScroll.setVisibility(View.GONE);
                        // The voucher frame is hidden on each successful load.
                        voucherFrame.setVisibility(View.GONE);

                        TaggedLogger.logInfo("MeetGreetReviewOrderActivity", json);
                        showOrderData(json);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean intercept) {
                        super.onError(throwable, intercept);
                        dataLoaded = false;
                        // The content and the bottom bar are hidden so the no-internet view, whose
                        // retry calls this method again, is the only thing shown.
                        bottomLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        noInternetScroll.setVisibility(View.VISIBLE);
                    }
                }
        );
    }

    private void onUseVoucherClick() {
        Bundle bundle = new Bundle();
        // The voucher screen receives the order type, the current selection and the total. Both
        // numbers are -1 if no data has loaded yet.
        bundle.putString("orderType", "meetngreet");
        bundle.putLong("selectedId", selectedId);
        bundle.putDouble("totalAmount", totalAmount);
        ActivityNavigator.startActivityWithBundle(this, VoucherSelectActivity.class, bundle);
    }

    private void toggleOrderDetails() {
        // The visibility of priceText serves as the toggle state. When it is visible the bar is
        // collapsed, and a tap expands it by showing the breakdown, the total section, the dimmed
        // background and the arrow. The else branch reverses every one of these.
        if (priceText.getVisibility() == View.VISIBLE) {
            priceText.setVisibility(View.GONE);
            meetGreetLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            translucentBg.setVisibility(View.VISIBLE);
            bottomArrow.setVisibility(View.VISIBLE);
            dropdownIcon.setSelected(true);
            txtTotal.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            meetGreetLayout.setVisibility(View.GONE);
            totalLayout.setVisibility(View.GONE);
            translucentBg.setVisibility(View.GONE);
            bottomArrow.setVisibility(View.GONE);
            dropdownIcon.setSelected(false);
            txtTotal.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        TaggedLogger.logInfo("MeetGreetReviewOrderActivity", "------>onEventMainThread =" + event.getMsg());
        String msg = event.getMsg();
        // The only message handled is "meet_greet_pay_success", which closes this screen; every
        // other message is ignored.
        switch (msg) {
            case "meet_greet_pay_success":
                finish();
                break;
        }
    }

    // Runs the base class onCreate
    final void origin$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // onCreate does not call super directly; the aspect receives the bundle and is expected to
        // run origin$onCreate, which is the only path here to the base class onCreate, so
        // removing that hand-off skips base initialisation such as layout inflation and
        // initView/initData.
        ReviewOrderActivityAspect.logOnCreate(this, bundle);
    }
}
