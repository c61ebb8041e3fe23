/*
 * Collects the payment password for an order, sends it to the payment endpoint and returns the
 * server response to the caller. initView reads cardIndex, orderNo and pay_type from the launching
 * intent and wires the views. The Continue button runs validatePassword and then submitPayment on
 * the trimmed input. The validator, the text watcher and the business-error callback all use
 * setErrorState to switch the container between its normal and red-stroked look and to show or
 * hide the error text. On success the activity finishes with RESULT_OK and the raw response;
 * network errors and errors that are not about the password go to PaymentMethodActivity helpers
 * keyed by payType.
 */
package com.lantavo.en.ksa.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.user.PasswordResetActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.PaymentFailedEntity;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.dpviews.common.ViewUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.KeyboardUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

public class MyPaymentPasswordActivity extends BaseActivity {
    /**
     * Becomes an empty string when the extra is absent and is sent unchanged as the cardIndex
     * parameter.
     */
    String cardIndex;
    private ConstraintLayout passwordContainer;
    TextView paymentTipView;
    EditText passwordInput;
    TextView forgotPasswordView, errorView;

    private String orderNo;
    Button nextButton;
    /**
     * Read without a containsKey guard, so it is null when "pay_type" is missing; it is passed
     * unchanged to the PaymentMethodActivity error handlers.
     */
    private String payType;

    /**
     * Returns the server response to the launching activity under "result" with RESULT_OK; only
     * the success callback calls it.
     */
    public void finishWithResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mypayment_password;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        try {
            // The try covers only reading the extras. finish() in the catch only schedules
            // closing, so the view setup below still runs. With no Bundle at all, cardIndex and
            // orderNo stay null rather than empty.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                cardIndex = bundle.containsKey("cardIndex") ? bundle.getString("cardIndex") : "";
                orderNo = bundle.containsKey("orderNo") ? bundle.getString("orderNo") : "";
                payType = bundle.getString("pay_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        passwordContainer = findViewById(R.id.cl_password);
        // A tap anywhere on the container goes through onClick, which opens the keyboard for the
        // input.
        passwordContainer.setOnClickListener(this);
        paymentTipView = findViewById(R.id.payment_password_tv);
        passwordInput = findViewById(R.id.payment_password_et);
        forgotPasswordView = findViewById(R.id.tv_payment_forgot_password);
        errorView = findViewById(R.id.payment_password_error_tv);
        nextButton = findViewById(R.id.payment_password_next_btn);
        nextButton.setOnClickListener(this);

        TextView tvPassword = findViewById(R.id.tv_password);
        tvPassword.setText(LanguageUtils.getString("PassAccount_Place_Password"));

        //输入框监听
        passwordInput.addTextChangedListener(new PaymentPasswordWatcher(passwordContainer, errorView, tvPassword, LanguageUtils.getString("SignUp_SetPassword_error_passwordEmpty")));

        setTitle("Payment_Password_Title");
        paymentTipView.setText(LanguageUtils.getString("Payment_Password_Tips"));
        nextButton.setText(LanguageUtils.getString("Payment_Password_Continue"));
        forgotPasswordView.setText(LanguageUtils.getString("Payment_Password_Forgot_Password"));
        forgotPasswordView.setOnClickListener(this);
        ViewUtils.setSizedHint(passwordInput, LanguageUtils.getString("PassAccount_Place_Password"), 14);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so BaseActivity still handles every click before the cases
        // below.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.cl_password:
                KeyboardUtils.showKeyboard(passwordInput);
                break;
            case R.id.payment_password_next_btn:
                // Validation and submission both trim, so a password of only spaces counts as
                // empty, and leading or trailing spaces are never sent.
                if (validatePassword(passwordInput.getText().toString().trim()))
                    submitPayment(passwordInput.getText().toString().trim());
                break;
            case R.id.tv_payment_forgot_password:
                navigateToPasswordReset();
                break;
        }
    }

