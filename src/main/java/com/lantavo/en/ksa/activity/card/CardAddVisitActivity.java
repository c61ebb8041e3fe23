/*
 * Lets the user pick how many visits to buy for a card, shows the per-visit price and the running
 * total, and submits the purchase. initView binds the views, and initData, which writes the card
 * number and starts loadPointPrice, needs it to have run first. loadPointPrice fills pointPrice
 * and currencySymbol, which updateAmount shares. The plus and minus buttons edit the count held as
 * text in visitNumText, and the continue button sends an order whose number opens the payment
 * screen. A pay-success event on EventBus finishes the screen.
 */
package com.lantavo.en.ksa.activity.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.ChargePointEntity;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.PointPriceEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.dpviews.ContextToggleListener;
import com.lantavo.intlapp.dpviews.NoInternetView;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.TextFormatUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardAddVisitActivity extends BaseActivity {

    private TextView cardNumberText;
    private TextView unitPriceText;
    private TextView visitNumText;
    private TextView amountText;
    private TextView cardNumberLabel, unitPriceLabel, totalAmountText, titleTipsText;
    private LinearLayout contentLayout, errorLayout;
    private NoInternetView noInternetView;
    /**
     * Card passed under the "cardInfo" extra; initData reads its code and notes without a null
     * check, so the extra must be present.
     */
    private DragonCardEntity dragonCard;
    /**
     * Value of the "from" extra, forwarded to the payment screen with the order number.
     */
    private String sourceFrom;
    /**
     * Price of one visit; stays 0 until a price response arrives, and at 0 updateAmount shows a
     * zero total.
     */
    private double pointPrice = 0;
    private LinearLayout tipsLayout;

    /**
     * Holds the real super.onCreate; the hook in AopAspects calls it so creation can be
     * timed.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_card_add_visit;
    }

    @Override protected boolean hasTitleBar() {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        AopAspects.hookOnCreate(this, savedInstanceState);
    }

    @Override protected void initData() {
        dragonCard = (DragonCardEntity) getIntent().getSerializableExtra("cardInfo");
        sourceFrom = getIntent().getStringExtra("from");

        cardNumberText.setText(TextFormatUtils.formatWithSpaces(dragonCard.getDragoncode()));

        loadPointPrice();

        ViewUtils.showTips(
                this, dragonCard.getAdd_visit_note(), tipsLayout, titleTipsText);
    }

    @Override protected void initView() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the screen exists.
        EventBus.getDefault().register(this);

        cardNumberText = findViewById(R.id.tv_card_number);
        // The card number is clickable, but onClick has no case for its id, so only super.onClick
        // handles it.
        cardNumberText.setOnClickListener(this);
        // onToggle(this, false) is only sent when the bound view implements ContextToggleListener.
        if (cardNumberText instanceof ContextToggleListener) {
            ((ContextToggleListener) cardNumberText).onToggle(this, false);
        }

        unitPriceText = findViewById(R.id.tv_card_unit_price);
        visitNumText = findViewById(R.id.txt_visit_num);
        amountText = findViewById(R.id.tv_card_amount);

        cardNumberLabel = findViewById(R.id.card_number);
        unitPriceLabel = findViewById(R.id.card_unit_price);
        totalAmountText = findViewById(R.id.tv_card_total_amount);
        Button continueBtn = findViewById(R.id.btn_continue);
        continueBtn.setEnabled(true);
        continueBtn.setOnClickListener(this);
        AopAspects.hookOnClick(findViewById(R.id.btn_minus), this);
        AopAspects.hookOnClick(findViewById(R.id.btn_plus), this);

        titleTipsText = findViewById(R.id.txt_title_tips);
        tipsLayout = findViewById(R.id.linear_Tips);

        contentLayout = findViewById(R.id.ll_Content);
        errorLayout = findViewById(R.id.ll_Error);

        noInternetView = findViewById(R.id.view_no_internet);
        // Retry only reloads the price; it does not resend a failed order.
        noInternetView.setClickCallback(view -> loadPointPrice());
        // 设置多语言
        LanguageUtils.setTexts(new TextView[] {
                        cardNumberLabel,
                        unitPriceLabel,
                        totalAmountText,
                        titleTipsText,
                        continueBtn
                },
                new String[] {
                        "Lounge_AddVisit_cardNumberTitle",
                        "memberplanBack_pervisit",
                        "Lounge_AddVisit_total",
                        "Lounge_AddVisit_notesTitle",
                        "Lounge_AddVisit_continueBtn"
                });
        setTitle("Lounge_AddVisit_navigationTitle");
    }

    /**
     * 购买点数订单
     */
    private void submitPointsOrder() {
        // amountText is written only by the price callbacks and updateAmount; while it is empty,
        // no order is sent.
        if (TextUtils.isEmpty(amountText.getText().toString().trim())) {
            return;
        }
        String visiNum = visitNumText.getText().toString().trim();
        HttpRequest request = new HttpRequest(ApiUrls.chargePointUrl);
        request.addParam("dragoncode", dragonCard.getDragoncode());
        // The count goes out as the displayed text, not parsed, so it matches what the user sees.
        request.addParam("point", visiNum);
        HttpClient.send(
                request,
                new KsaHttpCallback<String>(CardAddVisitActivity.this) {
                    @Override
                    public void onSuccess(String body) {
                        // The order number comes from a ChargePointEntity parsed from the body; if
                        // it is empty, nothing further happens and no message is shown.
                        String orderNo = JSON.parseObject(body, ChargePointEntity.class).getOrderNo();
                        if (!TextUtils.isEmpty(orderNo)) {
                            // sourceFrom travels with the order number to the payment screen.
                            OrderNavigator.openPaymentMethod(CardAddVisitActivity.this, orderNo, sourceFrom);
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isParseError) {
                        super.onError(error, isParseError);
                        // 如果没有成功,那么显示错误提示
                        errorLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                });
    }

    /** 获取点数单价 */
    private void loadPointPrice() {
        // 调用加载点数价格的接口
        HttpClient.send(
                new HttpRequest(ApiUrls.pointPriceUrl),
                new KsaHttpCallback<String>(CardAddVisitActivity.this) {
                    @Override
                    public void onSuccess(String body) {

                        // Success reverses an earlier failure by hiding the error layout and
                        // showing the form again.
                        errorLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                        PointPriceEntity entity = JSON.parseObject(body, PointPriceEntity.class);
                        // A null entity leaves the form visible with prices unchanged.
                        if (entity != null) {
                            // 显示点数单价
                            currencySymbol = entity.getSymbol();
                            // pointPrice and currencySymbol are kept in fields because
                            // updateAmount reuses them on every count change.
                            pointPrice = Double.valueOf(entity.getPointPrice());
                            // A zero price skips formatting: with symbol S, both fields read "S
                            // 0.00".
                            if (pointPrice == 0) {
                                unitPriceText.setText(currencySymbol + " 0.00");
                                amountText.setText(currencySymbol + " 0.00");
                            } else {
                                try {
                                    String price =
                                            currencySymbol
                                                    + " "
                                                    + UiFormatUtils.formatAmount(pointPrice, Locale.ENGLISH);
                                    unitPriceText.setText(price);
                                    // The total is the unit price times the count currently shown.
                                    updateAmount();
                                } catch (Exception e) {
                                    // If formatting fails, the unit price and total keep their
                                    // earlier text.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error, boolean isParseError) {
                        super.onError(error, isParseError);
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Set only by the price response; updateAmount prefixes it to every total.
     */
    private String currencySymbol;
    /** 访问次数的最小值 */
    private final int defaultMode = 1;

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click before the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                submitPointsOrder();
                break;
            case R.id.btn_minus:
                // Each count change is followed by updateAmount so the total tracks the count.
                decreaseVisitNum();
                updateAmount();
                break;
            case R.id.btn_plus:
                increaseVisitNum();
                updateAmount();
                break;
        }
    }

    /** 计算总金额 */
    private void updateAmount() {
        try {
            // Covers both a free price and a price not yet loaded.
            if (pointPrice == 0) {
                amountText.setText(currencySymbol + " 0.00");
                return;
            }
            int visitNum = Integer.parseInt(visitNumText.getText().toString().trim());
            // For example, a price of 25.5 with 3 visits gives 76.5, passed to formatAmount with
            // Locale.ENGLISH.
            Double totalAmount = pointPrice * visitNum;
            amountText.setText(
                    currencySymbol + " " + UiFormatUtils.formatAmount(totalAmount, Locale.ENGLISH));
        } catch (Exception e) {
            // A count that cannot be parsed leaves the previous total shown.
            e.printStackTrace();
        }
    }

    /** 减少数量 */
    private void decreaseVisitNum() {
        try {
            int visitNum = Integer.parseInt(visitNumText.getText().toString().trim());
            // Stops at the minimum: from 2 the count drops to 1, and at 1 a further press changes
            // nothing.
            if (visitNum == defaultMode) {
                return;
            }
            visitNumText.setText(String.valueOf(visitNum - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 增加数量 */
    private void increaseVisitNum() {
        try {
            int visitNum = Integer.parseInt(visitNumText.getText().toString().trim());
            // No upper limit is applied to the count.
            visitNum += 1;
            visitNumText.setText(String.valueOf(visitNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + msgEvent.getMsg());
        // Only "add_visit_pay_success" is acted on; CardAddVisitSuccessActivity posts it when
        // opened from MainActivity.
        switch (msgEvent.getMsg()) {
            case "add_visit_pay_success":
                // finish closes this screen once the payment flow reports success.
                finish();
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
