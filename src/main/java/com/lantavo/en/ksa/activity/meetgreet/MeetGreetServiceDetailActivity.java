/*
 * Shows one meet-and-greet service product, chosen by the "id" extra, and lets the user pick a
 * passenger count before booking. initData reads the id, and loadDetail fetches the product, fills
 * the header, item list and cost texts, then calls loadPrice with the count bar's amount. That
 * first price call is what fades out the loading overlay. Later count changes from CountBar call
 * loadPrice again, which commits the new count on success and reverts it on failure. Booking
 * copies the count, unit price and loaded detail into MeetGreetCache before opening the
 * fill-detail screen, and a pay-success event on EventBus closes this page.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.ServiceDetailEntity;
import com.lantavo.en.ksa.ui.CountBar;
import com.lantavo.en.ksa.ui.ListSpacingDecoration;
import com.lantavo.en.ksa.ui.StrikeTextLayout;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.LevelBar;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.GlideUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.ViewAnimUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import app.font.FontManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetGreetServiceDetailActivity extends BaseActivity implements CountBar.OnCountChangeListener, NoInternetView.ClickCallback {
    private String serviceId;
    private LevelBar levelBar;
    private ImageView serviceTypeImage;
    private RecyclerView recyclerView;
    private TextView batchMoneyText;
    private TextView batchNumText;
    private RelativeLayout costLayout;
    private com.lantavo.en.ksa.activity.meetgreet.MeetGreetServiceDetailActivity.ServiceItemAdapter itemAdapter;
    /**
     * Backing list owned by itemAdapter. loadDetail clears and refills this same instance, so it
     * must not be reassigned.
     */
    private List<ServiceDetailEntity.DetailBean.ApplyItemsBean> applyItems = new ArrayList<>();
    private String batchMoney;
    private String currencyType;
    private TextView totalPriceText;
    private TextView totalPriceDiscountText;
    private CountBar countBar;
    /**
     * Message shown by onLimitReached. It stays empty until the detail response supplies one.
     */
    private String tip = "";
    private NoInternetView noInternetView;
    private LinearLayout dialogView;
    /**
     * Null until a response with a non-null detail arrives. saveBookingInfo refuses to save while
     * it is null.
     */
    private ServiceDetailEntity.DetailBean detail;
    private TextView additionalGuestText;
    private TextView apersonCostText;

    /**
     * Without extras, serviceId stays null.
     */
    private void readExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            serviceId = extras.getString("id");
        }
    }

    /**
     * Asks the server for the total price for personCount passengers. showDialog is true only for
     * the first call, from loadDetail. That call owns the overlay fade-out and shows errors in the
     * inline no-internet view, while count-change calls report errors through showNetErrorDialog.
     */
    private void loadPrice(final int personCount, final boolean showDialog) {
        final HttpRequest r = new HttpRequest(ApiUrls.vvipPriceUrl);
        r.addParam("id", serviceId);
        r.addParam("personCount", personCount + "");
        // Inside the callback, showDialog names the callback's own field (the opposite).
        final boolean initialLoad = showDialog;
        HttpClient.send(r, new KsaHttpCallback<String>(this, !showDialog) {
            @Override
            public void onSuccess(final String response) {
                // An empty response changes nothing: the count is neither committed nor reverted,
                // and no error is shown.
                if (!TextUtils.isEmpty(response)) {
                    noInternetView.setVisibility(View.GONE);
                    try {
                        // 请求单价成功,设置计数
                        countBar.refreshAmountText();

                        // price is required, so a missing key makes getString throw and lands in
                        // the catch. originPrice and discount default to empty strings.
                        final JSONObject result = new JSONObject(response);
                        final String price = result.getString("price");
                        final String originPrice = result.has("originPrice") ? result.getString("originPrice") : "";
                        final String discount = result.has("discount") ? result.getString("discount") : "";
                        totalPriceText.setText(price);
                        // A non-empty discount shows originPrice and discount as a strike-through
                        // span using the two color resources. Otherwise the discount view is
                        // hidden.
                        if (!TextUtils.isEmpty(discount)) {
                            totalPriceDiscountText.setVisibility(View.VISIBLE);
                            totalPriceDiscountText.setText(StrikeTextLayout.buildStrikeSpan(
                                    originPrice, discount, ContextCompat.getColor(MeetGreetServiceDetailActivity.this, R.color.txt_changecards_gray),
                                    ContextCompat.getColor(MeetGreetServiceDetailActivity.this, R.color.color_2d354c)));
                        } else {
                            totalPriceDiscountText.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // Undoes the amount committed above, since the displayed price no longer
                        // matches it.
                        countBar.revertAmount();
                        e.printStackTrace();
                        showError(initialLoad);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Only the initial load fades the overlay that loadDetail raised; count-change
                // requests never raise it.
                if (initialLoad) ViewAnimUtils.fadeOut(dialogView);
            }

            @Override
            public void onError(final Throwable throwable, final boolean isOnCallingThread) {
                super.onError(throwable, isOnCallingThread);
                if (initialLoad) noInternetView.setVisibility(View.VISIBLE);
                // 请求单价失败,恢复计数
                countBar.revertAmount();
                // With initialLoad true, this targets the inline no-internet view again. Otherwise
                // a dialog appears and the page stays visible.
                showError(initialLoad);
            }
        });
    }

    /**
     * Forces the overlay visible at full alpha before each load, since earlier loads end by fading
     * it out.
     */
    private void loadDetail() {
        dialogView.setVisibility(View.VISIBLE);
        dialogView.setAlpha(1);
        noInternetView.setVisibility(View.GONE);
        final HttpRequest r = new HttpRequest(ApiUrls.vvipDetailUrl);
        r.addParam("id", serviceId);
        HttpClient.send(r, new KsaHttpCallback<String>(this, false) {
            @Override
            public void onSuccess(final String response) {
                if (!TextUtils.isEmpty(response)) {
                    noInternetView.setVisibility(View.GONE);
                    // Old items are dropped before parsing so that a reload does not append
                    // duplicates.
                    applyItems.clear();

                    final ServiceDetailEntity serviceDetailEntity = JSON.parseObject(response, ServiceDetailEntity.class);

                    // The maximum passenger count from the response caps the count bar.
                    countBar.setLimitAmount(serviceDetailEntity.getMaxNum());
                    tip = serviceDetailEntity.getTip();
                    detail = serviceDetailEntity.getDetail();
                    if (detail != null) {
                        // 图标
                        GlideUtils.loadImage(MeetGreetServiceDetailActivity.this, detail.getImgUrl(), serviceTypeImage);
                        // 名称
                        mTvTitle.setText(detail.getLevelname());
                        applyItems.addAll(detail.getApplyItems());
                        batchMoney = detail.getBatchMoney();
                        currencyType = detail.getCurrencyType();
                        // The price request is sent before the remaining views are filled. On this
                        // path, its onFinished hides the overlay, not this method.
                        loadPrice(countBar.getAmount(), true);
                        // 星级
                        levelBar.setLevel(detail.getLevel());
                        itemAdapter.notifyDataSetChanged();
                        batchMoneyText.setText(batchMoney);
                        // 人数
                        detail.getBatchNum();
                        final String batchTip = detail.getBatchTip();
                        batchNumText.setText(batchTip);
                        // The extra-guest cost row appears only when apersonCost is non-empty.
                        if (!TextUtils.isEmpty(detail.getApersonCost())) {
                            // 伴行接送机显示
                            costLayout.setVisibility(View.VISIBLE);
                            apersonCostText.setText(detail.getApersonCost());
                            additionalGuestText.setText(detail.getApersonTip());
                        }
                    } else {
                        // With no detail there is no price request, so the overlay has to be faded
                        // here.
                        ViewAnimUtils.fadeOut(dialogView);
                    }
                } else {
                    ViewAnimUtils.fadeOut(dialogView);
                }
            }

            @Override
            public void onError(final Throwable throwable, final boolean isOnCallingThread) {
                super.onError(throwable, isOnCallingThread);
                // Detail failures always use the inline no-internet view, whose retry calls
                // loadDetail again.
                noInternetView.setVisibility(View.VISIBLE);
                ViewAnimUtils.fadeOut(dialogView);
            }
        });
    }

    /**
     * Does nothing while the detail has not loaded, because saveBookingInfo then returns false.
     */
    private void openFillDetail() {
        final boolean isSaved = saveBookingInfo();
        if (isSaved) {
            ActivityNavigator.startActivity(this, MeetGreetFillDetailActivity.class);
        }
    }

    /**
     * Posts MSG_TITLE_HOME_CLICK for subscribers and closes this screen.
     */
    private void goHome() {
        MsgEvent msgEvent = new MsgEvent();
        msgEvent.setMsg("MSG_TITLE_HOME_CLICK");
        EventBus.getDefault().post(msgEvent);
        finish();
    }

    /**
     * 保存订单信息
     */
    private boolean saveBookingInfo() {
        // Stores detail.getBatchMoney() as the unit price, the same value shown in batchMoneyText.
        // The count is read from the bar at the moment of the tap.
        if (detail != null) {
            final int amount = countBar.getAmount();
            MeetGreetCache.setNumOfPassenger(amount);
            MeetGreetCache.setUnitPrice(detail.getBatchMoney());
            MeetGreetCache.setProductDetail(detail);
            return true;
        }
        return false;
    }

    /**
     * true puts the inline no-internet view over the page; false shows the inherited network error
     * dialog.
     */
    private void showError(boolean flag) {
        if (flag) {
            noInternetView.setVisibility(View.VISIBLE);
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * Calls the superclass onCreate directly, skipping this class's override that routes through
     * ServiceDetailActivityAspect.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleBar) {
        // The button is inflated without attaching so that the title bar's layout params are
        // created. They are then pinned to the parent's top, bottom and end, since 0 is
        // ConstraintLayout's parent id.
        final ImageButton imageButton = (ImageButton) getLayoutInflater().inflate(R.layout.btn_home, titleBar, false);
        imageButton.setOnClickListener(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageButton.getLayoutParams();
        params.topToTop = 0;
        params.bottomToBottom = 0;
        params.endToEnd = 0;
        titleBar.addView(imageButton, params);
    }

    @Override
    public void onLimitReached(final int limit) {
        // Shows the tip received with the detail. Before the detail loads, this is an empty
        // string.
        OrderNavigator.showAlertDialog(getSupportFragmentManager(), tip);
    }

    /**
     * Passing false keeps the overlay hidden and routes price errors to a dialog.
     */
    @Override
    public void onCountChanged(final int number) {
        // 数量变化,请求价格
        loadPrice(number, false);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_service_detail;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // readExtras must run first because loadDetail sends serviceId.
        readExtras();
        loadDetail();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. Events arrive on the main thread in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        serviceTypeImage = findViewById(R.id.iv_service_detail_type);
        levelBar = findViewById(R.id.lb_service_detail);
        levelBar.setLevelText(MyApplication.translate("MeetGreet_MeetAssist_Level"));
        recyclerView = findViewById(R.id.rv_service_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingDecoration(1, Color.GRAY));
        batchMoneyText = findViewById(R.id.tv_batch_money);
        batchMoneyText.setTypeface(FontManager.getMontserratBold());
        batchNumText = findViewById(R.id.tv_batch_num);
        costLayout = findViewById(R.id.rl_cost);
        additionalGuestText = findViewById(R.id.tv_additional_guest);
        apersonCostText = findViewById(R.id.tv_aperson_cost);
        apersonCostText.setTypeface(FontManager.getMontserratBold());
        final TextView passengerText = findViewById(R.id.tv_passenger);
        passengerText.setText(MyApplication.translate("MeetGreet_ProductionDetails_PassengerNo"));
        final TextView priceText = findViewById(R.id.tv_price);
        priceText.setText(MyApplication.translate("MeetGreet_ProductionDetails_Price"));
        final TextView bookNowText = findViewById(R.id.tv_meet_greet_book);
        bookNowText.setOnClickListener(this);
        bookNowText.setText(MyApplication.translate("MeetGreet_MeetAssist_BookItNow"));
        totalPriceText = findViewById(R.id.tv_total_price);
        totalPriceDiscountText = findViewById(R.id.tv_total_price_discount);
        totalPriceText.setTypeface(FontManager.getMontserratBold());
        countBar = findViewById(R.id.cb_meet_greet_detail);
        countBar.setOnCountChangeListener(this);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(this);
        // The adapter holds the applyItems instance itself, which loadDetail later refills in
        // place.
        itemAdapter = new ServiceItemAdapter(applyItems);
        recyclerView.setAdapter(itemAdapter);
        dialogView = findViewById(R.id.dialog_view);
        dialogView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_33));
    }

    @Override
    public void onClick(final View v) {
        // The base class handles the click first. Ids not listed fall through to the empty
        // default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imb_home://返回首页
                goHome();
                break;
            case R.id.tv_meet_greet_book://book it now
                openFillDetail();
                break;
            default:
        }
    }

    @Override
    public void onClickCallback(final View v) {
        // A retry reloads the whole product, which in turn requests the price again.
        loadDetail();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The aspect runs the original onCreate, timing it and logging the intent extras
        ServiceDetailActivityAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        TaggedLogger.logWarning("MeetGreetServiceDetailActivity", "------>onEventMainThread =" + event.getMsg());
        String msg = event.getMsg();
        // Only the pay-success message closes this page, so it does not stay behind after booking.
        switch (msg) {
            case "meet_greet_pay_success":
                finish();
                break;
            default:
        }
    }

    private class ServiceItemAdapter extends BaseQuickAdapter<ServiceDetailEntity.DetailBean.ApplyItemsBean, BaseViewHolder> {
        public ServiceItemAdapter(List<ServiceDetailEntity.DetailBean.ApplyItemsBean> data) {
            super(R.layout.item_service_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceDetailEntity.DetailBean.ApplyItemsBean item) {
            if (item != null) {
                final String name = item.getName();
                final String imgUrl = item.getUrl();
                GlideUtils.loadImage(mContext, imgUrl, (ImageView) helper.itemView.findViewById(R.id.iv_item_service_detail));
                final TextView itemText = helper.itemView.findViewById(R.id.tv_item_service_detail);
                itemText.setText(name);
            }
        }
    }
}
