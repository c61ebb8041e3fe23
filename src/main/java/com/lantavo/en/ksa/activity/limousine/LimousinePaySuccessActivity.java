/*
 * Shows translated payment-success texts and sends the user to order history on leaving. Both the
 * back button and the system back press call goToOrderHistory, which starts OrderHistoryActivity
 * with a tab-switch flag and then finishes this activity.
 */
package com.lantavo.en.ksa.activity.limousine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

/**
 * <pre>
 *   @desc : 支付成功界面
 * </pre>
 */
public class LimousinePaySuccessActivity extends BaseActivity {

    /**
     * Runs BaseActivity.onCreate; onCreate itself only forwards to
     * PaySuccessActivityAspect.traceOnCreate.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_limousine_pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PaySuccessActivityAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Adds the status bar height as top margin on btn_back so it stays clear of the immersive
        // status bar.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.btn_back)
                .init();
    }

    @Override
    protected void initView() {
        TextView titleView = findViewById(R.id.tv_payment_success_title);
        TextView subTitleView = findViewById(R.id.tv_payment_success_sub_title);
        TextView hintView = findViewById(R.id.tv_payment_success_hint1);
        titleView.setText(MyApplication.translate("Limousine_Payment_Successful_title"));
        subTitleView.setText(MyApplication.translate("Limousine_Payment_Successful_thanks"));
        hintView.setText(MyApplication.translate("Limousine_Payment_Successful_hint"));
    }

    @Override
    public void onBackPressed() {
        // goToOrderHistory has already called finish before super.onBackPressed runs.
        goToOrderHistory();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goToOrderHistory();
                break;
        }
    }

    private void goToOrderHistory() {
        OrderHistoryActivity.start(this, "switch_profile_tab_when_finish");
        finish();
    }

}
