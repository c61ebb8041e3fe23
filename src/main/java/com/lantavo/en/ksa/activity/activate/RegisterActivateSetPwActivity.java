/*
 * Final step of account activation, where the user sets a password for the uuid received through
 * the intent extras. Two PasswordTextWatcher instances keep each field's inline error in step as
 * the user types. The next button runs UiFormatUtils validation, checks the network and submits
 * the hashed password. A response with state "11" opens the success screen, carrying the plain
 * password and email so it can log in; any other state shows the server note under the password
 * field. The next button stays unclickable while a request is in flight.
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

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.RegisterEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;
import app.font.FontManager;

/**
 * 注册-激活-设置密码页
 */
public class RegisterActivateSetPwActivity extends BaseActivity {


    TextView titleView;

    TextView tipsView;

    TextView passwordLabel;
    TextView confirmPasswordLabel;

    EditText passwordEdit;
    EditText confirmPasswordEdit;

    TextView passwordErrorView;
    TextView confirmPasswordErrorView;

    Button nextButton;


    /**
     * Only route to super.onCreate, because the onCreate override below does not call super
     * itself.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    // onCreate goes through the lancet hook, which calls back into onCreate$___twin___
    @Override
    protected void onCreate(Bundle bundle) {
        RegisterActivateSetPwTrace.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_activate_set_pw;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.user_topbar_layout).statusBarDarkFont(true).init();
    }

    /**
     * Read from the intent extras in initView. Both stay null when the intent has no extras, and
     * become empty strings when a key is missing.
     */
    private String uuid, email;

    @Override
    protected void initView() {

        try {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                uuid = bundle.containsKey("uuid") ? bundle.getString("uuid") : "";
                email = bundle.containsKey("email") ? bundle.getString("email") : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleView = findViewById(R.id.user_tv_title);
        titleView.setTypeface(FontManager.getMontserratBold());
        tipsView = findViewById(R.id.register_tips_context);
        passwordLabel = findViewById(R.id.register_password_tv);
        confirmPasswordLabel = findViewById(R.id.register_confirm_password_tv);
        passwordEdit = findViewById(R.id.register_password_et);
        confirmPasswordEdit = findViewById(R.id.register_confirm_password_et);
        passwordErrorView = findViewById(R.id.register_password_error_tv);
        confirmPasswordErrorView = findViewById(R.id.register_confirm_password_error_tv);
        nextButton = findViewById(R.id.register_next_btn);
        nextButton.setOnClickListener(this);
        passwordEdit.setTag(passwordErrorView);
        confirmPasswordEdit.setTag(confirmPasswordErrorView);

        // Each watcher gets its own empty-field message, so clearing the password shows the
        // password text and clearing the confirmation shows the confirmation text.
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(passwordEdit, passwordErrorView, MyApplication.translate("SignUp_SetPassword_error_passwordEmpty")));
        confirmPasswordEdit.addTextChangedListener(new PasswordTextWatcher(confirmPasswordEdit, confirmPasswordErrorView, MyApplication.translate("SignUp_SetPassword_error_confirmPasswordEmpty")));


        LanguageUtils.setTexts(
                new TextView[]{
                        titleView,
                        passwordLabel,
                        confirmPasswordLabel,
                        nextButton
                },
                new String[]{
                        "SignUp_SetPassword_title",
                        "SignUp_SetPassword_password_title",
                        "SignUp_SetPassword_confirmPassword_title",
                        "SignUp_SetPassword_activeBtnTitle"
                });

        UiFormatUtils.setPasswordHint(tipsView, R.color.txt_black_normal, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.register_next_btn:
                if (validateInput(
                        passwordEdit.getText().toString().trim(),
                        confirmPasswordEdit.getText().toString().trim()
                )) {

                    // The network is checked only after validation passes, so field errors still
                    // show when offline.
                    if (NetWorkUtils.isNetworkConnected(RegisterActivateSetPwActivity.this)) {
                        // The trimmed value is sent, so surrounding spaces are never part of the
                        // password. uuid is whatever initView read, possibly empty or null.
                        submitPassword(uuid, passwordEdit.getText().toString().trim());

                    } else {
                        showNetErrorDialog();
                    }
                }
                break;
        }

    }

