/*
 * Fetches the boot-up configuration from the server and brings two local copies in line with it:
 * the permission switches held by BootUpCache, and the list of available airport products stored
 * in the database for each language and agent code. startUpdate cancels any pending request and
 * sends a new one. A successful response goes to handleBootUpData on a background thread, and the
 * result is then reported to the caller's callback on the main thread. handleBootUpData compares
 * each part with what is stored and writes only the parts that changed. Through cacheProductLimits
 * it can also move the home airport to an available one and post msg_relocate.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.cache.BootUpCache;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.AirportProductLimitEntity;
import com.lantavo.en.ksa.net.entity.BootUpEntity;
import com.lantavo.en.ksa.utils.IdentityUtils;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

import java.util.Iterator;

import org.json.JSONObject;

public class BootUpManager {

    /**
     * Receives the outcome of startUpdate. onResult is posted to the main thread after a response
     * was processed. onFailure is called on network or business errors, and onResult is not called
     * on those paths.
     */
    public static abstract class BootUpCallback {
        /**
         * @param result true-本地数据有更新，false-无更新或处理失败
         */
        public abstract void onResult(boolean result);

        public abstract void onFailure();
    }

    /**
     * Handle of the latest boot-up request, shared by all callers. startUpdate cancels it before
     * replacing it, so at most one boot-up request is meant to be pending.
     */
    private static RequestHandle bootUpRequest;

    /**
     * product is a JSON object whose keys are airport ids. If the saved home airport's id is not a
     * key mapped to an array, the first key the iterator yields is looked up for the current
     * language and saved as the new default. Nothing changes when no default is saved, when
     * product has no keys, or when that id is not in the local airport table.
     */
    private static void relocateAirport(JSONObject product) {
        // 首页机场重新定位
        AirportEntity homeAirport = DefaultAirportCache.getDefaultAirport();
        if (homeAirport != null) {
            String log;
            // The id becomes a string key through concatenation, so id 12 checks key "12".
            // optJSONArray returns null both for a missing key and for a non-array value, and
            // either case counts as unavailable.
            if (product.optJSONArray(homeAirport.getId() + "") == null) {

                // 获取数据中的第一个
                Iterator<String> iterator = product.keys();
                if (iterator.hasNext()) {
                    AirportEntity location = DatabaseManager.getCommonAirportDao()
                            .findByLanguageAndId(ApiUrls.currentLanguage(), iterator.next());
                    if (location == null) {
                        return;
                    }

                    // The new default is saved before the event is posted, so receivers of
                    // msg_relocate read the new airport.
                    DefaultAirportCache.saveDefaultAirport(location);
                    EventBusUtils.postMessage("msg_relocate");

                    log = "首页机场" + homeAirport.toString() + "不包含在用户可用机场中"
                            + "...选择可用数据中的第一个...";
                } else {
                    return;
                }

            } else {
                log = "首页机场包含在用户可用机场中...无需动作...";
            }
            TaggedLogger.logWarning("Bootup", log);
        }
    }

    /**
     * Replaces the stored limits for the current language and agent code with product, then
     * re-checks the home airport against it. Any exception is printed and swallowed, so
     * handleBootUpData still returns true after a failed write.
     */
    private static void cacheProductLimits(JSONObject product) {
        if (product == null) {
            TaggedLogger.logWarning("Bootup", "BootUp products无限制...");
            return;
        }

        // 存储可用机场等信息到本地
        try {
            AirportProductLimitEntity entity = new AirportProductLimitEntity();
            entity.setLanguage(ApiUrls.currentLanguage());
            entity.setData(product.toString());
            entity.setAgentIdentity(IdentityUtils.getAgentCode());

            // 先删除以前的可用机场数据，保证只存在一份
            int deleted = DatabaseManager.getAirportProductLimitDao()
                    .deleteLimit(ApiUrls.currentLanguage(), entity.getAgentIdentity());

            // 新增
            DatabaseManager.getAirportProductLimitDao().insert(entity);

            TaggedLogger.logWarning("Bootup", "删除以前的boot up数据："
                    + deleted + ", 当前Agent：" + entity.getAgentIdentity());

            // Relocation runs only after the new limits are stored.
            relocateAirport(product);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The agent code is captured now, before sending. This lets handleBootUpData drop the response
     * if the agent changed while it was pending. The parsing and database work is not done on the
     * callback thread; it is submitted to AsyncExecutor.
     */
    public static RequestHandle startUpdate(Context context, boolean showLoading, BootUpCallback callback) {
        TaggedLogger.logWarning("Bootup", "开始更新BootUp");

        HttpRequest request = new HttpRequest(ApiUrls.bootUpUrl);
        String identity = IdentityUtils.getAgentCode();

        // Cancelling the previous handle before assigning the new one keeps the static field
        // pointing at the live request.
        HttpClient.cancel(bootUpRequest, "Bootup");

        bootUpRequest = HttpClient.requestString(request, new KsaHttpCallback<String>(context, showLoading) {
            @Override
            public void onSuccess(String data) {
                // 子线程处理结果
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = handleBootUpData(data, identity);

                        // 回调给调用方
                        if (callback != null) {
                            // The result is posted to the main thread so callers may update the UI
                            // from onResult.
                            AsyncExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(result);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The base handler runs first, then the caller is told of the failure.
                super.onError(ex, isOnCallback);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onBusinessError(String code, String errorMsg) {
                super.onBusinessError(code, errorMsg);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        return bootUpRequest;
    }

    /**
     * Returns true only when local data changed. The response is dropped if the current agent code
     * differs from identity. Otherwise data is parsed twice: into BootUpEntity for the switches,
     * and as a JSONObject for the raw products object. Each part is compared with the stored copy,
     * and only the changed parts are saved. Any parse or storage exception returns false.
     */
    public static boolean handleBootUpData(String data, String identity) {
        String curIdentity = IdentityUtils.getAgentCode();
        if (!curIdentity.equals(identity)) {
            TaggedLogger.logFailure("Bootup", "[ " + identity + " ] 与当前identity [ " + curIdentity + " ]不符，忽略本次boot up");
            return false;
        }

        try {
            BootUpEntity remote = JSON.parseObject(data, BootUpEntity.class);

            // 判断服务器权限数据和本地是否一致
            BootUpEntity local = BootUpCache.getBootUp(IdentityUtils.getAgentCode());
            // Equality of the permission part depends entirely on BootUpEntity.equals.
            boolean authValid = remote.equals(local);

            JSONObject jsonObject = new JSONObject(data);
            JSONObject product = jsonObject.optJSONObject("products");

            // 判断服务器可用机场数据和本地是否一致
            AirportProductLimitEntity localProduct = DatabaseManager.getAirportProductLimitDao()
                    .getLimit(ApiUrls.currentLanguage(), IdentityUtils.getAgentCode());
            String oldProduct = localProduct == null ? null : localProduct.getData();
            // Products are compared as serialized JSON text, so the same content in a different
            // key order counts as a change. A missing products key matches only when nothing, or
            // an empty string, is stored. For example, no products plus a stored "{}" gives
            // aptValid false, and that row is deleted below.
            boolean aptValid = product == null ? TextUtils.isEmpty(oldProduct) : product.toString().equals(oldProduct);

            // 判断权限和机场数据是否都一致，就没必要更新本地缓存了
            if (authValid && aptValid) {

                TaggedLogger.logWarning("Bootup", "bootUp权限和产品数据和本地一致..." + IdentityUtils.getAgentCode());
                return false;
            }

            StringBuilder log = new StringBuilder();
            log.append("当前 agent identity: ").append(IdentityUtils.getAgentCode()).append(", ");

            // 权限有更新
            if (!authValid) {
                log.append("更新权限开关: ").append(JSON.toJSONString(remote)).append("\n");
                // Saved under the current agent code, which was checked to equal identity at the
                // top.
                BootUpCache.saveBootUp(remote, IdentityUtils.getAgentCode());
            } else {
                log.append("权限开关无更新").append("\n");
            }

            // 机场列表有更新
            if (product != null && !aptValid) {
                log.append("更新可用产品数据: ").append(product.toString());
                cacheProductLimits(product);
            } else if (!aptValid) {
                DatabaseManager.getAirportProductLimitDao()
                        .deleteLimit(ApiUrls.currentLanguage(), IdentityUtils.getAgentCode());
                log.append("可用产品数据无限制，删除本地数据");
            } else {
                log.append("可用产品数据无更新");
            }
            TaggedLogger.logWarning("Bootup", log.toString());
            // Reached only when at least one part differed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
