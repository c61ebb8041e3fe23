/*
 * Hosts the bottom-tab home screen and coordinates the work that runs around it. initView builds
 * one tab per TabMenuUtils item and wires the snack view. initData then registers the network and
 * screen receivers, asks for permissions, runs boot-up, the home guide, the launch message, the
 * voucher check and notification handling, in that order. EventBus messages drive tab switches,
 * voucher refreshes, push snacks and offline hints. A one-shot location fix, gated by locateFlags,
 * resolves a nearby airport. The snack view is shared by the voucher, push and payment paths, and
 * each sets its click listener before showing text.
 */
package com.lantavo.en.ksa.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.voucher.VoucherUtil;
import com.lantavo.en.ksa.activity.voucher.VouchersActivity;
import com.lantavo.en.ksa.airport.BootUpManager;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.cache.VoucherCache;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.LaunchMsgEntity;
import com.lantavo.en.ksa.net.entity.PushMsgDataInfo;
import com.lantavo.en.ksa.service.LocationService;
import com.lantavo.en.ksa.ui.dialog.DtViewCreateListener;
import com.lantavo.en.ksa.utils.AirportFetcher;
import com.lantavo.en.ksa.utils.LaunchMessageLoader;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.en.ksa.utils.SecurityUtils;
import com.lantavo.en.ksa.utils.TabMenuUtils;
import com.lantavo.intlapp.dpviews.SnackView;
import com.lantavo.intlapp.dpviews.dialogs.DialogCommon;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.dpviews.tabhost.DpFragmentTabHost;
import com.lantavo.intlapp.modules.daemon.DaemonManager;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.LocationHelper;
import com.lantavo.intlapp.utils.LocationLogListener;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.NotificationChecker;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.ViewAnimUtils;
import com.lantavo.intlapp.utils.broadcast.BroadcastUtils;
import com.lantavo.intlapp.utils.broadcast.receiver.NetworkChangeReceiver;
import com.lantavo.intlapp.utils.broadcast.receiver.ScreenReceiver;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;
import com.lantavo.intlapp.utils.language.LanguageUtils;

