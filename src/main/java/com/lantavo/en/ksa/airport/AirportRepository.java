/*
 * Fetches airport data from the server and stores it locally: the user's default airport goes to
 * DefaultAirportCache, and the general, dining, lounge, limo, spa, vvip and gete airport lists go
 * into their DatabaseManager DAOs. Each update builds an HttpRequest, runs it through HttpClient
 * and parses the JSON response with fastjson. Except for the gete sync, the database work runs on
 * an AsyncExecutor background task. Results reach callers through AirportUpdateCallback or
 * AirportListener, and both are posted to the main thread. AirportHttpCallback turns request and
 * business errors into onFailed. Static handles for the general, dining and lounge requests let a
 * new request of that kind cancel the one before it.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.db.DatabaseManager;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.CommonAirportEntity;
import com.lantavo.en.ksa.net.entity.CommonAirportListEntity;
import com.lantavo.en.ksa.net.entity.DefaultAirportEntity;
import com.lantavo.en.ksa.net.entity.DiningAirportListEntity;
import com.lantavo.en.ksa.net.entity.GeteAirportsEntity;
import com.lantavo.en.ksa.net.entity.LimoAirportListEntity;
import com.lantavo.en.ksa.net.entity.LoungeAirportListEntity;
import com.lantavo.en.ksa.net.entity.SpaAirportListEntity;
import com.lantavo.en.ksa.net.entity.VvipAirportListEntity;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * description 机场数据仓库
 */
public class AirportRepository {

    // 更新机场列表
    private static RequestHandle updateRequest;
    // 更新餐厅机场列表
    private static RequestHandle diningRequest;
    // 更新休息室机场列表
    private static RequestHandle loungeRequest;

    /**
     * 回调机场更新结果
     *
     * @param airports 更新的机场数据
     * @param what     更新状态
     * @param callback 回调监听
     */
    private static void notifyCallback(List<? extends AirportEntity> airports, int what, AirportUpdateCallback callback) {
        // A null callback skips the main-thread post entirely. Callers such as
        // updateAirports(Context) pass null on purpose.
        if (callback == null) return;
        // Every callback method runs on the main thread, so implementations may touch views. A
        // what value other than the three What constants matches no case and does nothing.
        AsyncExecutor.runOnMainThread(() -> {
            switch (what) {
                case What.UPDATED: // "回调更新结果"
                    callback.onUpdated(airports);
                    break;
                case What.DATA_RECEIVED: // "接收到数据"
                    callback.onDataReceived(airports);
                    break;
                case What.FAILED: // "更新失败"
                    callback.onFailed();
                    break;
            }
        });
    }

    /**
     * Same as the three-argument form with clearCache false, so a previously cached default
     * airport stays in place while the request runs.
     */
    public static void fetchDefaultAirport(Context context, AirportListener listener) {
        fetchDefaultAirport(context, false, listener);
    }

    /**
     * 从服务器请求默认机场
     *
     * @param context    上下文对象
     * @param clearCache 是否清除机场缓存
     * @param listener   回调
     */
    public static void fetchDefaultAirport(Context context, boolean clearCache, AirportListener listener) {
        // The cache is cleared before the request starts. If the request then fails or returns no
        // valid airport, the cache stays empty afterwards.
        if (clearCache) {
            DefaultAirportCache.clearDefaultAirport();
        }

        HttpRequest request = new HttpRequest(ApiUrls.userDefaultAirportUrl);
        HttpClient.execute(request, new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(String response) {
                // Parsing and the cache write run on a background task. notifyListener then posts
                // the result back to the main thread.
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        DefaultAirportEntity entity = JSON.parseObject(response, DefaultAirportEntity.class);
                        AirportEntity airport = entity.getAirport();
                        // Only a non-null airport that reports isValid is cached and handed to
                        // onAirport. Anything else reaches onNoAirport and the cache is not
                        // touched.
                        if (airport != null && airport.isValid()) {
                            DefaultAirportCache.saveDefaultAirport(airport);
                            notifyListener(listener, airport);
                        } else {
                            notifyListener(listener, null);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error, boolean disconnected) {
                // The base class handles the error first. The listener then gets onNoAirport, the
                // same signal used for an invalid airport, so callers cannot tell these cases
                // apart.
                super.onError(error, disconnected);
                // 返回null表示错误
                notifyListener(listener, null);
            }

            @Override
            public void onBusinessError(String code, String message) {
                // Server-side business errors end the same way as network errors, with
                // onNoAirport.
                super.onBusinessError(code, message);
                notifyListener(listener, null);
            }
        });
    }

