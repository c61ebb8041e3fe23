package com.lantavo.en.ksa.activity.limousine.gete;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.order.OrderHistoryActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class GeteBookingSuccessActivity extends BaseActivity {
    // Original onCreate body, invoked by the tracing wrapper.
    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_booking_success;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.btn_back).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the tracing aspect, which in turn runs originalOnCreate and the base setup.
        GeteBookingSuccessAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            returnToOrderHistory();
        }
    }

    /**
     * Opens order history with the flag to switch the profile tab when it finishes, then closes
     * this screen so back does not return to the success page.
     */
    private void returnToOrderHistory(){
        OrderHistoryActivity.start(this, "switch_profile_tab_when_finish");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Runs the same exit path as the back button before the default back handling, so hardware
        // back also lands on order history.
        returnToOrderHistory();
        super.onBackPressed();
    }
}
