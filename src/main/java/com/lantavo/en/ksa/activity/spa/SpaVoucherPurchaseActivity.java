/*
 * Lets the user pick an amount of spa vouchers, shows the unit price times that amount, and starts
 * payment. initData requests the price. parsePriceInfo stores the point price and the currency
 * symbol and fills the price texts and notes, and from then on each picker change updates the
 * total through formatPrice. The continue button sends a single purchase of type "spa" and opens
 * the payment method screen with the returned order number. The activity stays registered on
 * EventBus until onDestroy and closes when a "spa_payment_success" message arrives.
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.SpaPriceEntity;
import com.lantavo.en.ksa.ui.AmountPicker;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.ViewUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * SPA 购买
 **/
public class SpaVoucherPurchaseActivity extends BaseActivity implements AmountPicker.OnAmountChangeListener {

    private AmountPicker amountPicker;
    private TextView perPriceText;
    private TextView priceText;
    private TextView tipsTitle;
    private LinearLayout tipsLayout;
    /**
     * Boxed so that null can mean the price has not been parsed yet; onAmountChanged checks it
     * before formatPrice multiplies with it.
     */
    private Double pointPrice;
    /**
     * Set from the same reply as pointPrice and put in front of every formatted price.
     */
    private String symbol;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_voucher_purchase;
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
        super.initData();
        loadPriceInfo();
    }

    @Override
    protected void initView() {

        // Paired with the unregister in onDestroy, so onEventMainThread receives events for as
        // long as the activity exists.
        EventBus.getDefault().register(this);

        perPriceText = findViewById(R.id.tv_per_price);
        TextView totalTitle = findViewById(R.id.tv_total_title);
        tipsTitle = findViewById(R.id.tv_tips_title);
        Button button = findViewById(R.id.btn_continue);
        TextView perVisitText = findViewById(R.id.tv_per_visit);

        // Clicks go to onClick, which calls submitOrder for this button.
        button.setOnClickListener(this);

        totalTitle.setText(MyApplication.translate("Spa_Voucher_Purchase_Total"));
        tipsTitle.setText(MyApplication.translate("Spa_Voucher_Purchase_Notes_Title"));
        button.setText(MyApplication.translate("Spa_Voucher_Purchase_Continue_Payment"));
        setTitle("Spa_Voucher_Purchase_Title");
        perVisitText.setText(MyApplication.translate("Spa_Voucher_Purchase_Per_Visit"));
        priceText = findViewById(R.id.tv_price);
        amountPicker = findViewById(R.id.amount_picker);
        amountPicker.setOnAmountChangeListener(this);

        tipsLayout = findViewById(R.id.ll_tips);
    }

    /**
     * 加载价格信息
     */
    @SuppressWarnings("unchecked")
    private void loadPriceInfo() {

        mLoadMaster.showLoading();

        // The price request carries no parameters.
        HttpClient.execute(new HttpRequest(ApiUrls.voucherSpaPriceUrl),
                new KsaHttpCallback<String>(this, false) {
                    @Override
                    public void onSuccess(String response) {
                        mLoadMaster.hideAll();

                        parsePriceInfo(response);
                    }

                    @Override
                    public void onError(Throwable e, boolean isNetError) {
                        super.onError(e, isNetError);

                        mLoadMaster.showNoInternet();
                    }
                });
    }

    private void parsePriceInfo(String response) {

        try {
            // A parse failure, or a point price that is not a number, throws into the catch below
            // and leaves pointPrice null, so later picker changes do not touch the total.
            SpaPriceEntity spaPrice = JSON.parseObject(response, SpaPriceEntity.class);
            String point = spaPrice.getPointPrice();
            symbol = spaPrice.getSymbol();
            pointPrice = Double.valueOf(point);
            // Both texts use the picker's current amount: with a point price of 25 and an amount
            // of 3, each shows the symbol, a space and 75 as formatted by UiFormatUtils.
            perPriceText.setText(formatPrice(amountPicker.getAmount()));
            priceText.setText(formatPrice(amountPicker.getAmount()));

            // notes
            String tip = spaPrice.getNotes();
            ViewUtils.showTips(this, tip, tipsLayout, tipsTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_continue:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {

        // When offline, no order is sent and a network error dialog is shown.
        if (NetWorkUtils.isNetworkConnected(this)) {
            HttpRequest request = new HttpRequest(ApiUrls.singlePurchaseUrl);
            request.addParam("type", "spa");
            // The amount is sent as a decimal string, so 3 becomes "3".
            request.addParam("point", amountPicker.getAmount() + "");

            HttpClient.execute(request, new KsaHttpCallback<String>(this) {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // optString gives an empty string when orderNo is missing, and then no
                        // payment screen opens.
                        String orderNo = object.optString("orderNo");
                        if (!TextUtils.isEmpty(orderNo)) {
                            OrderNavigator.openPaymentMethod(SpaVoucherPurchaseActivity.this, orderNo, SpaVoucherPurchaseActivity.class.getSimpleName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showNetErrorDialog();
        }
    }

    @Override
    public void onAmountChanged(int amount) {
        // Runs on every picker change; if the price has not loaded yet, the total is left as is.
        if (pointPrice == null) {
            return;
        }
        priceText.setText(formatPrice(amount));
    }

    private String formatPrice(int amount) {
        // Called only after pointPrice is set; the product is formatted with Locale.ENGLISH rather
        // than the device locale.
        return symbol + " " + UiFormatUtils.formatAmount(pointPrice * amount, Locale.ENGLISH);
    }

    /**
     * 支付成功，关闭当前页面
     */
    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        // All other messages are ignored; only this one closes the purchase page.
        if (msgEvent != null && "spa_payment_success".equals(msgEvent.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate setup runs only if SpaVoucherPurchaseAspect.traceOnCreate calls
        // onCreate$___twin___.
        SpaVoucherPurchaseAspect.traceOnCreate(this, savedInstanceState);
    }
}
