/*
 * Shows the cached default membership card and a loading hint while background requests run, then
 * opens MainActivity after four seconds and finishes. initData starts the voucher request, an
 * identity status check whose callback clears bootUp, and a language data refresh. The delayed
 * runnable passes bootUp and update_voucher true to MainActivity. Back presses are ignored, and
 * onDestroy drops the pending runnable.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.voucher.VoucherUtil;
import com.lantavo.en.ksa.airport.BootUpManager;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.LanguageManager;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.utils.DragonCardUtils;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;

public class MembershipActivity extends BaseActivity {

    private Handler handler = new Handler();
    /**
     * Starts true. Any onResult that arrives before the 4 s launch sets it to false, so
     * MainActivity skips its own boot-up; after onFailure or no answer, it stays true and
     * MainActivity runs boot-up.
     */
    private boolean bootUp = true;
    private BootUpManager.BootUpCallback bootUpListener = new BootUpManager.BootUpCallback() {
        @Override
        public void onFailure() {
        }

        @Override
        public void onResult(boolean imBoot) {
            bootUp = false;
        }
    };

    /**
     * Only place in this class that calls the base onCreate; onCreate below hands off to the
     * tracer without calling super itself.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_membership;
    }

    @Override
    protected void initData() {
        VoucherUtil.requestVouchers(MyApplication.getInstance(), true, "MembershipActivity");
        IdentityUtils.handleStatusWithCallback(MyApplication.getInstance(), 18, bootUpListener);
        LanguageManager.refreshDataCaches(MyApplication.instance);
        // The 4_000 ms wait is fixed: bootUp is read when the runnable fires, not when the status
        // check finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaggedLogger.logWarning("MembershipActivity", "bootup: " + bootUp);
                MainActivity.launchWithVoucherUpdate(MembershipActivity.this, bootUp, true);
                finish();
            }
        }, 4_000);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).titleBarMarginTop(R.id.card_info).init();
    }

    @Override
    protected void initView() {
        EventBusUtils.register(this);
        overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
        DragonCardView cardView = findViewById(R.id.card_info);
        DragonCardEntity defaultEntity = MembershipCardCache.getDefaultCard();
        // Without a cached card, the view keeps its layout defaults.
        if (defaultEntity != null) {
            DragonCardUtils.bindCardView(cardView, defaultEntity);
        }
        ((TextView) findViewById(R.id.tv_loading_hint))
                .setText(MyApplication.translate("Memberships_Redirect_title"));
    }

    /**
     * Left empty, so the back button does nothing and the page leaves only through the delayed
     * launch.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MembershipActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the delayed launch if the page is destroyed first.
        handler.removeCallbacksAndMessages(null);
        EventBusUtils.unregister(this);
    }

}
