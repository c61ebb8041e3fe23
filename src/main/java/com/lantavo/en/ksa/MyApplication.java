/*
 * In onCreate, starts the location service launcher and sets up storage, networking, language,
 * activity tracking, maps, push, WebView, preloading and font singletons. The object then serves
 * as their context provider, network config, language-error callback and foreground/background
 * listener. Language errors go through showErrorDialog, which shows an alert on the current
 * activity only when a settings flag allows it. Visibility changes move location work between
 * LocationService and MainActivity, and also trigger push and certificate checks. Static helpers
 * expose the instance, translation, login state, location permission and version name.
 */
package com.lantavo.en.ksa;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDexApplication;

import app.modules.registry.ModuleRegistry;
import app.storage.MMKVManager;

import com.baidu.mapapi.SDKInitializer;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.airport.CerManager;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.http.ActionCallback;
import com.lantavo.en.ksa.http.RequestParamsProvider;
import com.lantavo.en.ksa.service.LocationService;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.OrderNavigator;
import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.en.ksa.utils.SettingsHelper;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.dpviews.DragonCardConfigHolder;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.dpviews.LoadMaster;
import com.lantavo.intlapp.dpviews.PreloadManager;
import com.lantavo.intlapp.dpviews.WebViewPool;
import com.lantavo.intlapp.modules.daemon.ServiceLauncher;
import com.lantavo.intlapp.modules.registry.impl.DefaultModule;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.ToastUtils;
import com.lantavo.intlapp.utils.font.DefaultFontProvider;
import com.lantavo.intlapp.utils.font.FontManager;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.NetworkManager;
import com.example.dpnetword.callback.BaseCallback;
import com.example.dpnetword.support.HttpParams;
import com.google.android.libraries.places.api.Places;

import io.paperdb.Paper;

import java.util.LinkedList;

public class MyApplication extends MultiDexApplication implements AppContextHolder.ContextProvider, NetworkManager.Config, ActivityTracker.VisibilityListener, LanguageUtils.LanguageCallback {

    /**
     * Set in onCreate and null before it; getVersionName dereferences it directly.
     */
    public static MyApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup, so getInstance returns this object for all code that
        // runs after this point.
        instance = this;

        ServiceLauncher.start(this, LocationService.class, 360000);

        AppContextHolder.setProvider(this, BuildFlags.DEBUG_MODE);
        NetworkManager.init(this);
        Paper.init(this);
        MMKVManager.initMmkv(this);

        LanguageUtils.init(this, "ar_SA", "ru_RU");
        // The registered callback sends load-failure, missing-key and empty-value reports to the
        // three methods below.
        LanguageUtils.getInstance().setCallback(this);
        ModuleRegistry.getInstance().register(new DefaultModule());
        // This object is passed twice, as the context and as the visibility listener, so
        // onVisibilityChanged receives foreground and background switches.
        ActivityTracker.init(this, this);
        Places.initialize(this, getString(R.string.places_api_key));

        // Supplies the language key that the card view uses for its visit label.
        DragonCardConfigHolder.getInstance().setConfig(new DragonCardView.LangConfig(){
            @Override
            protected String getVisitLabelKey() {
                return "cardlist_total_Visits";
            }
        });

        DatabaseManager.getInstance().init(this);

        PushUtils.init(this);
        SDKInitializer.initialize(this);

        WebViewPool.getInstance().registerLifecycle(this);

        // The LoadMaster constructor reference is passed as the factory argument.
        PreloadManager.getInstance().initialize(
            this,
                LoadMaster::new
        );

        // One provider instance is both registered on FontManager and used to fill the two static
        // typefaces, so both come from the same loader.
        DefaultFontProvider provider = new DefaultFontProvider();
        FontManager.getInstance().setProvider(provider);

        app.font.FontManager.montserratLight = provider.getOrLoadTypeface(0, 0);

