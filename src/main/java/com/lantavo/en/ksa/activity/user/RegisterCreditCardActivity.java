/*
 * Takes a card number, checks it on screen, and through VcesValidator turns it into a token that
 * the server must confirm before the flow goes on. A confirmed token leads to one of two paths,
 * chosen by the "from" Intent extra read in initData: add the card and show the success screen, or
 * start RegisterActivity with that token. Server replies with a state other than "11" and
 * validator errors are shown as alert dialogs. The field's red or gray state is set both while
 * typing and on submit, through the same setErrorState.
 */
package com.lantavo.en.ksa.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.AppAreaUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.VcesValidator;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterCreditCardActivity extends BaseActivity {

    /**
     * Read from the "from" extra. Only the value "area_router_add_new_card" selects the add-card
     * path; null or any other value leads to registration.
     */
    private String fromPage;
    private EditText cardNumEt;
    private TextView cardNumErrorTv;
    private LinearLayout bottomLayout;

    /**
     * Shows the soft keyboard for the card field 500 ms after initData schedules it. The task runs
     * on the Timer's own thread.
     */
    private void showKeyboardDelayed() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) cardNumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cardNumEt, 0);
            }
        }, 500L);
    }


    /**
     * Sends the confirmed token to the bind endpoint. State "11" opens the success screen; any
     * other state shows the server's note, or nothing if the note is empty.
     */
    private void addNewCard(String token) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.vcesBandUrl);
        httpRequest.addParam("token", token);
        HttpClient.send(httpRequest, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String entity) {
                BaseResponseEntity baseResponseEntity = JSON.parseObject(entity, BaseResponseEntity.class);
                if ("11".equals(baseResponseEntity.getState())) {
                    openSuccessPage();
                } else {
                    showErrorDialog(baseResponseEntity.getNote());
                }
            }
        });
    }

    /**
     * Confirms the token from VcesValidator with the register-status endpoint before either path
     * is taken.
     */
    private void verifyTokenAndNext(String token) {
        HttpRequest vcesTokenRequest = new HttpRequest(ApiUrls.vcesRegisterStatusUrl);
        vcesTokenRequest.addParam("token", token);
        HttpClient.send(vcesTokenRequest, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String entity) {
                BaseResponseEntity baseResponseEntity = JSON.parseObject(entity, BaseResponseEntity.class);
                if ("11".equals(baseResponseEntity.getState())) {
                    if ("area_router_add_new_card".equals(fromPage)) {
                        addNewCard(token);
                    } else {
                        RegisterActivity.start(RegisterCreditCardActivity.this, token);
                    }
                } else {
                    showErrorDialog(baseResponseEntity.getNote());
                }
            }
        });
    }

    /**
     * Tells the success screen it was reached by adding a card, then finishes this screen so Back
     * does not return to the card form.
     */
    private void openSuccessPage() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type_add_card");
        ActivityNavigator.startActivityWithBundle(this, RegisterSuccseeActivity.class, bundle);
        finish();
    }

    private boolean validateCardNumber() {
        // Spaces are removed before counting, so "1234 5678 9012 3456" counts as 16 characters and
        // passes. Only a lower bound of 16 is checked; longer input is accepted.
        String cardNumber = cardNumEt.getText().toString().replaceAll(" ", "");

        boolean isEmpty = TextUtils.isEmpty(cardNumber);
        if (isEmpty) {
            setErrorState(cardNumEt, cardNumErrorTv,
                    MyApplication.translate("SignUp_With_Visa_Card_Num_Empty"), Boolean.TRUE);
            return false;
        }

        int length = cardNumber.length();
        if (length < 16) {
            setErrorState(cardNumEt, cardNumErrorTv,
                    MyApplication.translate("SignUp_With_Visa_Card_Num_Incomplete"), Boolean.TRUE);
            return false;
        }

        setErrorState(cardNumEt, cardNumErrorTv, "", Boolean.FALSE);

        return true;
    }


    /**
     * Turns the card field red while it is empty and gray once it has text. validateCardNumber
     * sets the same states on submit.
     */
    private class CardErrorTextWatcher implements TextWatcher {

        View view;
        TextView errorView;
        String errorMessage;

        private CardErrorTextWatcher(View view, TextView errorView, String errorMessage) {
            this.view = view;
            this.errorView = errorView;
            this.errorMessage = errorMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                setErrorState(view, errorView, errorMessage, Boolean.TRUE);
            } else {
                setErrorState(view, errorView, "", Boolean.FALSE);
            }
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_credit_card;
    }

    @Override
    protected void initData() {
        fromPage = getIntent().getStringExtra("from");
        showKeyboardDelayed();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets the top bar layout as the title bar and uses dark status bar icons.
        ImmersionBar.with(this).titleBar(R.id.user_topbar_layout).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        TextView titleTv = findViewById(R.id.user_tv_title);
        titleTv.setText(MyApplication.translate("SignUp_With_Visa_Card_Title"));
        TextView tvSelectTitle = findViewById(R.id.tv_select_title);
        tvSelectTitle.setText(MyApplication.translate("SignUp_With_Visa_Card_Bank"));
        TextView tvBank = findViewById(R.id.tv_bank);
        tvBank.setOnClickListener(this);
        tvBank.setText(MyApplication.translate("SignUp_With_Visa_Card_Select_one"));

        bottomLayout = findViewById(R.id.ll_bottom);
        Button btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setText(MyApplication.translate("SignUp_With_Visa_Card_Submit"));
        findViewById(R.id.btn_info).setOnClickListener(this);

        cardNumEt = findViewById(R.id.et_card_num);
        cardNumErrorTv = findViewById(R.id.tv_card_num_error);

        // Grouping is set up before the error watcher, so both react to edits of the same field.
        UiFormatUtils.addGroupingSpaces(cardNumEt);
        cardNumEt.addTextChangedListener(new CardErrorTextWatcher(cardNumEt, cardNumErrorTv, MyApplication.translate("SignUp_error_empty")));

        TextView cardTitleTv = findViewById(R.id.tv_card_title);
        cardTitleTv.setText(MyApplication.translate("cardlist_CardNo"));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Unlike the register screen, the network is checked before validation, so with no
                // connection the dialog appears even if the field is empty.
                if (NetWorkUtils.isNetworkConnected(this)) {
                    if (validateCardNumber()) {
                        AppAreaUtils.getAppArea();
                        // trim only removes spaces at the ends; spaces inside the number are kept
                        // when it is passed to submitCardInfo.
                        String cardNum = cardNumEt.getText().toString().trim();
                        submitCardInfo(cardNum);
                    }
                } else {
                    showNetErrorDialog();
                }
                break;
            case R.id.tv_bank:
                openBankPicker();
                break;
            case R.id.btn_info:
                // Reuses the alert dialog to show the card number tips.
                showErrorDialog(MyApplication.translate("SignUp_With_Visa_Card_Num_Tips"));
                break;

            default:
                break;
        }
    }

    private void openBankPicker() {

    }

    private void setErrorState(View view, TextView errorView, String message, Boolean showError) {
        if (showError) {
            view.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            view.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null message shows no dialog.
     */
    private void showErrorDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            OrderNavigator.showAlertDialog(getSupportFragmentManager(), message);
        }
    }

    private void submitCardInfo(String cardNumber) {

        // On success the validator's string is used as the token for the status check; on error
        // its message goes straight to a dialog, without the empty check in showErrorDialog.
        VcesValidator.fetchVcesHost(this, cardNumber, new VcesValidator.ValidationCallback() {
            @Override
            public void onSuccess(String str) {
                verifyTokenAndNext(str);
            }

            @Override
            public void onError(String message) {
                OrderNavigator.showAlertDialog(getSupportFragmentManager(), message);
            }
        });

    }

    /**
     * In this file, super.onCreate is reached only through this method.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Passes the activity and saved state to RegisterCreditCardActivityAop.traceOnCreate instead
     * of calling super.onCreate directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RegisterCreditCardActivityAop.traceOnCreate(this, savedInstanceState);
    }
}
