/*
 * Confirmation screen shown after a meet-and-greet payment. It fills three text views with
 * translated strings. On the system back action or a tap on btn_back, it opens
 * OrderHistoryActivity with the switch_profile_tab_when_finish flag and closes itself.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class MeetGreetPaySuccessActivity extends BaseActivity {

    final void origin$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // All of onCreate goes through the hook, which calls origin$onCreate and logs the elapsed
        // time.
        PaySuccessActivityAspect.logOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_pay_success;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBarMarginTop pushes btn_back down by the status bar height so the immersive bar
        // does not cover it.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.btn_back)
                .init();
    }

    @Override
    protected void initView() {
        TextView paymentSuccessTitle = findViewById(R.id.tv_payment_success_title);
        TextView paymentSuccessSubTitle = findViewById(R.id.tv_payment_success_sub_title);
        TextView paymentSuccessHint = findViewById(R.id.tv_payment_success_hint1);
        paymentSuccessTitle.setText(MyApplication.translate("Meet_Greet_Payment_Successful_title"));
        paymentSuccessSubTitle.setText(MyApplication.translate("Meet_Greet_Payment_Successful_thanks"));
        paymentSuccessHint.setText(MyApplication.translate("Meet_Greet_Payment_Successful_hint"));
    }

    @Override
    public void onBackPressed() {
        // The back action always routes through order history first; navigateToOrderHistory has
        // already called finish by the time super.onBackPressed runs.
        navigateToOrderHistory();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only btn_back is handled here, and the base onClick is not called.
        if (v.getId() == R.id.btn_back) {
            navigateToOrderHistory();
        }
    }

    private void navigateToOrderHistory() {
        OrderHistoryActivity.start(this, "switch_profile_tab_when_finish");
        finish();
    }
}
