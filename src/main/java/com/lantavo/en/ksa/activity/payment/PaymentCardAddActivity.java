package com.lantavo.en.ksa.activity.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.fragment.CreditCardFragment;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.StripeUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;
import com.stripe.android.model.Token;

public class PaymentCardAddActivity extends BaseActivity {

    private CreditCardFragment creditCardFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payment_card_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.ll_title).init();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        TextView textView = this.findViewById(R.id.tv_title);
        setupTitleStyle(textView);
        textView.setText(LanguageUtils.getString("My_Payment_Methods_CardsDetails_Title"));

        TextView cancelTv = findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(this);
        cancelTv.setText(LanguageUtils.getString("Add_A_Payment_Methods_Cancel"));

        Button saveTv = findViewById(R.id.btn_save);
        saveTv.setOnClickListener(this);
        saveTv.setText(LanguageUtils.getString("Add_A_Payment_Methods_Save"));
        creditCardFragment = (CreditCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        creditCardFragment.setBrandDropdownIcon(false);

        TextView actionBarTv = findViewById(R.id.tv_save);
        actionBarTv.setOnClickListener(this);
        actionBarTv.setText(LanguageUtils.getString("Add_A_Payment_Methods_Save"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_save:
            case R.id.btn_save:
                onSaveClicked();
                break;
        }
    }

    private void onSaveClicked() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            creditCardFragment.submitCard(new StripeUtils.TokenCallback() {
                @Override
                public void onTokenCreated(Token token, String paymentToken, String cardPrefix) {
                    if (!TextUtils.isEmpty(paymentToken)) {
                        submitToken(paymentToken, cardPrefix);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (e != null) {
                        OrderNavigator.showAlertDialog(getSupportFragmentManager(), e.getMessage());
                    }
                }
            });
        } else {
            showNetErrorDialog();
        }
    }

    private void submitToken(String paymentToken, String cardPrefix) {
        HttpRequest request = new HttpRequest(ApiUrls.addCardUrl);
        request.addParam("stripeToken", paymentToken);
        request.addParam("cardPrefix", cardPrefix);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true) {
            @Override
            public void onSuccess(String response) {
                finishWithSuccess();
            }
        });
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
