/*
 * Shows translated payment-success texts and, on the back key or the back button, opens the order
 * history with SWITCH_PROFILE_TAB_SIGN and closes itself.
 */
package com.lantavo.en.ksa.activity.lounge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 付款成功后的界面
 */
public class LoungePaySuccessActivity extends BaseActivity {

    /**
     * 跳转到 Profile 标签页的订单历史界面
     */
    private final static String SWITCH_PROFILE_TAB_SIGN = "switch_profile_tab_when_finish";

    /**
     * The only call to super.onCreate in this class; Android requires it to run during creation.
     */
    final void onCreateOriginal(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.btn_back)
                .init();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_payment_success_title))
                .setText(MyApplication.translate("paymentSuccessful_success"));

        ((TextView) findViewById(R.id.tv_payment_success_sub_title))
                .setText(MyApplication.translate("paymentSuccessful_thanks"));

        ((TextView) findViewById(R.id.tv_payment_success_hint))
                .setText(MyApplication.translate("paymentSuccessful_AddVisitSuccessful_Info"));
    }

    private void navigateToOrderHistory() {
        // finish follows the start so this screen is removed and not returned to from the order
        // history.
        OrderHistoryActivity.start(this, SWITCH_PROFILE_TAB_SIGN);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leads to the order history too; super.onBackPressed then runs on an activity
        // already finishing.
        navigateToOrderHistory();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button is handled; clicks from any other view are ignored.
        if (id == R.id.btn_back) {
            navigateToOrderHistory();
        }
    }

    /**
     * Delegates to LoungePaySuccessTimingHook, which calls onCreateOriginal and logs timing and
     * extras.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        LoungePaySuccessTimingHook.traceOnCreate(this, bundle);
    }
}
