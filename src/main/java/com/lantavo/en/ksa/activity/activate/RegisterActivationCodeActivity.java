/*
 * Activation entry screen where the user types a membership number and an activation code. The
 * continue button checks the network, flags empty fields and posts both values. The response's
 * notes are shown under the matching fields, and its uuid decides where to go next. An existing
 * account, or a user already logged in, goes to the success screen in add-card mode, which
 * finishes this screen; a new user goes to the fill-in-detail screen with the uuid, leaving this
 * screen on the back stack. The two text watchers only ever hide errors; errors appear only on
 * submit or from the server.
 */
package com.lantavo.en.ksa.activity.activate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

/**
 * 注册-激活页
 */
public class RegisterActivationCodeActivity extends BaseActivity {

    private EditText memberNoEdit, activationCodeEdit;
    private TextView memberNoErrorView, activationCodeErrorView;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    // onCreate goes through the lancet hook, which calls back into onCreate$___twin___
    @Override
    protected void onCreate(Bundle bundle) {
        RegisterActivationCodeTrace.logOnCreate(this, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_active_code;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.view_header).statusBarDarkFont(true).init();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.user_tv_title)).setText(MyApplication.translate("Activate_Membership_title"));
        ((TextView) findViewById(R.id.tv_active_no_hint)).setText(MyApplication.translate("Activate_Membership_membership_no"));
        ((TextView) findViewById(R.id.tv_active_code_hint)).setText(MyApplication.translate("Activate_Membership_membership_title"));

        memberNoEdit = findViewById(R.id.et_active_member_no);
        activationCodeEdit = findViewById(R.id.et_active_code);
        memberNoEdit.addTextChangedListener(memberNoWatcher);
        UiFormatUtils.addGroupingSpaces(memberNoEdit);
        activationCodeEdit.addTextChangedListener(activationCodeWatcher);

        memberNoErrorView = findViewById(R.id.tv_member_no_error);
        activationCodeErrorView = findViewById(R.id.tv_activation_code_error);

        Button btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);
        btnContinue.setText(MyApplication.translate("Activate_Membership_btn"));
    }

    private TextWatcher memberNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a non-blank entry clears the error. Emptying the field again does not bring the
            // error back until the next submit.
            if (s.toString().trim().length() > 0) {
                memberNoEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                memberNoErrorView.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher activationCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                activationCodeEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                activationCodeErrorView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                if (NetWorkUtils.isNetworkConnected(this)) {
                    submitActivationCode();
                } else {
                    showNetErrorDialog();
                }
                break;
        }
    }

    private void submitActivationCode() {
        String hintMembershipNo = MyApplication.translate("Activate_Membership_Membership_error");
        String dialogMessage = MyApplication.translate("Activate_Membership_pwd_error");
        String memberNo = memberNoEdit.getText().toString().trim();
        String activationCode = activationCodeEdit.getText().toString().trim();
        //UI提示
        showFieldError(memberNo, hintMembershipNo, memberNoErrorView, memberNoEdit);
        showFieldError(activationCode, dialogMessage, activationCodeErrorView, activationCodeEdit);
        // Any empty field stops here, before a request is made.
        if (TextUtils.isEmpty(memberNo) || TextUtils.isEmpty(activationCode)) {
            return;
        }
        //调用激活接口
        HttpRequest params = new HttpRequest(ApiUrls.activationCardNoCheckUrl);
        // All spaces are removed, so "1234 5678" is sent as "12345678"; the activation code is
        // sent trimmed.
        params.addParam("membershipNo", memberNo.replace(" ", ""));
        params.addParam("pwd", activationCode);

        HttpClient.execute(params, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String response) {
                try {
                    // Parsing failures are caught both here and inside handleVerifyResponse, so a
                    // bad response only leaves the fields as they are.
                    handleVerifyResponse(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void handleVerifyResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString and optBoolean fall back to an empty string and false, so missing keys
            // read as no uuid, a new user and no notes.
            String uuid = json.optString("uuid");
            boolean existingUser = json.optBoolean("existingUser");
            String dragoncardNote = json.optString("dragoncardNote");
            String activationNote = json.optString("activationNote");
            // An empty judge text makes each field's error depend only on the server note. A
            // non-empty note shows it in red; an empty note hides any earlier error.
            showFieldError("", dragoncardNote, memberNoErrorView, memberNoEdit);
            showFieldError("", activationNote, activationCodeErrorView, activationCodeEdit);
            TaggedLogger.logWarning(TAG, "uuid -->" + uuid);
            // With no uuid there is no navigation, and the screen stays with whatever notes were
            // shown.
            if (!TextUtils.isEmpty(uuid)) {
                // Being logged in counts the same as an existing account, so a signed-in user
                // adding a card skips registration.
                if (existingUser || MyApplication.isUserLoggedIn()) {
                    // 已有账号-添加卡/登录失败的适配
                    openSuccess();
                } else {
                    // 未有账号-填写资料进行注册
                    openFillInDetail(uuid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the uuid is passed on, and this screen is not finished, so back returns here.
     */
    private void openFillInDetail(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateFillInDetailActivity.class, bundle);
    }

    private void openSuccess() {
        Bundle bundle = new Bundle();
        // "type_add_card" makes the success screen load the card list instead of logging in.
        bundle.putString("type", "type_add_card");
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSuccessActivity.class, bundle);
        finish();
    }

    /**
     * Shows the message in red only when judgeText is empty and the message is not; every other
     * case hides the error and restores the gray field. For example, judgeText "" with message "X"
     * shows X, while judgeText "123" hides it whatever the message.
     */
    private void showFieldError(String judgeText, String message, TextView errorView, EditText field) {
        if (TextUtils.isEmpty(judgeText) && !TextUtils.isEmpty(message)) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
            field.setBackgroundResource(R.drawable.corner_et_reset_pwd_red);
        } else {
            errorView.setVisibility(View.GONE);
            field.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
        }
    }

}
