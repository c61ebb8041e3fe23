/*
 * Shows a translated payment-success message after visits are added to a card, and on system back
 * or the back button returns to where the purchase began. The "from" extra picks the route: when
 * it names MainActivity, an add_visit_pay_success event is posted to EventBus, which
 * CardAddVisitActivity handles by finishing; otherwise DragonCardActivity is started. Either way
 * this screen then finishes.
 */
package com.lantavo.en.ksa.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class CardAddVisitSuccessActivity extends BaseActivity {

    private String from;

    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_visit_success;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        CardAddVisitSuccessTimingHook.hookOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBarMarginTop(R.id.btn_back).init();
    }

    @Override
    protected void initView() {
        // Read in initView, so it is set before any back navigation can use it.
        from = getIntent().getStringExtra("from");
        TextView tvPaymentSuccessTitle = findViewById(R.id.tv_payment_success_title);
        tvPaymentSuccessTitle.setText(MyApplication.translate("PaymentSuccessful_AddVisit_success"));
        TextView tvPaymentSuccessSubTitle = findViewById(R.id.tv_payment_success_sub_title);
        tvPaymentSuccessSubTitle.setText(MyApplication.translate("PaymentSuccessful_AddVisit_thanks"));
    }

    @Override public void onBackPressed() {
        returnToCaller();
        // returnToCaller has already called finish before the default back handling runs.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            returnToCaller();
        }
    }

    /**
     * 当前页面需要finish()掉,返回到卡列表或者主页
     */
    private void returnToCaller() {
        // Compares with the simple class name, so the caller must pass exactly "MainActivity".
        if (MainActivity.class.getSimpleName().equals(from)) {
            MsgEvent msg = new MsgEvent("add_visit_pay_success");
            EventBus.getDefault().post(msg);
        } else {
            ActivityNavigator.startActivity(this, DragonCardActivity.class);
        }
        finish();
    }
}
