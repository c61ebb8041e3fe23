/*
 * Base screen that picks and plays enter and exit transitions, owns one loading dialog per
 * activity, and turns the back key on two screens into a press-twice-to-exit gesture. onCreate
 * builds the request lifecycle object before the superclass runs, and getLifecycleObserver hands
 * out that same object. init chooses the animation through getActivityAnim and stores it in
 * mActivityAnim, and finish reuses it, so finish relies on init having run. providesDialog creates
 * the dialog lazily and showProgressDialog and dismissProgressDialog reuse that one instance.
 */
package com.lantavo.en.ksa.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.card.CardListActivity;
import com.lantavo.en.ksa.activity.card.DragonCardDetailsActivity;
import com.lantavo.en.ksa.activity.common.AirportSearchActivity;
import com.lantavo.en.ksa.activity.common.PhoneCodeActivity;
import com.lantavo.en.ksa.activity.common.ProductFilterActivity;
import com.lantavo.en.ksa.activity.common.ProductsSearchActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteAirportsActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingFailedActivity;
import com.lantavo.en.ksa.activity.limousine.gete.GeteBookingSuccessActivity;
import com.lantavo.en.ksa.activity.lounge.LoungeFacilityActivity;
import com.lantavo.en.ksa.activity.meetgreet.MeetGreetPassengerDetailActivity;
import com.lantavo.en.ksa.activity.meetgreet.MeetGreetSearchFlightActivity;
import com.lantavo.en.ksa.activity.meetgreet.MeetGreetWriteNotesActivity;
import com.lantavo.en.ksa.activity.payment.MySavedPaymentCardsActivity;
import com.lantavo.en.ksa.activity.voucher.VoucherSelectActivity;
import com.lantavo.en.ksa.utils.SecurityUtils;
import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.PreloadManager;
import com.lantavo.intlapp.dpviews.ToastHelper;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.utils.anim.ActivityAnim;
import com.lantavo.intlapp.dpviews.utils.anim.ActivityAnimHelper;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.DialogProvider;
import com.example.dpnetword.DpLifecycle;
import com.example.dpnetword.support.LifecycleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the lifecycle provider and the dialog provider, so request helpers can bind to
 * this activity's lifecycle and share its loading dialog.
 */
public abstract class BaseActivity extends com.lantavo.intlapp.modules.base.activity.BaseActivity implements LifecycleHelper.LifecycleProvider, DialogProvider {
    //加载动画
    protected LoadingDialog mProgressDialog;
    //DpLifecycle 用于管理 与Activity生命周期同步的请求
    private DpLifecycle mDpLifecycle;
    //Activity 动画管理类
    protected ActivityAnim mActivityAnim;

    /**
     * 设置此类中的列表界面可以使用Push动画
     */
    private List<String> getPushAnimClassList() {
        // The list is rebuilt on every call and holds simple names only, so a class with the same
        // simple name in another package also gets the push animation.
        List<String> classList = new ArrayList<>();
        classList.add(AirportSearchActivity.class.getSimpleName());
        classList.add(DragonCardDetailsActivity.class.getSimpleName());
        classList.add(PhoneCodeActivity.class.getSimpleName());
        classList.add(LoungeFacilityActivity.class.getSimpleName());
        classList.add(VoucherSelectActivity.class.getSimpleName());
        classList.add(CardListActivity.class.getSimpleName());
        classList.add(ProductFilterActivity.class.getSimpleName());
        classList.add(GeteAirportsActivity.class.getSimpleName());
        classList.add(MySavedPaymentCardsActivity.class.getSimpleName());
        classList.add(GeteBookingSuccessActivity.class.getSimpleName());
        classList.add(GeteBookingFailedActivity.class.getSimpleName());
        classList.add(ProductsSearchActivity.class.getSimpleName());
        classList.add(MeetGreetSearchFlightActivity.class.getSimpleName());
        classList.add(MeetGreetPassengerDetailActivity.class.getSimpleName());
        classList.add(MeetGreetWriteNotesActivity.class.getSimpleName());
        return classList;
    }

    protected void dismissProgressDialog() {
        // The dialog is only dismissed, not cleared, so a later showProgressDialog reuses the same
        // instance.
        DialogHelper.dismissDialog(mProgressDialog);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so this exit transition is the one played for the closing
        // activity.
        ActivityAnimHelper.applyExitAnim(this, mActivityAnim);
    }

    /**
     * 获取当前Activity的切换动画
     */
    protected ActivityAnim getActivityAnim() {
        // Example: VoucherSelectActivity matches the list and gets the push animation, while
        // MainActivity falls through to the helper's own choice, and to the default animation if
        // that is null.
        for (String clazz : getPushAnimClassList()) {
            if (getClass().getSimpleName().equals(clazz)) {
                return ActivityAnimHelper.getPushAnim();//列表场景
            }
        }
        ActivityAnim anim = ActivityAnimHelper.getAnim(this);
        return anim == null ? ActivityAnimHelper.getDefaultAnim() : anim;//默认动画
    }

    @Override
    public LifecycleObserver getLifecycleObserver() {
        return mDpLifecycle;
    }

    @Override
    protected void init() {
        super.init();
        // The assignment inside the call keeps the chosen animation so finish can play the
        // matching exit.
        ActivityAnimHelper.applyEnterAnim(this, mActivityAnim = getActivityAnim());
    }

    @Override
    protected LoadMaster initLoadMasterView(Context context) {
        LoadMaster loadMaster = PreloadManager.getInstance().obtainLoadMaster(context);
        // The activity itself handles retry taps from the loading view.
        loadMaster.setOnRetryListener(this);
        return loadMaster;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so the object exists before the superclass's creation code
        // runs.
        mDpLifecycle = LifecycleHelper.createLifecycle(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key, and the exact class comparison means subclasses of
        // these two screens keep the default back behaviour.
        if ((getClass() == MainActivity.class || getClass() == GuideActivity.class) && keyCode == 4
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A fragment back stack is popped first, so the exit prompt only starts once nothing
            // is left to pop.
            if (popBackStack()) return true;
            // Example: a press at 10000 ms shows the toast and records the time, a press at 11500
            // ms is 1500 ms later and exits, and a press at 12500 ms would be 2500 ms later and
            // only show the toast again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastHelper.showShort(LanguageUtils.getString("toast_exit"));
                mExitTime = System.currentTimeMillis();
            } else {
                SecurityUtils.getInstance().clearWebViewCache();
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public synchronized LoadingDialog providesDialog() {
        TaggedLogger.logInfo(TAG, mProgressDialog == null ? "创建新Dialog" : "使用已创建的Dialog: " + mProgressDialog);
        if (mProgressDialog == null) {
            mProgressDialog = LoadingDialog.create(this);
        }
        return mProgressDialog;
    }

    protected void showProgressDialog() {
        // Called for its side effect of making sure mProgressDialog is not null before show.
        providesDialog();
        mProgressDialog.show();
    }

}
