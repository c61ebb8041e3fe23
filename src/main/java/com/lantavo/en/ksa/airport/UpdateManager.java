/*
 * Sends network requests through HttpClient with KsaHttpCallback and applies the replies. It
 * refreshes the logged-in user's info, loads the country dialing list into the database, registers
 * a push token and fetches area config. The user info request is held in one static handle, and a
 * new request cancels the pending one first. Country parsing and database writes run as background
 * tasks through AsyncExecutor. Results reach an optional CountryCallback on the main thread via
 * notifyCountries.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.CountryListEntity;
import com.lantavo.en.ksa.net.entity.UpdateUserInfoEntity;
import com.lantavo.en.ksa.net.entity.UserInfoEntity;
import com.lantavo.en.ksa.utils.CityDiningUtils;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.en.ksa.utils.PushUtils;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;
import com.example.dpnetword.entity.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序更新逻辑抽离
 */
public class UpdateManager {

    /**
     * Handle of the pending user info request. requestUserInfo sets it, its onFinished clears it,
     * and cancelUpdate passes it to HttpClient.cancel with the "update" tag.
     */
    private static RequestHandle userInfoRequest;

    // 不做任何事
    public static void noopUpdate(Context context, boolean showProgress) {
    }

    public static void updateUserInfoForApp() {
        // Uses the application context, shows no progress and never opens the login guide.
        updateUserInfo(MyApplication.getInstance(), false);
    }

    public static void updateUserInfo(Context context, boolean showProgress) {
        // Passes loginafter as false, so a business error on this path never opens the guide.
        requestUserInfo(context, showProgress, false);
    }

    public static void cancelUpdate() {
        HttpClient.cancel(userInfoRequest, "update");
    }

