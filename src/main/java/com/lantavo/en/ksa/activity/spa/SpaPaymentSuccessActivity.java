/*
 * Shows a fixed payment-success screen with two localized lines of text and a back button placed
 * clear of the status bar.
 */
package com.lantavo.en.ksa.activity.spa;

import android.os.Bundle;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class SpaPaymentSuccessActivity extends BaseActivity {

    private static final String TAG = SpaPaymentSuccessActivity.class.getSimpleName();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_payment_success;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds a top margin to the back button so that it sits below the status bar.
        ImmersionBar.with(this).titleBarMarginTop(R.id.btn_back).init();
    }

    @Override
    protected void initView() {
        // The activity itself is the listener, so a tap is handled by its inherited onClick.
        findViewById(R.id.btn_back).setOnClickListener(this);

        TextView textView = findViewById(R.id.tv_payment_success_title);
        textView.setText(MyApplication.translate("Spa_Payment_Successful_Title"));
        textView = findViewById(R.id.tv_payment_success_sub_title);
        textView.setText(MyApplication.translate("Spa_Payment_Successful_SubTitle"));
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate hands control to the aspect class; only the twin method above calls
        // super.onCreate.
        SpaPaymentSuccessAspect.traceOnCreate(this, savedInstanceState);
    }
}