    /**
     * 保存机场
     *
     * @param response 获取机场接口响应体
     */
    @NotNull
    private static List<CommonAirportEntity> saveCommonAirports(String response) {
        // entity.getList may be null or empty. In that case nothing is written and that value is
        // returned as is.
        CommonAirportListEntity entity = JSON.parseObject(response, CommonAirportListEntity.class);
        List<CommonAirportEntity> airports = entity.getList();

        // 插入机场列表数据
        if (!CollectionUtils.isEmpty(airports)) {
            // No rows are deleted here first. The dining, lounge and spa updates, by contrast,
            // delete the current language's rows before inserting.
            DatabaseManager.getCommonAirportDao().insertAirports(airports);
            TaggedLogger.logFailure("AirportManager",
                    "room 机场列表插入成功：" + airports.size() +
                            ", 当前语种：" + ApiUrls.currentLanguage());
        }
        // updateAirports passes this same list to both DATA_RECEIVED and UPDATED.
        return airports;
    }

    /**
     * 给 AirportListener 回调登陆机场
     */
    private static void notifyListener(AirportListener listener, AirportEntity airport) {
        // Results are posted to the main thread. A null airport maps to onNoAirport and anything
        // else to onAirport. A null listener drops the result.
        if (listener != null) {
            AsyncExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (airport == null) {
                        listener.onNoAirport();
                    } else {
                        listener.onAirport(airport);
                    }
                }
            });
        }
    }

    /**
     * 更新机场数据
     *
     * @param context    上下文对象
     * @param callback   更新结果回调
     */
    public static RequestHandle updateAirports(Context context, boolean showLoading, AirportUpdateCallback callback) {
        TaggedLogger.logWarning("AirportManager", "开始更新机场");
        HttpRequest request = new HttpRequest(ApiUrls.trafficListAndCityUrl);
        // The previous general update is cancelled before the new one is stored in updateRequest,
        // so only the latest call keeps running. The handle is also returned so AppBaseDataHelper
        // can cancel it later.
        HttpClient.cancel(updateRequest, "");
        return updateRequest = HttpClient.execute(request, new AirportHttpCallback<String>(context, showLoading, callback) {
            @Override
            public void onSuccess(String response) {
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // DATA_RECEIVED is posted before UPDATED with the same list. A
                            // callback that saves a default airport in onDataReceived therefore
                            // does so before onUpdated marks the step done. Any exception from
                            // parsing or the insert becomes a single FAILED post instead of either
                            // one.
                            List<CommonAirportEntity> airports = saveCommonAirports(response);
                            notifyCallback(airports, What.DATA_RECEIVED, callback);
                            notifyCallback(airports, What.UPDATED, callback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaggedLogger.logWarning("AirportManager", "更新机场数据失败：" + e.getMessage());
                            notifyCallback(null, What.FAILED, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新机场数据
     */
    public static void updateAirports(Context context) {
        // Fire-and-forget form: no loading flag, no callback, and the returned handle is dropped.
        updateAirports(context, false, null);
    }

    /**
     * 更新特定类型机场
     */
    public static void updateAirportsByType(Context context, String pmCode,
                                            AirportUpdateCallback callback) {
        // A null or empty pmCode selects the general list. vvip, car, lounge and dining go to
        // their own updates. Any other code starts no request and never calls the callback.
        if (TextUtils.isEmpty(pmCode)) {
            updateAirports(context, false, callback);
        } else {
            switch (pmCode) {
                case "vvip":
                    updateVvipAirports(context, false, callback);
                    break;
                case "car":
                    updateLimoAirports(context, false, callback);
                    break;
                case "lounge":
                    updateLoungeAirports(context, false, callback);
                    break;
                case "dining":
                    updateDiningAirports(context, false, callback);
                    break;
            }
        }
    }

    /**
     * 更新餐厅机场列表
     */
    public static void updateDiningAirports(Context context) {
        // Shorthand with showLoading false and no callback.
        updateDiningAirports(context, false, null);
    }

    public static void updateDiningAirports(Context context, boolean showLoading,
                                            AirportUpdateCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.trafficListAndCityUrl);
        request.addParam("pmCode", "dining");
        // The previous dining request is cancelled through diningRequest before the new handle is
        // stored, so of overlapping calls only the newest keeps running.
        HttpClient.cancel(diningRequest, "AirportManager");
        diningRequest = HttpClient.execute(request, new AirportHttpCallback<String>(context, showLoading, callback) {
            @Override
            public void onSuccess(String response) {
                AsyncExecutor.submit(() -> {
                    try {
                        // Rows for the current language are deleted before parsing, so a response
                        // with an empty list leaves no dining airports for that language.
                        DatabaseManager.getDiningAirportDao().deleteByLanguage(ApiUrls.currentLanguage());
                        TaggedLogger.logWarning("AirportManager", "删除餐厅机场列表");
                        DiningAirportListEntity entity = JSON.parseObject(response, DiningAirportListEntity.class);
                        List airports = entity.getList();
                        // onDataReceived is posted before the insert. If insertAll throws, the
                        // callback sees onDataReceived and then onFailed.
                        notifyCallback(airports, What.DATA_RECEIVED, callback);

                        if (!CollectionUtils.isEmpty(airports)) {
                            TaggedLogger.logWarning("AirportManager", "插入餐厅机场列表成功: " + airports.size());
                            DatabaseManager.getDiningAirportDao().insertAll(airports);
                        }
                        // UPDATED carries the parsed list even when it is null or empty.
                        notifyCallback(airports, What.UPDATED, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyCallback(null, What.FAILED, callback);
                    }
                });
            }
        });
    }

    /**
     * 同步gete机场数据
     */
    public static void syncGeteAirports(Context context) {
        HttpRequest request = new HttpRequest(ApiUrls.airportListUrl);
        // This sync uses enqueue instead of execute. Parsing and the insert into the limo DAO
        // happen inside onSuccess itself, not on an AsyncExecutor task. Insert failures are only
        // logged and nobody is notified.
        HttpClient.enqueue(request, new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(String response) {
                GeteAirportsEntity entity = JSON.parseObject(response, GeteAirportsEntity.class);
                List airports = entity.getData();
                if (!CollectionUtils.isEmpty(airports)) {
                    try {
                        DatabaseManager.getLimoAirportDao().insertAll(airports);
                        TaggedLogger.logWarning("AirportManager", "插入gete机场数据：" + airports.size());
                    } catch (Exception e) {
                        TaggedLogger.logWarning("AirportManager", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 更新礼宾车机场列表
     */
    public static void updateLimoAirports(Context context) {
        // Shorthand with showLoading false and no callback.
        updateLimoAirports(context, false, null);
    }

    public static void updateLimoAirports(Context context, boolean showLoading,
                                          AirportUpdateCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.limoAirportListUrl);
        request.addParam("pmCode", "car");
        // The limo request is not stored for cancellation, and existing rows are not deleted
        // before insertAll. The dining and lounge updates, by contrast, do both.
        HttpClient.execute(request, new AirportHttpCallback<String>(context, showLoading, callback) {
            @Override
            public void onSuccess(String response) {
                AsyncExecutor.submit(() -> {
                    try {
                        LimoAirportListEntity entity = JSON.parseObject(response, LimoAirportListEntity.class);
                        List airports = entity.getList();
                        // DATA_RECEIVED is posted before the insert, so an insert failure yields
                        // onDataReceived followed by onFailed.
                        notifyCallback(airports, What.DATA_RECEIVED, callback);

                        if (!CollectionUtils.isEmpty(airports)) {
                            TaggedLogger.logWarning("AirportManager", "插入礼宾车机场列表成功: " + airports.size());
                            DatabaseManager.getLimoAirportDao().insertAll(airports);
                        }
                        notifyCallback(airports, What.UPDATED, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyCallback(null, What.FAILED, callback);
                    }
                });
            }
        });
    }

    /**
     * 更新休息室机场列表
     */
    public static void updateLoungeAirports(Context context) {
        // Shorthand with showLoading false and no callback.
        updateLoungeAirports(context, false, null);
    }

    /**
     * 更新休息室机场列表
     */
    public static void updateLoungeAirports(Context context, boolean showLoading,
                                            AirportUpdateCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.trafficListAndCityUrl);
        request.addParam("pmCode", "lounge");
        // Same pattern as the dining update. The previous lounge request is cancelled, the current
        // language's rows are deleted, then the new list is inserted if non-empty.
        HttpClient.cancel(loungeRequest, "AirportManager");
        loungeRequest = HttpClient.execute(request, new AirportHttpCallback<String>(context, showLoading, callback) {
            @Override
            public void onSuccess(String response) {
                AsyncExecutor.submit(() -> {
                    try {
                        TaggedLogger.logWarning("AirportManager", "删除以前休息室机场列表");
                        DatabaseManager.getLoungeAirportDao().deleteByLanguage(ApiUrls.currentLanguage());
                        LoungeAirportListEntity entity = JSON.parseObject(response, LoungeAirportListEntity.class);
                        List airports = entity.getList();
                        notifyCallback(airports, What.DATA_RECEIVED, callback);

                        if (!CollectionUtils.isEmpty(airports)) {
                            TaggedLogger.logWarning("AirportManager", "插入休息室机场列表成功: " + airports.size());
                            DatabaseManager.getLoungeAirportDao().insertAll(airports);
                        }
                        notifyCallback(airports, What.UPDATED, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyCallback(null, What.FAILED, callback);
                    }
                });
            }
        });
    }

    /**
     * 更新spa机场列表
     */
    public static void updateSpaAirports(Context context, boolean showLoading) {
        HttpRequest request = new HttpRequest(ApiUrls.trafficAllListPageUrl);
        request.addParam("pmCode", "spa");
        // This update takes no callback. The response is parsed on the HTTP callback thread. A
        // background task then deletes the current language's spa rows and inserts the new list.
        // Failures in that task are only printed.
        HttpClient.execute(request, new KsaHttpCallback<String>(context, showLoading, true) {
            @Override
            public void onSuccess(String response) {
                final SpaAirportListEntity spaList = JSON.parseObject(response, SpaAirportListEntity.class);
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TaggedLogger.logWarning("AirportManager", "--------更新spa机场数据--------");
                            DatabaseManager.getSpaAirportDao().deleteByLanguage(ApiUrls.currentLanguage());
                            List list = (List) spaList.getList();
                            if (!CollectionUtils.isEmpty(list)) {
                                DatabaseManager.getSpaAirportDao().insertAll(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 更新要客通机场列表
     */
    public static void updateVvipAirports(Context context, boolean showLoading, AirportUpdateCallback callback) {
        HttpRequest request = new HttpRequest(ApiUrls.trafficAllListUrl);
        request.addParam("pmCode", "vvip");
        // The vvip request is not tracked for cancellation and existing rows are kept.
        // Data-received, insert and updated follow the same order as the limo update.
        HttpClient.execute(request, new AirportHttpCallback<String>(context, showLoading, callback) {
            @Override
            public void onSuccess(String response) {
                AsyncExecutor.submit(() -> {
                    try {
                        VvipAirportListEntity entity = JSON.parseObject(response, VvipAirportListEntity.class);
                        List airports = entity.getList();
                        notifyCallback(airports, What.DATA_RECEIVED, callback);

                        if (!CollectionUtils.isEmpty(airports)) {
                            TaggedLogger.logWarning("AirportManager", "插入要客通该机场成功：" + airports.size());
                            DatabaseManager.getVvipAirportDao().insertAll(airports);
                        }
                        notifyCallback(airports, What.UPDATED, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notifyCallback(null, What.FAILED, callback);
                    }
                });
            }
        });
    }

    /**
     * 机场回调，请求出错时回调更新失败
     */
    static abstract class AirportHttpCallback<T> extends KsaHttpCallback<T> {
        /**
         * The update callback to notify. It may be null, which notifyCallback tolerates.
         */
        private AirportUpdateCallback callback;

        AirportHttpCallback(Context context, boolean showLoading, AirportUpdateCallback callback) {
            super(context, showLoading);
            this.callback = callback;
        }

        @Override
        public void onError(Throwable error, boolean disconnected) {
            // The base handler runs first, then FAILED is posted. Every update built on this class
            // therefore reports onFailed without overriding onError itself.
            super.onError(error, disconnected);
            notifyCallback(null, What.FAILED, callback);
        }

        @Override
        public void onBusinessError(String code, String message) {
            // Business errors returned by the server also end with a FAILED post.
            super.onBusinessError(code, message);
            notifyCallback(null, What.FAILED, callback);
        }
    }

    /**
     * Receives the default-airport result on the main thread: onAirport with a valid airport that
     * has already been cached, or onNoAirport for an invalid response, a network error or a
     * business error.
     */
    public interface AirportListener {
        void onAirport(AirportEntity airport);

        void onNoAirport();
    }

    /**
     * 机场更新信息回调
     */
    public static abstract class AirportUpdateCallback {
        /**
         * 更新机场成功
         *
         * @param updatedAirport 更新后的机场
         */
        public abstract void onUpdated(@Nullable List<? extends AirportEntity> updatedAirport);

        /**
         * 请求完成数据
         *
         * @param airports 机场数据
         */
        public void onDataReceived(@Nullable List<? extends AirportEntity> airports) {
        }

        /**
         * 更新机场失败
         */
        public void onFailed() {
        }
    }

    /**
     * Message codes for the switch in notifyCallback. Only their being distinct matters in this
     * file.
     */
    private interface What {
        int UPDATED = 0x1CD;// 更新完成
        int DATA_RECEIVED = 0x1CE;// 接收到数据
        int FAILED = 0x1CF;// 更新失败
    }
}