    /**
     * 更新用户信息（或重新登录）
     *
     * @param loginafter 是否需要重新登录
     */
    public static void requestUserInfo(Context context, boolean showProgress, final boolean loginafter) {
        // Cancels any earlier request, so the static handle tracks only the newest user info
        // request.
        cancelUpdate();
        HttpRequest hr = new HttpRequest(ApiUrls.userInfoUrl);
        userInfoRequest = HttpClient.execute(hr, new KsaHttpCallback<String>(context, showProgress) {
            @Override
            public void onSuccess(String t) {
                UpdateUserInfoEntity userInfoEntity = JSON.parseObject(t, UpdateUserInfoEntity.class);
                UserInfoEntity userInfo = userInfoEntity.getUserInfo();
                // A reply without a user object changes nothing.
                if (userInfo == null) {
                    return;
                }
                // Applied only while logged in, so a reply arriving after logout does not write
                // user data back.
                if (LoginUtils.isLoggedIn()) {
                    LoginUtils.updateUserInfo(userInfo, true, false);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the handle once the request ends, so a later cancelUpdate has nothing to
                // cancel.
                UpdateManager.userInfoRequest = null;
            }

            // 失败时
            @Override
            public void onBusinessError(String msg, String code) {
                super.onBusinessError(msg, code);
                try {
                    // The error message is parsed as a response body. When it asks for login,
                    // nothing more happens here. Otherwise the guide opens only if loginafter was
                    // set, and parse failures are printed and ignored.
                    BaseResponseEntity responseEntity = JSON.parseObject(msg, BaseResponseEntity.class);
                    if (responseEntity.isNeedLogin()) {
                        return;
                    }
                    if (loginafter) {
                        LoginUtils.openGuide(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives either the country list with its index letters or onEmpty. notifyCountries delivers
     * both on the main thread.
     */
    public interface CountryCallback {
        /**
         * @param countryList 国家数据
         * @param letters     首字母列表
         */
        void onCountriesLoaded(List<CountryListEntity.DataBean.CountryItem> countryList, List<String> letters);

        void onEmpty();
    }

    public static void fetchCountryList(Context context) {
        // Runs the same request without a callback, so only the database is refreshed.
        fetchCountryListWithCallback(context, null);
    }

    private static void notifyCountries(
            final List<CountryListEntity.DataBean.CountryItem> countryList,
            final List<String> letters,
            final CountryCallback callback
    ) {
        if (callback == null) {
            return;
        }
        AsyncExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list goes to onEmpty, so letters are only delivered together
                // with countries.
                if (!CollectionUtils.isEmpty(countryList)) {
                    callback.onCountriesLoaded(countryList, letters);
                } else {
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 获取国家列表数据
     */
    public static void fetchCountryListWithCallback(Context c, final CountryCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.countryListUrl);
        // The area parameter is always sent as an empty string.
        request.addParam("area", "");
        HttpClient.execute(request, new KsaHttpCallback<String>(c, false) {
            @Override
            public void onSuccess(String t) {
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rows for the current language are deleted before parsing, so an
                            // empty or failing response leaves none stored for that language.
                            DatabaseManager.getCountryPhoneDao().deleteByLanguage(ApiUrls.currentLanguage());
                            CountryListEntity countryListEntity = JSON.parseObject(t, CountryListEntity.class);
                            List<CountryListEntity.DataBean> dataBeans = countryListEntity.getData();
                            // 数据解析为空
                            if (CollectionUtils.isEmpty(dataBeans)) {
                                notifyCountries(null, null, callback);
                                return;
                            }
                            List<CountryListEntity.DataBean.CountryItem> countryList = new ArrayList<>();
                            // 数据不为空，汇总各分组的国家
                            for (CountryListEntity.DataBean dataBean : dataBeans) {
                                List<CountryListEntity.DataBean.CountryItem> tmpCountryList = dataBean.getCountryList();
                                if (!CollectionUtils.isEmpty(tmpCountryList)) {
                                    countryList.addAll(tmpCountryList);
                                }
                            }
                            if (CollectionUtils.isEmpty(countryList)) {
                                notifyCountries(null, null, callback);
                                return;
                            }
                            TaggedLogger.logFailure("Update", "插入国家电话号码列表成功：" + countryList.size());
                            List<String> letters = new ArrayList<>();
                            // Each country's position is its index in the flattened list, and
                            // letters keeps each distinct non-empty first word in order of first
                            // appearance. For example, first words "A", "A", "B" give positions 0,
                            // 1, 2 and letters ["A", "B"].
                            for (int i = 0; i < countryList.size(); i++) {
                                CountryListEntity.DataBean.CountryItem country = countryList.get(i);
                                String f = country.getFirstWord();
                                // A country without a telabbr is only logged and is still
                                // inserted.
                                if (TextUtils.isEmpty(country.getTelabbr())) {
                                    TaggedLogger.logFailure("Update", "国家数据: " + country.getName() + " 缺少telabbr字段");
                                }
                                // 获取索引
                                if (!TextUtils.isEmpty(f)) {
                                    if (!letters.contains(f)) {
                                        letters.add(f);
                                    }
                                }
                                // 添加索引
                                country.setPosition(i);
                            }

                            // 存入数据库
                            DatabaseManager.getCountryPhoneDao().insertAll(countryList);
                            // The callback is notified only after insertAll returns.
                            notifyCountries(countryList, letters, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or database exception is reported as onEmpty.
                            notifyCountries(null, null, callback);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Request errors also end in onEmpty.
                notifyCountries(null, null, callback);
            }
        });
    }

    /**
     * Returns the request handle so the caller can cancel it. On success, PushUtils marks the
     * token as saved; nothing is recorded on failure.
     */
    public static RequestHandle updatePushToken(Context c, String deviceType, String deviceToken, boolean showLoading, String TAG) {
        HttpRequest r = new HttpRequest(ApiUrls.notificationDeviceUrl);
        r.addParam("deviceType", deviceType);
        r.addParam("deviceToken", deviceToken);
        return HttpClient.execute(r, new KsaHttpCallback<String>(c, showLoading) {
            @Override
            public void onSuccess(String t) {
                TaggedLogger.logWarning("Update", "-------->更新推送Token成功");
                PushUtils.getInstance().setTokenSaved(true);
            }
        });
    }

    public static void fetchAppConfig(Context context) {
        // Skips the request entirely when there is no network connection.
        if (!NetWorkUtils.isNetworkConnected(context)) {
            return;
        }
        HttpRequest request = new HttpRequest(ApiUrls.kfcAreaUrl);
        HttpClient.execute(request, new KsaHttpCallback<String>(context, /* showLoading */ false) {
            @Override
            public void onSuccess(final String finalResult) {
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and saving run as a background task, with an empty string passed
                        // as the second argument.
                        CityDiningUtils.parseAndSave(finalResult, "");
                    }
                });
            }
        });
    }

}
