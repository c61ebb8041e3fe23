/*
 * Third step of password recovery: the user enters and confirms a new password. It is checked
 * locally and then sent, with the email and key received from PasswordVerifyCodeActivity, to the
 * save endpoint. ErrorWatcher gives live feedback for each field, while submitNewPassword applies
 * the full rules and shows at most one message under each field. On a successful response
 * finishWithSuccess broadcasts MSG_RESET_PWD_COMPLETED so the earlier reset and verify screens
 * close. It then opens PasswordResetCompleteActivity with the same "from" value and finishes this
 * screen.
 */
package com.lantavo.en.ksa.activity.user;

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
import com.lantavo.intlapp.utils.HashUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import app.font.FontManager;

import org.greenrobot.eventbus.EventBus;

public class PasswordSetNewActivity extends BaseActivity {

    private String email;
    private String key;

    private boolean valid;

    private EditText passwordInput, confirmInput;
    private TextView passwordError, confirmError;

    private String from;

    /**
     * The event is posted before the next screen starts and before finish, so the subscribers
     * PasswordResetActivity and PasswordVerifyCodeActivity close first. This activity does not
     * subscribe, so it has to finish itself.
     */
    private void finishWithSuccess() {
        postResetCompletedEvent();

        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        ActivityNavigator.startActivityWithBundle(this, PasswordResetCompleteActivity.class, bundle);

        finish();
    }

    private void postResetCompletedEvent() {
        MsgEvent msg = new MsgEvent("MSG_RESET_PWD_COMPLETED");
        // When posted from the UI thread, MAIN-mode subscribers run their handler before post
        // returns.
        EventBus.getDefault().post(msg);
    }

    /**
     * Live check for one field: any non-empty text clears its error and restores the gray
     * background. Clearing the field shows the stored message in red at once.
     */
    private class ErrorWatcher implements TextWatcher {

        private EditText input;
        private TextView errorView;
        private String message;

        public ErrorWatcher(EditText input, TextView errorView, String message) {

            this.input = input;
            this.errorView = errorView;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Unlike submitNewPassword, this test does not trim. A field holding only spaces
            // therefore counts as filled here but as empty on submit.
            if (!TextUtils.isEmpty(editable.toString())) {
                setFieldState(input, errorView, "", false);
            } else {
                setFieldState(input, errorView, message, true);
            }
        }
    }

    /**
     * An empty string hides its label, so callers pass "" for a field with no problem. For
     * example, showErrors("", msg) hides the password error and shows only the confirm message.
     */
    private void showErrors(String error1, String error2) {
        passwordError.setVisibility(TextUtils.isEmpty(error1) ? View.GONE : View.VISIBLE);
        passwordError.setText(error1);

        confirmError.setVisibility(TextUtils.isEmpty(error2) ? View.GONE : View.VISIBLE);
        confirmError.setText(error2);
    }

    /**
     * error is a boxed Boolean that the if unboxes, so it must be non-null; every caller here
     * passes a literal.
     */
    private void setFieldState(EditText input, TextView errorView, String message, Boolean error) {
        if (error) {
            input.setBackgroundResource(R.drawable.corner_et_reset_pwd_red);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            input.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
            errorView.setVisibility(View.GONE);
        }
    }

