/*
 * Final screen of the password-reset flow, opened by PasswordSetNewActivity after a successful
 * save. It hides the back button, shows translated completion text, and finishes itself when its
 * single button is tapped. The button label depends on the "from" extra carried through every
 * step. The value "MyPaymentPasswordActivity" selects ForgetPassword_Complete_Ok, and any other
 * value, including a null one, selects ForgetPassword_Complete_activeBtnTitle.
 */
package com.lantavo.en.ksa.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Reset password page - reset the success page
 */
public class PasswordResetCompleteActivity extends BaseActivity {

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
        return R.layout.activity_password_reset_complete;
    }

    @Override
    protected void initView() {
        ImageButton imageButton = findViewById(R.id.btn_back);
        // Hidden so that the completion button is the only on-screen way out.
        imageButton.setVisibility(View.GONE);

        TextView tvTitle = findViewById(R.id.user_tv_title);
        TextView textView = findViewById(R.id.tv_reset_complete_hint);
        tvTitle.setText(MyApplication.translate("ForgetPassword_Complete_title"));
        textView.setText(MyApplication.translate("ForgetPassword_Complete_promptMessage"));

        Button btn = findViewById(R.id.btn_reset_complete_login);
        btn.setOnClickListener(this);
        String from = getIntent().getStringExtra("from");
        String text = "MyPaymentPasswordActivity".equals(from) ? MyApplication.translate("ForgetPassword_Complete_Ok") : MyApplication.translate("ForgetPassword_Complete_activeBtnTitle");
        btn.setText(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reset_complete_login:
                // The reset and verify screens have already finished on the completion event, and
                // the set-password screen finished itself. Finishing here therefore returns to
                // whatever lies below the flow.
                finish();
                break;
        }
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        // This is the only call to super.onCreate in this class; Android requires an activity's
        // onCreate to reach it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate does not call super itself; the activity and its saved state go to
        // PasswordResetCompleteOnCreateHook.logOnCreate instead.
        PasswordResetCompleteOnCreateHook.logOnCreate(this, savedInstanceState);
    }
}
