/*
 * Takes a card number, checks it locally, exchanges it for a token and asks the server which
 * rewards the card can get. A Check click first requires a network connection, then passes
 * validateCardNumber, then reaches VcesValidator.fetchVcesHost. On success, submitToken posts the
 * token and, for state "11", opens VcesResultsActivity with the reward names and the same token.
 * Any error text goes into the error line under the field through setErrorState, which the
 * empty-field watcher also uses while typing. The screen registers with EventBus in initView and
 * unregisters in onDestroy, and it finishes when redemption succeeds.
 */
package com.lantavo.en.ksa.activity.vces;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.VcesRedeemEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.en.ksa.utils.VcesValidator;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VcesCreditCardActivity extends BaseActivity {

    /**
     * The input, its error line and its surrounding layout are shared by validation, the
     * server-error callbacks and EmptyFieldWatcher; all of them change the error display only
     * through setErrorState.
     */
    private EditText cardNumInput;
    private TextView cardNumError;
    private LinearLayout cardNumLayout;

    private void noop() {

    }

    /**
     * Schedules a one-off task 500 ms after the call. The task runs on the Timer's own thread and
     * asks the input method manager to show the keyboard for the card field.
     */
    private void showKeyboardDelayed() {
        Timer time = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMM = (InputMethodManager) cardNumInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMM.showSoftInput(cardNumInput, 0);

            }
        };
        time.schedule(task, 500);
    }

    private void openRedeemHistory() {
        ActivityNavigator.startActivity(this, RedeemHistoryActivity.class);
    }

    /**
     * Spaces are removed before counting, so the check counts only the characters typed. For
     * example, "4111 1111 1111 111" becomes 15 characters and gets the incomplete message. An
     * empty field gets the empty message, and 16 or more characters clear the error and return
     * true.
     */
    private boolean validateCardNumber() {
        String cardNumStr = cardNumInput.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNumStr)) {
            setErrorState(cardNumLayout, cardNumError, MyApplication.translate("SignUp_With_Visa_Card_Num_Empty"), true);
            return false;
        } else if (cardNumStr.length() < 16) {
            setErrorState(cardNumLayout, cardNumError, MyApplication.translate("SignUp_With_Visa_Card_Num_Incomplete"), true);
            return false;
        } else {
            setErrorState(cardNumLayout, cardNumError, "", false);
        }
        return true;
    }

    /**
     * When state is false the background goes back to white and the error line is hidden; its old
     * text stays but is not visible.
     */
    private void setErrorState(View view, TextView error, String errorText, Boolean state) {
        if (state) {
            view.setBackgroundResource(R.drawable.coner_et_vces_red_stroke);
            error.setVisibility(View.VISIBLE);
            error.setText(errorText);
        } else {
            view.setBackgroundResource(R.drawable.coner_et_vces_white);
            error.setVisibility(View.GONE);
        }
    }

    /**
     * The token from the validator is sent on at once. A validator error message is shown in the
     * field's error line and the token request is not made.
     */
    private void verifyCardNumber(String cardNumStr) {
        VcesValidator.fetchVcesHost(this, cardNumStr, new VcesValidator.ValidationCallback() {

            @Override
            public void onSuccess(String token) {
                submitToken(token);
            }

            @Override
            public void onError(String errorMessage) {
                setErrorState(cardNumLayout, cardNumError, errorMessage, true);
            }
        });
    }

    /**
     * Posts the token to the eligible-list endpoint. Only the response state "11" counts as
     * success; any other state shows the response note as the field error.
     */
    private void submitToken(String token) {
        String url = ApiUrls.voucherRedeemEligibleListUrl;
        HttpRequest request = new HttpRequest(url);
        request.addParam("token", token);
        HttpClient.execute(request, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String result) {
                VcesRedeemEntity redeemEntity = JSON.parseObject(result, VcesRedeemEntity.class);
                if ("11".equals(redeemEntity.getState())) {
                    List<String> list = redeemEntity.getData();
                    // A null data list becomes an empty list, so the results page opens and shows
                    // its empty state instead of receiving null.
                    ArrayList<String> rewardsList = (list == null) ? new ArrayList<>() : new ArrayList<>(list);
                    VcesResultsActivity.launchResults(VcesCreditCardActivity.this, rewardsList, token);
                } else {
                    setErrorState(cardNumLayout, cardNumError, redeemEntity.getNote(), true);
                }
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vces_credit_card;
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        VcesCreditCardActivityAop.onCreateHook(this, savedInstanceState);
    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleBar) {
        // Menu button in the title bar that opens the redeem history
        ImageButton imageButton = new ImageButton(this);
        imageButton.setBackground(null);
        imageButton.setImageResource(2131231170);
        // onClick switches on this id to open the redeem history.
        imageButton.setId(R.id.iv_menu);
        imageButton.setOnClickListener(this);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Constrained to the parent's end, top and bottom, which places the button at the end of
        // the title bar, centred vertically.
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleBar.addView(imageButton, layoutParams);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Opens the keyboard for the card field shortly after the screen's data step runs.
     */
    @Override
    protected void initData() {
        super.initData();
        noop();
        showKeyboardDelayed();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        TextView headTv = findViewById(R.id.tv_card_title);
        Button checkBtn = findViewById(R.id.btn_check, true);
        cardNumLayout = findViewById(R.id.ll_card_num);
        cardNumInput = findViewById(R.id.et_card_num);
        cardNumError = findViewById(R.id.tv_card_num_error);

        cardNumInput.setHint(LanguageUtils.getString("My_Payment_Methods_CardsDetails_Card_Number_Hint_Tips"));
        setTitle("VCES_CheckRedeemRewards_title");
        headTv.setText(MyApplication.translate("vces_card_novalue"));
        checkBtn.setText(MyApplication.translate("vces_check"));
        UiFormatUtils.addGroupingSpaces(cardNumInput);
        // The watcher only reacts to an empty field while the user types. The 16-character check
        // runs only when Check is pressed.
        cardNumInput.addTextChangedListener(new EmptyFieldWatcher(cardNumLayout, cardNumError, MyApplication.translate("SignUp_With_Visa_Card_Num_Empty")));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Offline, the break inside the if is skipped and the network-error dialog is shown.
            // Online, the case ends there whether or not validation passed.
            case R.id.btn_check:
                if (NetWorkUtils.isNetworkConnected(this)) {
                    if (validateCardNumber()) {
                        verifyCardNumber(cardNumInput.getText().toString().trim());
                    }
                    break;
                }
                showNetErrorDialog();
                break;
            // The history page needs a connection too. Offline, the dialog is shown instead of
            // opening it.
            case R.id.iv_menu:
                if (NetWorkUtils.isNetworkConnected(this)) {
                    openRedeemHistory();
                    break;
                }
                showNetErrorDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        // The results page posts this message after a successful redemption, so this card step
        // closes as well.
        if (event == null) {
            return;
        }
        String msg = event.getMsg();
        switch (msg) {
            case "eventmsg_vces_redeem_success":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Clears or sets the error after every edit: an empty field shows the given empty message. Any
     * non-empty text hides the error, including an "incomplete" or server error shown earlier.
     */
    private class EmptyFieldWatcher implements TextWatcher {

        View container;
        TextView errorView;
        String emptyMessage;

        private EmptyFieldWatcher(View container, TextView errorView, String emptyMessage) {
            this.container = container;
            this.errorView = errorView;
            this.emptyMessage = emptyMessage;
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
                setErrorState(container, errorView, emptyMessage, true);
            } else {
                setErrorState(container, errorView, "", false);
            }
        }
    }
}
