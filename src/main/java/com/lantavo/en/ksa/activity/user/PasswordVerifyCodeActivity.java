/*
 * Second step of password recovery: the user types the code received by email. It is sent with the
 * email and the server key to the check endpoint, and a state of "11" opens PasswordSetNewActivity
 * with the same email, key and "from" value. The resend link asks the find-password endpoint for a
 * fresh key and, on success, starts a Handler-driven countdown that hides the link for just under
 * a minute. The key field is shared: resendCode replaces it and verifyCode sends it, so the check
 * uses the newest key received. The screen finishes on the MSG_RESET_PWD_COMPLETED event.
 * onDestroy cancels pending countdown callbacks and unregisters from EventBus.
 */
package com.lantavo.en.ksa.activity.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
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
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.gyf.immersionbar.ImmersionBar;

import app.font.FontManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PasswordVerifyCodeActivity extends BaseActivity {

    /**
     * Created at the end of initView on the thread running it; only the countdown posts to it.
     */
    private Handler handler;

    private TextView countdownView, resendView, codeError;
    private EditText codeInput;
    /**
     * Seconds left in the resend countdown; only startCountdown and its Runnable write it.
     */
    private int countdown;
    /**
     * key starts as the value passed from PasswordResetActivity and is replaced after each
     * successful resend.
     */
    private String email, key;
    private boolean valid;

    private String from;

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears the error once trimmed text is present but never shows one. Emptying the
            // field keeps the previous state until the next submit.
            if (s.toString().trim().length() > 0) {
                codeInput.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                codeError.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Runs only after a successful resend. The screen opens with the link visible and the no-code
     * prompt, without any countdown.
     */
    private void startCountdown() {
        // 验证码发送之后，页面倒数1分钟
        countdown = 60;
        resendView.setVisibility(View.GONE);
        // The pre-decrement makes the first label read 59. Each Runnable run, one second apart,
        // lowers it by one, so 0 is reached 59 seconds later. At that point the number is replaced
        // by the ask-receive prompt and the link shows again.
        countdownView.setText(Html.fromHtml(MyApplication.translate("ForgetPassword_Verification_countdownPart1") +
                "<b>" + (--countdown) + "</b>" + MyApplication.translate("ForgetPassword_Verification_countdownPart2")));
        // The Runnable reposts itself only while countdown is above zero. The link stays hidden
        // until it ends, so it cannot be tapped to start a second countdown in parallel.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                countdownView.setText(Html.fromHtml(MyApplication.translate("ForgetPassword_Verification_countdownPart1") +
                        "<b>" + countdown + "</b>" + MyApplication.translate("ForgetPassword_Verification_countdownPart2")));
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    resendView.setVisibility(View.VISIBLE);
                    countdownView.setText(MyApplication.translate("ForgetPassword_Verification_askReceiveMessage"));
                }
            }
        }, 1000);
    }

    /**
     * goTo the new密码界面
     */
    private void navigateToSetNew(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        // Only email is a parameter; key and from come from fields. After a resend, this therefore
        // passes the key the resend returned.
        bundle.putString("key", key);
        bundle.putString("from", from);
        ActivityNavigator.startActivityWithBundle(this, PasswordSetNewActivity.class, bundle);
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
        return R.layout.activity_verification_code;
    }

    @Override
    protected void initView() {
        // Event listen registration
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            email = bundle.getString("email");
            key = bundle.getString("key");
            from = bundle.getString("from");
        }

        TextView title = findViewById(R.id.user_tv_title);
        title.setTypeface(FontManager.getMontserratBold());
        title.setText(MyApplication.translate("ForgetPassword_Verification_title"));
        TextView mainText = findViewById(R.id.tv_verify_hint); // 主提示
        mainText.setText(MyApplication.translate("ForgetPassword_Verification_promptMessage"));
        countdownView = findViewById(R.id.tv_receive_none); // 倒计时，或提示没有收到验证码
        countdownView.setText(MyApplication.translate("ForgetPassword_Verification_askReceiveMessage"));
        resendView = findViewById(R.id.tv_verify_resend); // 重新发送验证码
        // Resend can be tapped from the start; there is no countdown until the first resend
        // succeeds.
        resendView.setOnClickListener(this);
        resendView.setText(MyApplication.translate("ForgetPassword_Verification_resend"));
        resendView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mainText = findViewById(R.id.tv_code_hint); // 验证码输入框标题
        mainText.setText(MyApplication.translate("ForgetPassword_Verification_verificationView_title"));
        codeInput = findViewById(R.id.et_verify_code); // 验证码输入框
        codeInput.addTextChangedListener(codeWatcher);
        codeError = findViewById(R.id.tv_code_error); // 验证码输入框错误提示
        codeError.setText(MyApplication.translate("ForgetPassword_Verification_empty"));

        // 继续按钮
        Button btn = findViewById(R.id.btn_verify_continue);
        btn.setOnClickListener(this);
        btn.setText(MyApplication.translate("ForgetPassword_Verification_activeBtnTitle"));
        // startCountdown needs this, and it is only reached from a resend callback that comes
        // after initView.
        handler = new Handler();
    }

    private final static String TAG = "VerifyCodeActivity";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_verify_continue: // 提交
                verifyCode();
                break;
            case R.id.tv_verify_resend: // 重新发送验证码
                resendCode();
                break;
        }
    }

    /**
     * Reload verification captcha
     */
    private void resendCode() {
        // This path checks connectivity first and shows the network dialog when offline.
        if (NetWorkUtils.isNetworkConnected(PasswordVerifyCodeActivity.this)) {
            // ResendVerification start
            HttpRequest request = new HttpRequest(ApiUrls.findPasswordUrl);
            request.addParam("email", email);
            // Sends the current key along with the email, whereas the request in
            // PasswordResetActivity sent only the email.
            request.addParam("key", key);
            HttpClient.send(request, new KsaHttpCallback<String>(this, true, true) {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String state = jsonObject.getString("state");

                        // Verify success process jump
                        if ("11".equals(state)) {
                            // getString throws when "key" is absent, which ends in the catch. An
                            // empty key keeps the old key and starts no countdown.
                            if (!TextUtils.isEmpty(jsonObject.getString("key"))) {
                                key = jsonObject.getString("key");
                                startCountdown();
                            }
                        } else {
                            String note = jsonObject.getString("note");
                            // A failed resend goes to an alert dialog instead of the field's error
                            // label.
                            showServerMessage(note);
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

    /**
     * Text for codeError, written together with valid before each updateCodeError call.
     */
    private String errorMessage = "";

    /**
     * 验证码输入框错误提示信息处理
     */
    private void updateCodeError() {
        codeError.setVisibility(valid ? View.GONE : View.VISIBLE);
        codeError.setText(errorMessage);
        codeInput.setBackgroundResource(valid ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);
    }

    /**
     * 服务器消息显示
     */
    private void showServerMessage(String note) {
        // An empty or null note produces no dialog.
        if (!TextUtils.isEmpty(note))
            OrderNavigator.showAlertDialog(getSupportFragmentManager(), note);
    }


    /**
     * Submit button click 事件
     */
    private void verifyCode() {
        // This local named key holds the typed code and shadows the field, so the server key has
        // to be reached as this.key.
        String key = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(key)) {
            valid = false;
            errorMessage = MyApplication.translate("ForgetPassword_Verification_empty");
            updateCodeError(); // 验证码输入框错误处理
        } else {
            // The error label is left as it was on this path; it changes again only if the server
            // rejects the code.
            valid = true;

            // 密码找回界面，输入验证码接口调用
            HttpRequest request = new HttpRequest(ApiUrls.findPasswordCheckUrl);
            request.addParam("email", email);
            request.addParam("code", key);
            request.addParam("key", this.key);
            HttpClient.send(request, new KsaHttpCallback<String>(this, true, true) {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String state = jsonObject.getString("state");

                        // Verify success process jump
                        if ("11".equals(state)) {
                            // 跳转至new密码页面
                            navigateToSetNew(email);
                        } else {
                            // A rejected code shows the server note under the input with a red
                            // background. An empty note still leaves the label visible, just
                            // blank.
                            String note = jsonObject.getString("note");
                            valid = false;
                            errorMessage = TextUtils.isEmpty(note) ? "" : note;
                            updateCodeError();
                        }
                    } catch (Exception e) {
                        // Parse errors, including a missing "state" or "note", are only printed
                        // and leave the screen unchanged.
                        e.printStackTrace();
                    }
                }
            });
        }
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
            case "MSG_RESET_PWD_COMPLETED":
                // PasswordSetNewActivity posts this once the new password is saved, removing this
                // screen from the back stack.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending callback and message, so a running countdown
            // cannot touch the views after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }

        // Unregister
        EventBus.getDefault().unregister(this);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        // This is the only call to super.onCreate in this class; Android requires an activity's
        // onCreate to reach it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate does not call super itself; the activity and its saved state go to
        // PasswordVerifyCodeOnCreateHook.logOnCreate instead.
        PasswordVerifyCodeOnCreateHook.logOnCreate(this, savedInstanceState);
    }
}