    private void navigateToPasswordReset() {
        Bundle bundle = new Bundle();
        bundle.putString("from", getClass().getSimpleName());
        ActivityNavigator.startActivityWithBundle(this, PasswordResetActivity.class, bundle);
    }

    /**
     * Checks only that the text is not empty: "" shows SignUp_error_empty and returns false, while
     * "abc" clears the error and returns true. It uses a different message key from the watcher.
     */
    private boolean validatePassword(String text) {
        boolean valid = true;
        if (TextUtils.isEmpty(text)) {
            valid = false;
            setErrorState(passwordContainer, errorView, MyApplication.translate("SignUp_error_empty"), true);
        } else {
            setErrorState(passwordContainer, errorView, "", false);
        }
        return valid;
    }

    private void submitPayment(String password) {
        KeyboardUtils.hideKeyboard(this);
        HttpRequest request = new HttpRequest(ApiUrls.paymentPayUrl);
        request.addParam("cardIndex", cardIndex);
        request.addParam("orderNo", orderNo);
        // The password is sent as an MD5 digest from HashUtils, never as entered text. The empty
        // branch cannot be reached from onClick, because validation has already rejected empty
        // input.
        request.addParam("pay_password", TextUtils.isEmpty(password) ? "" : HashUtils.md5(password));
        request.setConnectTimeout(100000L);
        request.setReadTimeout(100000L);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, false, 4098) {

            @Override
            public void onSuccess(String response) {
                finishWithResult(response);
            }

            @Override
            public void onError(Throwable error, boolean netWorkError) {
                super.onError(error, netWorkError);
                PaymentMethodActivity.handlePayError(MyPaymentPasswordActivity.this, payType);
            }

            @Override
            public void showToast(String message) {

            }

            @Override
            public void onBusinessError(String code, String msg) {

                try {
                    PaymentFailedEntity paymentFailedEntity = JSON.parseObject(code, PaymentFailedEntity.class);
                    String pwdNote = paymentFailedEntity.getPwd_note();
                    if (!TextUtils.isEmpty(pwdNote)) {
                        setErrorState(passwordContainer, errorView, pwdNote, true);
                    } else {
                        if (!PaymentMethodActivity.dispatchPayFailedResult(MyPaymentPasswordActivity.this, payType, paymentFailedEntity)) {
                            if (!TextUtils.isEmpty(msg)) {
                                OrderNavigator.showAlertDialog(getSupportFragmentManager(), msg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * When isError is true the container gets the red-stroke background and the error text shows
     * msg. When it is false the white background returns, the error text is hidden and msg is
     * ignored. isError is a boxed Boolean, and every caller passes a literal.
     */
    private void setErrorState(View contentView, TextView errorView, String msg, Boolean isError) {
        if (isError) {
            contentView.setBackgroundResource(R.drawable.coner_et_error_red_stroke_white_bg);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(msg);
        } else {
            contentView.setBackgroundResource(R.drawable.corner_bg_white);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * view is the password container that changes background, and target is the label shown only
     * while the field has text.
     */
    private class PaymentPasswordWatcher implements TextWatcher {
        View view, target;
        TextView errorView;
        String message;

        private PaymentPasswordWatcher(View view, TextView errorView, View target, String message) {
            this.view = view;
            this.errorView = errorView;
            this.message = message;
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Because this runs after every change, clearing the field shows the empty error at
            // once, without pressing Continue.
            if (TextUtils.isEmpty(s.toString())) {
                setErrorState(view, errorView, message, true);
                target.setVisibility(View.GONE);
            } else {
                setErrorState(view, errorView, "", false);
                target.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The only place shown here that calls BaseActivity.onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands creation to logOnCreate with this activity and the saved state instead of calling
     * super.onCreate directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyPaymentPasswordCreateLogAspect.logOnCreate(this, savedInstanceState);
    }
}