    private void navigateToSuccess(String successNote) {
        Bundle bundle = new Bundle();
        bundle.putString("successNote", successNote);
        // The plain trimmed password and email go to the success screen, which reads them to log
        // in. "type_register" makes that screen take the login path instead of loading the card
        // list.
        bundle.putString("password", passwordEdit.getText().toString().trim());
        bundle.putString("email", email);
        bundle.putString("type", "type_register");
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSuccessActivity.class, bundle);
        finish();
    }


    private boolean validateInput(String password, String confirmPassword) {
        // Validity comes from UiFormatUtils.validatePasswordFields, which reads the two EditText
        // fields directly.
        return UiFormatUtils.validatePasswordFields(passwordEdit, confirmPasswordEdit);
    }

    /**
     * Shows an error as a red-stroked field with a visible message, or restores the gray stroke
     * and hides the message. Hiding leaves the old text in place; callers pass true or false
     * literals.
     */
    private void showFieldError(EditText field, TextView error, String message, Boolean show) {
        if (show) {
            field.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            error.setVisibility(View.VISIBLE);
            error.setText(message);
        } else {
            field.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            error.setVisibility(View.GONE);
        }
    }


    /**
     * 激活-设置密码
     */
    private void submitPassword(final String uuid, final String password) {

        // The button stays disabled until onFinished re-enables it, so repeated taps cannot send a
        // second request while one is pending.
        nextButton.setClickable(false);
        // Only the HashUtils.md5 result goes into the request, never the plain password.
        String newPasswd = HashUtils.md5(password);
        HttpRequest params = new HttpRequest(ApiUrls.activationUpdatePasswordUrl);
        params.addParam("uuid", uuid);
        params.addParam("password", newPasswd);

        HttpClient.execute(params, new KsaHttpCallback<String>(this, true, true) {
            @Override
            public void onSuccess(String response) {
                try {
                    RegisterEntity entity = JSON.parseObject(response, RegisterEntity.class);
                    String state = entity.getState();
                    String note = entity.getNote();
                    // State "11" is the only success case. A null state throws inside the try and
                    // is swallowed, leaving the form unchanged.
                    if (state.equals("11")) {
                        navigateToSuccess(entity.getSuccessNote());

                    } else {
                        // For any other state, the server note is shown under the password field;
                        // with an empty note, nothing changes on screen.
                        if (!TextUtils.isEmpty(note)) {
                            showFieldError(passwordEdit, passwordErrorView, note, true);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enables the button when the callback reports that the request finished.
                nextButton.setClickable(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Watches one field of the pair. After each edit it clears the other field's error through
     * UiFormatUtils.clearFieldError, then shows this field's empty message if the text is now
     * empty, and otherwise hides its error. For example, typing in the password clears any error
     * on the confirmation, and deleting every character of the confirmation shows its empty-field
     * message.
     */
    private class PasswordTextWatcher implements TextWatcher {
        EditText editText;
        TextView errorView;
        String emptyMessage;

        private PasswordTextWatcher(EditText editText, TextView errorView, String emptyMessage) {
            this.editText = editText;
            this.errorView = errorView;
            this.emptyMessage = emptyMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A reference comparison with passwordEdit picks the opposite field of the pair.
            UiFormatUtils.clearFieldError(
                    editText == passwordEdit ? confirmPasswordEdit : passwordEdit
            );

            if (TextUtils.isEmpty(editable.toString())) {
                showFieldError(editText, errorView, emptyMessage, true);
            } else {
                showFieldError(editText, errorView, "", false);
            }
        }
    }
}
