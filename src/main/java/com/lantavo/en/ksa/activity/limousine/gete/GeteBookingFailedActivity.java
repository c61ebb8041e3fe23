package com.lantavo.en.ksa.activity.limousine.gete;

import android.os.Bundle;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;

public class GeteBookingFailedActivity extends BaseActivity {
    // Original onCreate body, invoked by the tracing wrapper.
    final void originalOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_gete_booking_failed;
    }

    @Override
    protected void initImmersionBar() {
        // Pads the status bar for the back button so it is not drawn under the system bar.
        ImmersionBar.with(this).titleBarMarginTop(R.id.btn_back).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate hands off to the tracing aspect, which calls originalOnCreate; calling super
        // here directly would run base setup twice or skip tracing.
        GeteBookingFailedAspect.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initView() {
    }
}