    private void submitNewPassword() {

        String psw = passwordInput.getText().toString().trim();
        String confirmPsw = confirmInput.getText().toString().trim();

        String pswEmptyMsg = "";
        String confirmEmptyMsg = "";

        // Checks run in a fixed order and stop at the first failing rule: missing password, then
        // missing or mismatched confirmation, then strength. For example, password "abc" with an
        // empty confirmation shows only the mismatch text under the confirm field, because
        // pswEmptyMsg stays "".
        if (TextUtils.isEmpty(psw)) {
            valid = false;
            pswEmptyMsg = MyApplication.translate("ForgetPassword_SetPassword_error_passwordEmpty");
            // Both labels get a message only when both fields are empty.
            if (TextUtils.isEmpty(confirmPsw)) {
                confirmEmptyMsg = MyApplication.translate("ForgetPassword_SetPassword_error_confirmPasswordEmpty");
            }
        } else if (TextUtils.isEmpty(confirmPsw) || !psw.equals(confirmPsw)) {
            valid = false;
            // An empty confirmation also lands here and shows the mismatch text rather than the
            // confirm-empty text.
            confirmEmptyMsg = MyApplication.translate("UserCenter_ChangePass_error_different");
        } else {
            // Strength is tested only after the two entries match, so a weak pair shows the prompt
            // under the password field alone.
            if (!UiFormatUtils.isStrongPassword(psw)) {
                valid = false;
                pswEmptyMsg = MyApplication.translate("Activate_Password_prompt");

            } else {
                valid = true;
            }
        }

        // Both inputs turn red on any failure, even when only one of them holds the problem.
        passwordInput.setBackgroundResource(valid ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);
        confirmInput.setBackgroundResource(valid ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);

        if (valid) {
            passwordError.setVisibility(View.GONE);
            confirmError.setVisibility(View.GONE);

            if (NetWorkUtils.isNetworkConnected(PasswordSetNewActivity.this)) {
                // 重置密码网络接口调用
                HttpRequest request = new HttpRequest(ApiUrls.findPasswordSaveUrl);
                request.addParam("email", email);
                request.addParam("key", key);
                // The trimmed password is sent as its HashUtils.md5 result, never as typed.
                request.addParam("password", HashUtils.md5(psw));
                HttpClient.send(request, new KsaHttpCallback<String>(this, true) {

                    @Override
                    public void onSuccess(String response) {
                        // The response body is not read; every call that reaches onSuccess
                        // completes the flow.
                        finishWithSuccess();
                    }
                });
            } else {
                showNetErrorDialog();
            }
        } else {
            showErrors(pswEmptyMsg, confirmEmptyMsg);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.user_topbar_layout)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void initView() {
        // email, key and from stay null if the intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            email = bundle.getString("email");
            key = bundle.getString("key");
            from = bundle.getString("from");
        }

        TextView title = findViewById(R.id.user_tv_title);
        title.setTypeface(FontManager.getMontserratBold());
        title.setText(MyApplication.translate("ForgetPassword_SetPassword_title")); // 设置新密码

        TextView mainText = findViewById(R.id.tv_set_pwd_hint); // 主提示
        mainText.setText(MyApplication.translate("ForgetPassword_SetPassword_promptMessage"));

        mainText = findViewById(R.id.tv_set_pwd); // 密码输入框标题
        mainText.setText(MyApplication.translate("ForgetPassword_SetPassword_password_title")); // 密码
        passwordInput = findViewById(R.id.et_set_pwd); // 密码输入框
        passwordError = findViewById(R.id.tv_set_pwd_error); // 密码输入框错误提示
        String etPasswordHint = MyApplication.translate("ForgetPassword_SetPassword_error_passwordEmpty");
        // ErrorWatcher reuses this same string as its message for an empty field.
        passwordError.setText(etPasswordHint);

        mainText = findViewById(R.id.tv_confirm_pwd); // 确认密码输入框标题
        mainText.setText(MyApplication.translate("ForgetPassword_SetPassword_confirmPassword_title")); // 确认密码
        confirmInput = findViewById(R.id.et_confirm_pwd); // 确认密码输入框
        confirmError = findViewById(R.id.tv_confirm_pwd_error); // 确认密码输入框错误提示
        String etConfirmPasswordHint = MyApplication.translate("ForgetPassword_SetPassword_error_confirmPasswordEmpty");
        confirmError.setText(etConfirmPasswordHint);

        // 下一步按钮
        Button btn = findViewById(R.id.btn_set_pwd_next); // 提交按钮
        btn.setOnClickListener(this);
        btn.setText(MyApplication.translate("ForgetPassword_SetPassword_activeBtnTitle")); // 提交

        // Typing in one field only updates that field's own label and background; the other field
        // keeps what the last submit left.
        passwordInput.addTextChangedListener(new ErrorWatcher(passwordInput, passwordError, etPasswordHint));
        confirmInput.addTextChangedListener(new ErrorWatcher(confirmInput, confirmError, etConfirmPasswordHint));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_set_pwd_next: // 提交
                submitNewPassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        // This is the only call to super.onCreate in this class; Android requires an activity's
        // onCreate to reach it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate does not call super itself; the activity and its saved state go to
        // PasswordSetNewOnCreateHook.logOnCreate instead.
        PasswordSetNewOnCreateHook.logOnCreate(this, savedInstanceState);
    }
}
