/*
 * Backs a developer settings screen inflated from R.xml.root_preferences and exposes its values
 * through the default SharedPreferences. The preference keys are resolved from string resources
 * when the class loads, so MyApplication's instance must exist by then. setupPreferences inflates
 * the screen and attaches change listeners. These show toasts, switch logging, or open a number
 * input dialog and rewrite a title. The static getters read the same store the preference widgets
 * write.
 */
package com.lantavo.en.ksa.utils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.service.LocationService;
import com.lantavo.en.ksa.ui.dialog.InputDialog;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.ToastUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class SettingsHelper {
    public static final String appLogUseDialogKey = getStringRes(R.string.appLogUseDialog);
    public static final String certPiningEnabledKey = getStringRes(R.string.certPiningEnabled);
    private static final String languageCategoryKey = getStringRes(R.string.languagePreferenceCategory);
    public static final String languageErrorLogEnabledKey = getStringRes(R.string.languageErrorLogEnabled);
    public static final String languageValueEmptyLogEnabledKey = getStringRes(R.string.languageValueEmptyLogEnabled);
    private static final String openAirportPushLogKey = getStringRes(R.string.openAirportPushLog);
    public static final String forceEditLocationFrequencyKey = getStringRes(R.string.forceEditLocationFrequency);
    public static final String forceEditLocationRadiusKey = getStringRes(R.string.forceEditLocationRadius);
    public static final String ignoreAirportPushCacheKey = getStringRes(R.string.ignoreAirportPushCache);
    public static final String appSignInvalidEnabledKey = getStringRes(R.string.appSignInvalidEnabled);

    public static String getStringRes(@StringRes int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    public static int getLocationFrequency() {
        // Frequency and radius are stored as strings, because the input dialog writes raw text,
        // and they are parsed on each read. With nothing stored, the default "3" gives 3. A stored
        // value that is not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(getPreferences().getString("location_frequency", String.valueOf(3)));
    }

    public static int getLocationRadius() {
        return Integer.parseInt(getPreferences().getString("location_radius", String.valueOf(3)));
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    }

    public static void setupPreferences(PreferenceFragmentCompat preferenceFragment, Bundle savedInstanceState, String rootKey) {
        preferenceFragment.setPreferencesFromResource(R.xml.root_preferences, rootKey);
        // Each listener returns true, so the new value is saved. This one also switches
        // TaggedLogger's dialog output on or off and toasts the new state.
        bindPreferenceListener(preferenceFragment, appLogUseDialogKey, (preference, newValue) -> {
            TaggedLogger.logWarning("Settings", "Preference: " + preference + ", newValue: " + newValue);
            ToastUtils.show(String.format("App日志弹窗提示%s！", newValue.equals(Boolean.TRUE) ? "已开启" : "已关闭"));
            TaggedLogger.setShowAsDialog(newValue.equals(Boolean.TRUE));
            return true;
        });
        String version = LanguageUtils.getInstance().getCurrentVersion();
        // A missing language-pack version is shown as a placeholder meaning unknown.
        if (TextUtils.isEmpty(version)) version = "未知";

        // The language category must exist on the inflated screen. Its title shows the current
        // language code and pack version.
        preferenceFragment.findPreference(languageCategoryKey).setTitle(String.format("语言包{当前语种:%s, 当前版本:%s}", ApiUrls.currentLanguage(), version));
        bindPreferenceListener(preferenceFragment, openAirportPushLogKey, (preference, newValue) -> {
            ToastUtils.show(String.format("推送日志%s！", newValue.equals(Boolean.TRUE) ? "已开启" : "已关闭"));
            return true;
        });
        // The title starts from the cached frequency, before any change is made.
        updateLocationFrequencyTitle(preferenceFragment, LocationService.getCachedLocateFrequency());
        bindPreferenceListener(preferenceFragment, forceEditLocationFrequencyKey, (preference, newValue) -> {
            // Switching on opens a number-only input, saves the text under location_frequency and
            // refreshes the title from getLocateFrequency(false). The switch is saved as on as
            // soon as this listener returns, before any number is entered.
            if (newValue.equals(Boolean.TRUE)) {
                InputDialog.newInstance("输入定位间隔(单位:s)", InputType.TYPE_CLASS_NUMBER, "定位间隔")
                        .setCallback(new InputDialog.InputCallback() {
                            @Override
                            public void onConfirm(String content) {
                                getPreferences().edit().putString("location_frequency", content).apply();
                                updateLocationFrequencyTitle(preferenceFragment, LocationService.getLocateFrequency(false));
                            }
                        }).show(preferenceFragment.getChildFragmentManager(), InputDialog.class.getSimpleName());
            } else {
                // Switching off refreshes the title from getLocateFrequency(true). The stored
                // location_frequency string is left unchanged.
                updateLocationFrequencyTitle(preferenceFragment, LocationService.getLocateFrequency(true));
                ToastUtils.show("强制修改定位间隔已关闭，恢复默认定位间隔");
            }
            return true;
        });
        updateLocationRadiusTitle(preferenceFragment, LocationService.getCachedPushRadius());
        // Works like the frequency switch, but stores under location_radius and reads through
        // getPushRadius.
        bindPreferenceListener(preferenceFragment, forceEditLocationRadiusKey, (preference, newValue) -> {
            if (newValue.equals(Boolean.TRUE)) {
                InputDialog.newInstance("输入定位半径(单位:km)", InputType.TYPE_CLASS_NUMBER, "定位半径")
                        .setCallback(new InputDialog.InputCallback() {
                            @Override
                            public void onConfirm(String content) {
                                getPreferences().edit().putString("location_radius", content).apply();
                                updateLocationRadiusTitle(preferenceFragment, LocationService.getPushRadius(false));
                            }
                        }).show(preferenceFragment.getChildFragmentManager(), InputDialog.class.getSimpleName());
            } else {
                updateLocationRadiusTitle(preferenceFragment, LocationService.getPushRadius(true));
                ToastUtils.show("强制修改定位半径已关闭");
            }
            return true;
        });
        bindPreferenceListener(preferenceFragment, ignoreAirportPushCacheKey, (preference, newValue) -> {
            TaggedLogger.logWarning("Settings", "Preference: " + preference + ", newValue: " + newValue);
            ToastUtils.show(String.format("忽略机场推送缓存%s！", newValue.equals(Boolean.TRUE) ? "已开启" : "已关闭"));
            return true;
        });
        // Only toasts. Its message says the change takes effect after the app restarts.
        bindPreferenceListener(preferenceFragment, appSignInvalidEnabledKey, new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ToastUtils.show(String.format("强制签名校验不通过已%s，重启应用生效！", newValue.equals(Boolean.TRUE) ? "开启" : "关闭"));
                return true;
            }
        });
    }

    /**
     * This flag and the two language-log flags below default to false when never set.
     */
    public static boolean isCertPiningEnabled() {
        return getPreferences().getBoolean(certPiningEnabledKey, false);
    }

    public static boolean isLanguageErrorLogEnabled() {
        return getPreferences().getBoolean(languageErrorLogEnabledKey, false);
    }

    public static boolean isLanguageValueEmptyLogEnabled() {
        return getPreferences().getBoolean(languageValueEmptyLogEnabledKey, false);
    }

    /**
     * A key that is not on the inflated screen is skipped, and no listener is attached.
     */
    public static void bindPreferenceListener(PreferenceFragmentCompat preferenceFragment, String key, Preference.OnPreferenceChangeListener listener) {
        Preference preference = preferenceFragment.findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceChangeListener(listener);
        }
    }

    private static void updateLocationFrequencyTitle(PreferenceFragmentCompat preferenceFragment, long frequency) {
        // The preference must exist. The long is formatted with %s, so 30 ends the title in
        // "30s)".
        preferenceFragment.findPreference(forceEditLocationFrequencyKey).setTitle(String.format("强制修改定位间隔(当前:%ss)", frequency));
    }

    private static void updateLocationRadiusTitle(PreferenceFragmentCompat preferenceFragment, long radius) {
        // For example, a radius of 5 ends the title in "5km)".
        preferenceFragment.findPreference(forceEditLocationRadiusKey).setTitle(String.format("强制修改定位半径(当前:%skm)", radius));
    }
}