        app.font.FontManager.montserratBold = provider.getOrLoadTypeface(0, 1);
    }

    public static MyApplication getInstance() {
        return instance;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * A new RequestParamsProvider here, and a new ActionCallback in getDefaultCallback, are
     * created on every call.
     */
    @Override
    public HttpParams getHttpParams() {
        return new RequestParamsProvider();
    }

    @Override
    public SparseArray<LinkedList<okhttp3.Cookie>> getCookies() {
        return null;
    }

    @Override
    @NonNull
    public BaseCallback.EntityHandler<?> getDefaultCallback() {
        return new ActionCallback();
    }

    /**
     * Each language callback formats the language, plus the key and pack version where given, into
     * a message for showErrorDialog.
     */
    @Override
    public void onLoadFailed(String language) {
        showErrorDialog(String.format("语种%s下的语言包读取失败，请检查语言包下载地址！", language));
    }

    @Override
    public void onKeyMissing(String language, String key, String version) {
        showErrorDialog(String.format("语种%s下的key{%s}未找到，请检查下载地址中的语言包{ver:%s}是否为最新！", language, key, version));
    }

    @Override
    public void onValueMissing(String language, String key, String version) {
        // An empty value is reported only if this flag and the error-log flag checked in
        // showErrorDialog are both on.
        if(SettingsHelper.isLanguageValueEmptyLogEnabled()) {
            showErrorDialog(String.format("语种%s下的key{%s}在当前{ver:%s}语言包中值为空，请检查是值是否真的为空！", language, key, version));
        }
    }

    @Override
    public String[] getMonthNames() {
        return UiFormatUtils.getMonthNames();
    }

    /**
     * Location handling runs only when hasLocationPermission passes. On foreground, the service
     * stops locating, a live MainActivity takes over location, and push config is synced. On
     * background, the service is prepared instead.
     */
    @Override
    public void onVisibilityChanged(boolean onForeground) {
        if(hasLocationPermission(this)) {

            if(onForeground){
                LocationService.stopLocating();
                Activity findMainActivity = ActivityTracker.getInstance().findActivity(MainActivity.class);
                if (findMainActivity != null) {
                    MainActivity activity =(MainActivity)findMainActivity;
                    activity.enableLocation();
                }
                PushUtils.getInstance().syncPushConfig(this);
            }else {
                LocationService.prepareLocationService();
                TaggedLogger.logWarning("MyApplication", "开启activity");
            }
        }
        // The certificate check runs on every foreground switch, whether or not location
        // permission is granted.
        if(onForeground) {
            CerManager.checkCerUpdate(this);
        }
    }

    /**
     * Casts the tracker's current activity to FragmentActivity. A null or different activity makes
     * this throw, and showErrorDialog's catch turns that into a toast.
     */
    private FragmentManager getFragmentManager(){
        FragmentActivity lastActivity = (FragmentActivity) ActivityTracker.getInstance().getCurrentActivity();
        return lastActivity.getSupportFragmentManager();
    }

    private void showErrorDialog(String message) {
        try {
            // Nothing is shown unless language error logging is enabled in settings.
            if(SettingsHelper.isLanguageErrorLogEnabled()) {
                OrderNavigator.showAlertDialog(getFragmentManager(), message);
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.show(e.getMessage());
        }
    }

    public static String translate(String key){
        return LanguageUtils.getString(key);
    }


    public static UserInfo getUserInfo(){
        return LoginUtils.getCurrentUser();
    }

    public static boolean isUserLoggedIn() {
        return LoginUtils.isLoggedIn();
    }


    /**
     * From Android Q the background-location permission is checked, and below it fine location;
     * for example, API 30 checks ACCESS_BACKGROUND_LOCATION. Each call logs the permission and its
     * result.
     */
    public static boolean hasLocationPermission(Context context) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? android.Manifest.permission.ACCESS_BACKGROUND_LOCATION : android.Manifest.permission.ACCESS_FINE_LOCATION;
        boolean has = PermissionHelper.isPermissionGranted(context, permission);
        TaggedLogger.logWarning("MyApplication", permission +"-->"+ has);
        return has;
    }

    /**
     * Returns null if the package lookup fails, and needs onCreate to have set instance first.
     */
    public static String getVersionName() {
        PackageManager manager = instance.getPackageManager();
        String versionName = null;
        try {
            PackageInfo info = manager.getPackageInfo(instance.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
