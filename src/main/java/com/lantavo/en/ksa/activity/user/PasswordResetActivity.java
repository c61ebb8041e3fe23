/*
 * First step of password recovery: the user types an email, which is checked locally and then sent
 * to the find-password endpoint. A response whose state is "11" carries a key, and that key, the
 * email and the incoming "from" extra are passed on to PasswordVerifyCodeActivity. Both the click
 * path and the network callback write the valid and errorMessage fields before updating the error
 * label and input background. The screen stays underneath the later steps and finishes itself when
 * MSG_RESET_PWD_COMPLETED arrives over EventBus, so the registration in initView must stay paired
 * with the unregister in onDestroy.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.example.dpnetword.entity.BaseResponseEntity;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnKeyboardListener;

import app.font.FontManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnKeyboardListener so the immersion bar can report soft keyboard changes to
 * onKeyboardChange.
 */
public class PasswordResetActivity extends BaseActivity implements OnKeyboardListener {
    /**
     * Set on every submit: true means the email passed the local checks. The server callback may
     * later set it back to false when it rejects the address.
     */
    private boolean valid = false;
    private String errorMessage = "";
    private EditText emailInput;
    private TextView errorView;
    private ScrollView scrollView;

    /**
     * Copied from the launching intent and forwarded unchanged through each later step.
     * PasswordResetCompleteActivity reads it to choose its button label.
     */
    private String from;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(R.id.user_topbar_layout)
                .setOnKeyboardListener(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView() {
        // 添加事件监听
        EventBus.getDefault().register(this);

        TextView tvTitle = findViewById(R.id.user_tv_title);
        tvTitle.setText(MyApplication.translate("ForgetPassword_Email_title"));
        tvTitle.setTypeface(FontManager.getMontserratBold());
        TextView textView = findViewById(R.id.tv_reset_hint); // 主提示
        textView.setText(MyApplication.translate("ForgetPassword_Email_promptMessage"));
        textView = findViewById(R.id.tv_email_hint);
        textView.setText(MyApplication.translate("ForgetPassword_Email_emailView_title"));
        errorView = findViewById(R.id.tv_email_error);
        // This is preloaded text only; submitEmail overwrites it with whatever errorMessage holds
        // on each submit.
        errorView.setText(MyApplication.translate("ForgetPassword_Email_empty"));
        emailInput = findViewById(R.id.et_reset_email);
        emailInput.addTextChangedListener(emailWatcher);
        // 提交按钮
        Button btn = findViewById(R.id.btn_send_code);
        btn.setOnClickListener(this);
        btn.setText(MyApplication.translate("ForgetPassword_Email_activeBtnTitle"));

        // Stays null when the caller passes no "from" extra, and is forwarded as null in that
        // case.
        from = getIntent().getStringExtra("from");
        scrollView = findViewById(R.id.scrollView);
    }

    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only clears the error once the trimmed text is non-empty. It never shows an error,
            // so emptying the field keeps the last state until the next submit.
            if (s.toString().trim().length() > 0) {
                emailInput.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                errorView.setVisibility(View.GONE);
            }
        }
    };


    private final static String TAG = "PasswordResetActivity";

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_send_code:
                submitEmail();
                break;
        }
    }

    /**
     * Verify success process jump
     */
    private void navigateToVerify(String email, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("key", key);
        bundle.putString("from", from);
        // The key here is the one returned by the find-password response.
        // PasswordVerifyCodeActivity sends it back together with the typed code.
        ActivityNavigator.startActivityWithBundle(this, PasswordVerifyCodeActivity.class, bundle);
    }

    /**
     * Submit button click
     */
    private void submitEmail() {
        String email = emailInput.getText().toString().trim();

        // There are three local outcomes: empty text, a string that UiFormatUtils.isEmail accepts,
        // or anything else. For example, a string that isEmail rejects falls to the last branch
        // and shows the invalid-email message.
        if (TextUtils.isEmpty(email)) {
            valid = false;
            errorMessage = MyApplication.translate("ForgetPassword_Email_empty");
        } else if (UiFormatUtils.isEmail(email)) {
            // Set before the request is sent, so the tail of this method hides the error at once.
            // The request's outcome only arrives later through the callback.
            valid = true;

            if (NetWorkUtils.isNetworkConnected(PasswordResetActivity.this)) {
                // Find password start
                HttpRequest request = new HttpRequest(ApiUrls.findPasswordUrl);
                request.addParam("email", email);

                // HttpClient.send is given a callback and the code after this if/else runs without
                // waiting for it, so a well-formed address is shown as valid until onSuccess
                // decides otherwise.
                HttpClient.send(request, new KsaHttpCallback<String>(this, true, true) {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            BaseResponseEntity entityPasswdReset = JSON.parseObject(response, BaseResponseEntity.class);

                            String state = entityPasswdReset.getState();
                            String note = entityPasswdReset.getNote();
                            String key = entityPasswdReset.getKey();

                            // Verification type parameters processing
                            if ("11".equals(state)) {
                                navigateToVerify(email, key);

                            } else {
                                // These writes redo the tail of submitEmail, because that tail has
                                // already run with valid true by the time this callback fires.
                                valid = false;
                                errorMessage = note;
                                errorView.setVisibility(View.VISIBLE);
                                errorView.setText(errorMessage);
                                emailInput.setBackgroundResource(R.drawable.corner_et_reset_pwd_red);
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or reading the entity is only printed,
                            // leaving the form as the tail of submitEmail left it.
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Without a connection valid is still true, so the error label is hidden while the
                // network dialog shows.
                showNetErrorDialog();
            }
        } else {
            valid = false;
            errorMessage = MyApplication.translate("ForgetPassword_Email_inValidEmail");
        }

        // Runs on every path, including right after a request has been handed to HttpClient.
        // errorMessage may still hold text from an earlier failed attempt, but the label is hidden
        // whenever valid is true.
        errorView.setVisibility(valid ? View.GONE : View.VISIBLE);
        errorView.setText(errorMessage);
        emailInput.setBackgroundResource(valid ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);
    }

    /**
     * Password retrieval result event
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        TaggedLogger.logWarning(TAG, "------>onEventMainThread =" + event.getMsg());

        String msg = event.getMsg();
        switch (msg) {
            // PasswordSetNewActivity posts this after a successful save, so this screen leaves the
            // back stack once the whole flow ends.
            case "MSG_RESET_PWD_COMPLETED":
                finish();
                break;
        }
    }

    /**
     * Softkeyboard display event
     */
    @Override
    public void onKeyboardChange(boolean b, int softKeyboardHeight) {
        // Scrolls to the reported keyboard height whether the keyboard is opening or closing,
        // since the flag b is not read.
        scrollView.scrollTo(0, softKeyboardHeight);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister
        EventBus.getDefault().unregister(this);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        // This is the only call to super.onCreate in this class. Android throws if an activity's
        // onCreate never reaches its base implementation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing here calls super.onCreate directly. The activity and its saved state go to
        // PasswordResetOnCreateHook.logOnCreate, and onCreate$___twin___ is the method that
        // reaches the base implementation.
        PasswordResetOnCreateHook.logOnCreate(this, savedInstanceState);
    }
}