import app.storage.MMKVManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener,
        DpFragmentTabHost.OnTabSelectListener, DpFragmentTabHost.OnTabInterceptListener {

    /**
     * 显示离线时的提示
     */
    private TextView offlineHint;
    /**
     * 数据更新提示框
     */
    private SnackView snackView;

    /**
     * Network receiver returned by BroadcastUtils in initCaches; onDestroy unregisters it together
     * with sessionCache.
     */
    private NetworkChangeReceiver localCache;

    /**
     * 打开关闭屏幕广播
     */
    private ScreenReceiver sessionCache;
    /**
     * tabs显示的头部信息
     */
    private List<TabMenuUtils.TabItem> tabs = TabMenuUtils.getMenuItems();
    /**
     * 底部菜单切换控件
     */
    private DpFragmentTabHost tabHost;

    /**
     * Starts this screen with only "boot_up"; checkBootUp reads it, and a missing value counts as
     * true.
     */
    public static void launch(Context context, boolean bootUp) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("boot_up", bootUp);
        ActivityNavigator.startActivityWithBundle(context, MainActivity.class, bundle);
    }

    /**
     * Like launch, but also sets "update_voucher"; when that is true, checkVoucherUpdate requests
     * the voucher count and shows it in the snack.
     */
    public static void launchWithVoucherUpdate(Context context, boolean bootUp, boolean update) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("boot_up", bootUp);
        bundle.putBoolean("update_voucher", update);
        ActivityNavigator.startActivityWithBundle(context, MainActivity.class, bundle);
    }

    /**
     * Slides the snack 50dp down; only when that animation ends is it set GONE and the voucher
     * snack marked as not shown in VoucherCache.
     */
    private void hideSnack() {
        ViewAnimUtils.translateY(snackView, DensityUtils.dp2px(this, 50.0F), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                snackView.setVisibility(View.GONE);
                VoucherCache.setVoucherShown(false);
            }
        });
    }

    /**
     * Icons and text are set in every case, but the snack is animated in only while the network is
     * connected; offline, its visibility is left as it was. It is first hidden and moved 50dp down
     * so the show animation starts from below. It appears after delay ms, and 60000 ms (one
     * minute) after it has appeared, hideSnack slides it away again.
     */
    private void showSnack(String text, @DrawableRes int snackIcon, @DrawableRes int closeIcon, long delay) {
        snackView.setSnackIcon(snackIcon);
        snackView.setCloseIcon(closeIcon);
        snackView.setText(text);
        if (NetWorkUtils.isNetworkConnected(this)) {
            snackView.setVisibility(View.GONE);
            snackView.setTranslationY(DensityUtils.dp2px(this, 50.0F));
            ViewAnimUtils.showOrHideDelayed(snackView, true, delay, 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    snackView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSnack();
                        }
                    }, 60000);
                }
            });
        }
    }

    /**
     * 设置主页签标识
     */
    private void setVoucherDotVisible(boolean show) {
        // The dot lives in the last tab's view (index tabs.size() - 1); the null checks cover a
        // tab widget or tab view that is not there yet.
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabWidget != null) {
            View tabView = tabWidget.getChildTabViewAt(tabs.size() - 1);
            if (tabView != null) {
                View viewInTab = tabView.findViewById(R.id.view_dot);
                viewInTab.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 根据 boot_up 参数决定是否执行 bootUp
     */
    private void checkBootUp() {
        // Defaults to true, so an intent without the extra runs boot-up; a caller must pass false
        // explicitly to skip it.
        boolean bootUp = getIntent().getBooleanExtra("boot_up", true);
        TaggedLogger.logWarning("MainActivity", bootUp ? "需要bootUp" : "无需bootUp");
        if (!bootUp) return;
        BootUpManager.startUpdate(this, false, new BootUpManager.BootUpCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResult(boolean imBoot) {
                // Only a result of true makes other screens refresh, through
                // "msg_boot_up_refresh"; failures and false results are ignored.
                if (!imBoot) return;
                EventBusUtils.postMessage("msg_boot_up_refresh");
            }
        });
    }

    private void showLaunchMessage() {
        // The dialog's action listener captures this same loader instance, so the dismiss and
        // web-page calls go through it.
        LaunchMessageLoader loader = new LaunchMessageLoader();
        loader.load(this, ApiUrls.alertUrl, new LaunchMessageLoader.LaunchMessageCallback() {
            @Override
            public void onNoMessage() {
            }

            @Override
            public void onMessage(LaunchMsgEntity msgEntity) {
                DialogCommon
                        .newInstance()
                        .withViewCreateListener(new DtViewCreateListener() {
                            @Override
                            public void onViewCreated(@Nullable Window window, View dialogView,
                                                      TextView tvTitle, TextView tvContent, Button btnCancel, Button btnOk,
                                                      ConstraintLayout clExtendBtn) {
                                super.onViewCreated(window, dialogView, tvTitle, tvContent, btnCancel, btnOk, clExtendBtn);
                                tvTitle.setText(msgEntity.getTitle());
                                tvContent.setText(msgEntity.getContent());
                                btnOk.setText(msgEntity.getOkBtn());
                                btnCancel.setText(msgEntity.getNoShowBtn());
                            }
                        })
                        .setOnActionListener(new BaseDialogFragment.OnActionListener() {
                            @Override
                            public void onAction(DialogFragment dialog, int which) {
                                // The dialog is closed on every action. Action code 406 also calls
                                // dismissLaunchMsg, and a "web" message opens its URL whichever
                                // button was pressed.
                                dialog.dismiss();
                                if (which == 406) loader.dismissLaunchMsg();
                                if ("web".equals(msgEntity.getType())) {
                                    loader.openWebPage(MainActivity.this, msgEntity.getUrl());
                                }
                            }
                        })
                        .show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
            }
        });
    }

    /**
     * 请求权限并进行城市定位（RequestPermissions + GPS/LBS）
     *
     * @param permissions permissions
     */
    private void requestPermissionsAndLocate(String[] permissions) {
        // When fine location is already granted and is not part of this request, location starts
        // at once without waiting for the permission result; the request below still runs for the
        // listed permissions. The call from initData asks only for external storage, so for that
        // call this branch is where location can start.
        if (CollectionUtils.indexOf(permissions, "android.permission.ACCESS_FINE_LOCATION") == -1 &&
                PermissionHelper.isPermissionGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
            // 仅获取定位
            startLocation();
        }
        PermissionHelper.from(this).requestPermissions(permissions, new PermissionHelper.PermissionListener() {
            @Override
            public void onDenied(List<String> permissions) {
            }

            @Override
            public void onGranted(List<String> permissions) {
                // onGranted also starts location when the granted list holds fine location;
                // startLocation still returns early unless bit 1 of locateFlags is set.
                if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) startLocation();
            }
        });
    }

    /**
     * Once the welcome guide has been seen (IS_NEED_GUIDE false; a logout asks for it again), the
     * home guide follows on each start until its "don't show again" is ticked (guide_state 2).
     */
    private void showHomeGuideIfNeeded() {
        if (!MMKVManager.decodeBooleanWithDefault("IS_NEED_GUIDE", true) && MMKVManager.getMmkv().decodeInt("guide_state") != 2) {
            ActivityNavigator.startActivity(this, HomeGuildeActivity.class);
        }
    }

    private void initTrackerConfig() {
        SecurityUtils.getInstance().checkSignatureOnce(this);
    }

    /**
     * 清理用户信息（如退出登陆）
     */
    private void clearUserData() {
        // Runs on the "logout_clear_user_info" message; pending update work is cancelled before
        // the session is cleared.
        UpdateManager.cancelUpdate();
        LoginUtils.clearSession();
    }

    /**
     * 去凭证列表
     */
    private void openVouchers() {
        ActivityNavigator.startActivity(this, VouchersActivity.class);
    }

    /**
     * 移除推送提示
     */
    private void hideSnackAtOffset(int top) {
        // Hides the snack at once, without animation, and parks it at the given offset; the push
        // click path passes 50dp, the same offset showSnack and hideSnack use.
        snackView.setVisibility(View.GONE);
        snackView.setTranslationY(top);
    }

    /**
     * LBS定位
     */
    private int locateFlags = 3;
    /**
     * Created lazily on the first startLocation, with the application context, and reused for
     * later starts and stops.
     */
    private LocationHelper locationClient;
    /**
     * Registered by startLocation. Each fix is used only while value 1 of locateFlags is set, and
     * the client is stopped before the airport lookup, so one fix gives one lookup.
     */
    private LocationLogListener locationListener = new LocationLogListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // locateFlags holds bit values. Value 1 lets location start and lets fixes be used;
            // value 2 lets a changed airport be posted as "locate_finished". It starts at 3.
            // locateByCoordinates drops it to 0 once the airport differs from the cached default,
            // and enableLocation sets only value 1 again, so later lookups still run but are no
            // longer posted.
            if ((locateFlags & 1) != 0) {
                stopLocation();
                // Coordinates become strings by concatenation with "" before the airport lookup.
                locateByCoordinates(location.getLongitude() + "", location.getLatitude() + "");
            }
        }
    };

    /**
     * 开启LBS定位
     */
    private void startLocation() {
        // Nothing starts while value 1 of locateFlags is clear, for example after the flags were
        // reset to 0 and before enableLocation is called.
        if ((locateFlags & 1) != 0) {
            if (locationClient == null) locationClient = new LocationHelper(getApplicationContext());
            // The listener is registered on each start and removed in stopLocation, so the two
            // calls stay paired.
            locationClient.registerListener(locationListener);
            LocationClientOption option = locationClient.getOption();
            //如果设置为0，则代表单次定位，即仅定位一次
            option.setScanSpan(0);
            locationClient.setOption(option);
            locationClient.start();
        }
    }

    private void stopLocation() {
        // Does nothing if location was never started. locateFlags is left unchanged, so a later
        // startLocation can run again.
        if (locationClient != null) {
            locationClient.unregisterListener(locationListener);
            locationClient.stop();
        }
    }

    private void checkVoucherUpdate() {
        // Defaults to false, so only launches through launchWithVoucherUpdate with update set to
        // true request the count; the result goes to showVoucherCount.
        if (getIntent().getBooleanExtra("update_voucher", false)) {
            VoucherUtil.requestVoucherCount(MyApplication.getInstance(), true, number -> showVoucherCount(number));
        }
    }

    public void enableLocation() {
        // Sets only value 1 and keeps value 2 as it is: from 0 this gives 1, and 3 stays 3.
        locateFlags |= 1;
        startLocation();
    }

    final void onCreate$___twin___(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 更新推送显示
     */
    public void showPushAction(PushMsgDataInfo.ActionParam param) {
        // Drops a null param; showPushSnack reads param fields directly.
        if (param != null) showPushSnack(param);
    }

    public void showPushSnack(PushMsgDataInfo.ActionParam param) {
        // The voucher dot is shown even when the push has no text and no snack follows.
        setVoucherDotVisible(true);
        // Text falls back from the tip to the description. When both are empty, the method returns
        // after setting only the dot, and no snack shows.
        String text = param.getTip();
        //使用服务器方提供的文字进行显示
        if (TextUtils.isEmpty(text)) text = param.getDescription();
        if (TextUtils.isEmpty(text)) return;

        // A "GET_E" provider picks the blue close icon, and a "red" icon value picks the red alert
        // icon; any other value, null included, gets the default icon.
        int closeIco = "GET_E".equals(param.getProvider()) ? R.drawable.btn_close_blue : R.drawable.btn_home_close;
        int snackIco = "red".equals(param.getIcon()) ? R.drawable.icon_red_alert : R.drawable.icon_green_alert;
        snackView.setSnackIcon(snackIco);
        // A tap opens the push link and then restores this activity as the listener, so later taps
        // go to the voucher list again; the snack is hidden without animation.
        snackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderNavigator.navigateFromPush(MainActivity.this, param.getLink(), param);
                snackView.setOnClickListener(MainActivity.this);
                hideSnackAtOffset(DensityUtils.dp2px(MainActivity.this, 50.0F));
            }
        });

        // A delay of 0 shows it right away, but only while online, as showSnack requires.
        showSnack(text, snackIco, closeIco, 0);
    }

    @Override
    protected void exitApp() {
        // With location permission, every activity except this one is finished and the daemon is
        // started, so this screen stays. Without it, all activities finish and the language cache
        // is cleared.
        boolean hasLocationPermission = MyApplication.hasLocationPermission(this);
        MainActivityTracer.logInfo("MainActivity", "exitApp: granted location permission: " + hasLocationPermission);
        if (hasLocationPermission) {
            ActivityTracker.getInstance().finishActivitiesExcept(getClass());
            DaemonManager.startDaemon(this);
        } else {
            ActivityTracker.getInstance().finishAllActivities();
            LanguageUtils.getInstance().clearCache();
            finish();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main_new;
    }

    @Override
    public boolean shouldIntercept(String tabId) {
        // Tab "605" is intercepted only for users who are not logged in; onTabSelected opens the
        // login guide for the same tab id.
        return "605".equals(tabId) && !MyApplication.isUserLoggedIn();
    }

    @Override
    protected void initData() {
        // Receivers are registered first, and onDestroy unregisters them. handleNotificationIntent
        // runs last, after boot-up, the guide, the launch message and the voucher check have been
        // started.
        initCaches();
        // Only external storage is requested here. Fine location comes through the already-granted
        // check inside this method and through the allowance flow started from replyAction.
        requestPermissionsAndLocate(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"
        });
        checkBootUp();
        showHomeGuideIfNeeded();
        initTrackerConfig();
        showLaunchMessage();
        checkVoucherUpdate();
        handleNotificationIntent();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        getImmersionBar().keyboardEnable(false).init();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; in between, onEventMainThread receives
        // messages on the main thread.
        EventBusUtils.register(this);
        tabHost = findViewById(R.id.tab_host);
        tabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        tabHost.setOnTabChangedListener(this);
        tabHost.setOnTabUnchangedListener(this);
        tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        tabHost.setOnTabInterceptListener(this);
        // Each TabItem becomes a tab tagged by its code. That code is the tab id seen later in
        // onTabChanged, setNextTab and shouldIntercept, for example "603", which isVoucherTab
        // treats as the voucher tab.
        for (int i = 0; i < tabs.size(); i++) {
            TabMenuUtils.TabItem tabItem = tabs.get(i);
            String title = tabItem.getTitle();
            @DrawableRes int iconRes = tabItem.getIconRes();
            Class<?> cls = tabItem.getFragmentClass();
            String code = tabItem.getCode();
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(code);
            View tabView = View.inflate(this, R.layout.view_bottom_tab, null);
            ImageView iconImg = tabView.findViewById(R.id.iv_tab_icon);
            TextView titleText = tabView.findViewById(R.id.tv_tab_name);
            titleText.setText(title);
            iconImg.setBackgroundResource(iconRes);
            tabSpec.setIndicator(tabView);
            tabHost.addTab(tabSpec, cls, null);
        }
        snackView = findViewById(R.id.snack_view);
        // A tap on the snack body goes to onClick, which hides the snack and opens the voucher
        // list; the close icon only hides it.
        snackView.setOnClickListener(this);
        snackView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSnack();
            }
        });
        offlineHint = findViewById(R.id.tv_no_internet);
        offlineHint.setText(LanguageUtils.getString("Offline_Desc"));
    }

    /**
     * 更新凭证弹窗
     */
    public void updateVoucherSnack(int number) {
        // Zero hides the snack at once. Any other count changes only the text and the click target
        // and leaves visibility as it is. With number 3, the text is part1 + "3" + part2 from
        // LanguageUtils.
        if (number == 0) snackView.setVisibility(View.GONE);
        else {
            String alertText = LanguageUtils.getString("VoucherVC_Alert_total_part1") + number
                    + LanguageUtils.getString("VoucherVC_Alert_total_part2");
            snackView.setOnClickListener(this);
            snackView.setText(alertText);
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; only the snack id is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.snack_view:
                hideSnack();
                openVouchers();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate is reached only through the tracer, which calls onCreate$___twin___.
        MainActivityTracer.logOnCreateTiming(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Event and receiver teardown follow the base onDestroy.
        EventBusUtils.unregister(this);
        BroadcastUtils.unregisterReceivers(this, "MainActivity", localCache, sessionCache);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // Payment and redeem messages refresh the voucher count, two messages switch tabs, logout
        // clears user data, and the connectivity messages update the offline hint and the snack.
        switch (event.getMsg()) {
            case "payment_success":
            case "eventmsg_vces_redeem_success":
            case "spa_payment_success":
                observeVoucherUpdates();
                break;
            case "flight_trip_remove_success":
                tabHost.setNextTab("604");
                break;
            case "logout_clear_user_info":
                clearUserData();
                break;
            case "msg_pay_success_back":
                tabHost.setNextTab("606");
                break;
            case "event_bus_push_msg_3":
                // The event object is cast to ActionParam and passed straight to showPushSnack,
                // without the null filter that showPushAction applies.
                PushMsgDataInfo.ActionParam param = (PushMsgDataInfo.ActionParam) event.getObj();
                showPushSnack(param);
                break;
            case "internet_disconnected":
                // A disconnect asks for the offline hint and hides the snack; updateNetworkViews
                // still shows the hint only on the voucher tab.
                updateNetworkViews(true, false);
                break;
            case "msg_internet_connected":
                updateNetworkViews(false, true);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 带有 intent_action_type（经 NotificationFilterActivity 处理）时直接处理，否则重新启动页面
        String action = intent.getStringExtra("intent_action_type");
        if (TextUtils.isEmpty(action)) {
            finish();
            ActivityNavigator.startActivityWithBundle(this, MainActivity.class, intent.getExtras());
        } else {
            setIntent(intent);
            handleNotificationIntent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tab widget is disabled while paused and enabled again in onResume, so tab taps are
        // ignored in between.
        tabHost.getTabWidget().setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabHost.getTabWidget().setEnabled(true);
        // refreshTabs runs only while ActivityNavigator reports this activity as alive.
        if (ActivityNavigator.isContextAlive(this)) tabHost.refreshTabs();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location stops on every stop; locateFlags is kept, so startLocation can resume later.
        stopLocation();
    }

    /**
     * tab 切换回调
     */
    @Override
    public void onTabChanged(String tabId) {
        TaggedLogger.logWarning("MainActivity", "tabId : " + tabId);
        // The back stack is popped on every tab change, before the offline views are updated.
        popBackStack();
        switch (tabId) {
            case "604":
            case "605":
                updateNetworkViews(false, false);
                break;
            case "603":
                // Only the voucher tab "603" reflects connectivity: offline shows the hint and no
                // snack, online shows the snack and no hint. The other listed tabs hide both, and
                // "606" also clears the voucher dot.
                boolean isConnected = NetWorkUtils.isNetworkConnected(this);
                updateNetworkViews(!isConnected, isConnected);
                break;
            case "606":
                updateNetworkViews(false, false);
                setVoucherDotVisible(false);
                break;
        }
    }

    private void initCaches() {
        // The returned receivers are kept in fields so that onDestroy can unregister both.
        localCache = BroadcastUtils.registerNetworkReceiver(this, "MainActivity");
        sessionCache = BroadcastUtils.registerScreenReceiver(this, "MainActivity");
    }

    /**
     * 处理当前 intent
     */
    private void handleNotificationIntent() {
        PushUtils.getInstance().handleLaunchIntent(this);
    }

    @Override
    protected void replyAction() {
        super.replyAction();
        // After the base reply handling, the allowance screen may open.
        showAllowanceIfNeeded();
    }

    private void showAllowanceIfNeeded() {
        // Value 1 means notifications are off and value 2 means fine location is missing; for
        // example, both missing gives 3, which is passed as "bundle_type". With 0, nothing opens.
        int type = 0x00;
        if (!NotificationChecker.areNotificationsEnabled(this)) {
            type |= 1;
        }
        if (!PermissionHelper.isPermissionGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
            type |= 2;
        }
        if (type == 0) return;
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_type", type);
        ActivityNavigator.startActivityForResultWithBundle(this,
                AllowanceActivity.class, bundle, 0, new PermissionHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, int requestCode, Intent data) {
                        // Whatever the result code, location is started if fine location is now
                        // granted; startLocation still depends on locateFlags.
                        if (PermissionHelper.isPermissionGranted(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION")) {
                            startLocation();
                        }
                    }
                });
    }

    @Override
    public void onTabSelected(String tabId) {
        // Selecting "605" opens the login guide; shouldIntercept checks the same id.
        if ("605".equals(tabId)) {
            LoginUtils.openGuide(this);
        }
    }

    @Override
    public void onTabReselected(String tabId) {
        // Reselecting the voucher tab "603" pops its back stack; other tabs ignore reselection.
        if ("603".equals(tabId)) {
            popBackStack();
        }
    }

    /**
     * 更新离线状态时的提示
     */
    private void updateNetworkViews(boolean shouldHintOfflineState, boolean isNetworkConnected) {
        if (offlineHint != null) {
            // Both views also require the current tab to be "603", so calls made on other tabs
            // hide them whatever the arguments are.
            offlineHint.setVisibility(shouldHintOfflineState && isVoucherTab() ? View.VISIBLE : View.GONE);
        }
        if (snackView != null) {
            snackView.setVisibility(isNetworkConnected && isVoucherTab() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否是凭证tab
     */
    private boolean isVoucherTab() {
        String tag = tabHost.getCurrentTabTag();
        return "603".equals(tag);
    }

    /**
     * 刷新凭证数量显示
     */
    private void showVoucherCount(int number) {
        // A count of zero or less changes nothing. A positive count shows the dot and a snack
        // whose tap opens the voucher list.
        if (number > 0) {
            setVoucherDotVisible(true);
            String alertText = LanguageUtils.getString("VoucherVC_Alert_total_part1") + number
                    + LanguageUtils.getString("VoucherVC_Alert_total_part2");
            snackView.setOnClickListener(this);
            showSnack(alertText, R.drawable.icon_home_vouchers, R.drawable.btn_home_close, 0);
        }

    }

    /**
     * 获取凭证
     */
    private void observeVoucherUpdates() {
        // The count updates the snack and is also posted as "msg_voucher_updated" for other
        // subscribers.
        VoucherUtil.fetchVoucherCount(this, new VoucherUtil.VoucherCountCallback() {
            @Override
            public void onCount(int number) {
                updateVoucherSnack(number);
                EventBusUtils.postObject("msg_voucher_updated", number);
            }
        });
    }

    /**
     * LBS 机场定位
     */
    private void locateByCoordinates(String longitude, String latitude) {
        AirportFetcher.fetchAirport(this, longitude, latitude, null, new AirportFetcher.AirportCallback() {
            @Override
            public void onSuccess(AirportEntity entity) {
                // The nearby airport is stored on every success; the rest runs only when there is
                // no cached default or the ids differ.
                LocationService.setNearbyAirport(entity);
                AirportEntity cached = DefaultAirportCache.getDefaultAirport();
                // For example, with a cached id of 5 and a found id of 7, the airport is posted
                // (while value 2 is set) and the flags drop to 0. With equal ids, the flags stay
                // as they were, so a later start locates again.
                if (cached == null || cached.getId() != entity.getId()) {
                    if ((locateFlags & 2) != 0) {
                        EventBusUtils.postObject("locate_finished", entity);
                    }
                    // Resetting to 0 stops further location starts and posts until enableLocation
                    // is called.
                    locateFlags = 0;
                }
            }

            @Override
            public void onError(String message) {
            }
        });
    }
}
