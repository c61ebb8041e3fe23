/*
 * Splash screen with no layout that prepares app data and then routes the user onward. initView
 * submits initAppData to AsyncExecutor, which migrates storage, reloads language strings, sets
 * check_sign, creates directories, copies bundled asset files, removes old certificates and then
 * starts the service requests in initServices. The last of these schedules navigation 500 ms
 * later, to MainActivity when logged in and to GuideActivity otherwise. onDestroy clears the
 * handler so a destroyed screen does not navigate.
 */
package com.lantavo.en.ksa.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.activity.voucher.VoucherUtil;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.airport.CerManager;
import com.lantavo.en.ksa.airport.LanguageManager;
import com.lantavo.en.ksa.airport.OfflinePackManager;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.locale.AppDirectories;
import com.lantavo.en.ksa.utils.DefaultAirportHelper;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.intlapp.utils.ActivityHooks;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.FileUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import app.storage.MMKVManager;

public class LoadingActivity extends BaseActivity {

    public static final String TAG = LoadingActivity.class.getSimpleName();
    /**
     * A no-argument Handler binds to the creating thread's looper, the main thread here, so the
     * delayed navigation runs there even though it is scheduled from the executor task.
     */
    private final Handler handler = new Handler();
    private final Runnable startRunnable = this::initAppData;

    private void gotoMain() {
        Bundle options = new Bundle();
        // Copies any launch extras, such as notification data, so MainActivity receives them along
        // with the added keys.
        Bundle notificationExtras = getIntent().getExtras();
        if (notificationExtras != null) {
            options = new Bundle(notificationExtras);
        }
        TaggedLogger.logWarning("LoadingActivity", "notificationExtras = " + notificationExtras);
        // Written after the copy, so these values override same-named keys from the extras.
        options.putString("from", TAG);
        options.putBoolean("update_voucher", true);
        ActivityNavigator.startActivityWithBundle(this, MainActivity.class, options);
        finish();
    }

    private void gotoGuide() {
        ActivityNavigator.startActivity(this, GuideActivity.class);
        finish();
    }

    // 初始化语言
    private void initLanguage() {
        LanguageUtils.reload();
    }

    private void initAppData() {

        // Runs before every other setup step in this method.
        MMKVManager.migrateLegacyData(this);

        initLanguage();

        String token = PushUtils.getInstance().getFcmToken();
        if (!TextUtils.isEmpty(token)) {
            TaggedLogger.logFailure("LoadingActivity", "FCM cache Token: " + token);
        }

        MMKVManager.encode("check_sign", Boolean.TRUE);

        AppDirectories.createDirectories();

        // Copies the five named asset files into the app's internal files directory.
        FileUtils.copyAssets(this, MyApplication.getInstance().getFilesDir().getPath(), "ar_SA.json", "en_US.json", "question.json", "dt-2021.cer", "dt-2022.cer");

        CerManager.deleteOldCer(MyApplication.getInstance());

        initServices();

    }

    private void delayedNavigate() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Login is checked when the timer fires, 500 ms after the service requests were
                // issued, not when they finish.
                if (LoginUtils.isLoggedIn()) {
                    gotoMain();
                    // Requested only on the logged-in path, after MainActivity is started.
                    UpdateManager.requestUserInfo(getApplicationContext(), false, true);
                } else {
                    gotoGuide();
                }

            }
        }, 500);
    }

    private void postStartTask() {
        AsyncExecutor.submit(startRunnable);
    }

    private void initServices() {

        LanguageManager.checkLanguageUpdate(getApplicationContext(), false, null);

        AirportRepository.updateAirports(getApplicationContext());

        UpdateManager.fetchCountryList(getApplicationContext());

        OfflinePackManager.checkOfflinePacks(getApplicationContext());

        VoucherUtil.requestVouchersByUrl(getApplicationContext(), LoadingActivity.class.getSimpleName());

        UpdateManager.fetchAppConfig(getApplicationContext());

        AirportRepository.updateSpaAirports(MyApplication.instance, false);

        DefaultAirportHelper.restoreDefaultAirport();

        PushUtils.getInstance().fetchTokenAsync();

        UpdateManager.noopUpdate(getApplicationContext(), false);

        // Scheduled last, after every request above has been started without waiting for any of
        // them.
        delayedNavigate();
    }

    final void onCreate$___twin___(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHooks.onCreated(this);
    }

    @Override
    protected int getLayoutRes() {
        return -1;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Hides the navigation bar and uses dark status bar icons over the splash.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).statusBarDarkFont(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Does not call super directly; onCreate$___twin___ calls super.onCreate and then
        // ActivityHooks.onCreated.
        LoadingActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending navigation runnable so a finished splash cannot start another screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean isWrapLang() {
        return false;
    }

    @Override
    protected void initView() {
        // Starts the whole startup sequence; this screen has no views of its own to set up.
        postStartTask();
    }
}
