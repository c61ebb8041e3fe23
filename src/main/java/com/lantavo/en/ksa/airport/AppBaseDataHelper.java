/*
 * Runs a batch of startup syncs (the general airport list, the boot image and the language pack)
 * and reports start, then finish or cancel, to a SyncListener. syncBaseData stores each running
 * step in a SparseArray, keyed by a What constant. A step's success removes its key and calls
 * onFinished once the array is empty. Any failure cancels the other handles and leaves a
 * TYPE_CANCELLED marker, so later results neither finish nor cancel again. When asked, the airport
 * step also picks the first received airport as default if the cache holds none.
 */
package com.lantavo.en.ksa.airport;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.RequestHandle;

import java.util.List;

/**
 * description 应用基础数据帮助类
 */
public class AppBaseDataHelper {

    /**
     * 取消所有执行中的请求
     *
     * @param pending  保存执行中的请求
     * @param listener 同步监听回调
     */
    private static void cancelAll(SparseArray<RequestHandle> pending, SyncListener listener) {
        // The marker key means this batch was already cancelled, so a second failure returns here
        // without repeating onCancelled.
        if (pending.indexOfKey(What.TYPE_CANCELLED) >= 0) {
            return;
        }
        try {
            // Null values, such as the language placeholder, and handles already cancelled are
            // skipped. Exceptions while cancelling are printed, so the marker below is still set.
            for (int i = 0, size = pending.size(); i < size; i++) {
                RequestHandle r = pending.valueAt(i);
                if (r != null && !r.isCancelled()) {
                    r.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pending.clear();
        // After the clear, the marker keeps the size at 1. Later removals of step keys then change
        // nothing, and onFinished never fires for a cancelled batch.
        pending.put(What.TYPE_CANCELLED, null);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * 通知pending列表为空
     *
     * @param pending  保存对象的列表
     * @param listener 同步监听回调
     */
    private static void notifyIfEmpty(SparseArray<RequestHandle> pending, SyncListener listener) {
        if (listener != null) {
            // This runs after each step removes its key. For example, with airport and language
            // pending, the first success leaves size 1 and only the second reaches 0 and fires
            // onFinished.
            if (pending.size() == 0) {
                listener.onFinished();
            }
        }
    }

    /**
     * 获取或默认机场
     * 默认机场为空时，保存默认机场
     *
     * @param airports 机场列表数据
     * @return 默认机场
     */
    @Nullable
    public static AirportEntity getOrSaveDefaultAirport(@Nullable List<? extends AirportEntity> airports) {
        // A cached default wins. Only when none is cached is the first list entry saved and
        // returned. For example, with no cache, [A, B] saves and returns A, while an empty or null
        // list returns null.
        AirportEntity airport = DefaultAirportCache.getDefaultAirport();// 缓存中缓存的默认机场
        if (airport == null && airports != null && !CollectionUtils.isEmpty(airports)) {
            TaggedLogger.logWarning("AppBaseDataHelper", "保存默认机场");
            airport = airports.get(0);
            DefaultAirportCache.saveDefaultAirport(airport);
        }
        return airport;
    }

    /**
     * 同步基础数据
     *
     * @param context           上下文对象
     * @param syncAirport       是否同步机场
     * @param syncDefaultAirport 是否同步默认机场
     * @param syncBoot          是否同步启动图
     * @param syncLanguage      是否同步语言包
     * @param listener          同步监听回调
     */
    public static void syncBaseData(Context context,
                                    boolean syncAirport,
                                    boolean syncDefaultAirport,
                                    boolean syncBoot,
                                    boolean syncLanguage,
                                    SyncListener listener) {
        // 没需要更新
        if (!syncAirport && !syncBoot && !syncLanguage) {
            // syncDefaultAirport alone does not count as work. With the other three flags false
            // the method returns before onStart.
            return;
        }
        if (listener != null) {
            listener.onStart();
        }

        // 以同步类型为键保存执行中的请求
        SparseArray<RequestHandle> pending = new SparseArray<>(3);

        // 同步机场列表
        if (syncAirport) {
            // The handle is put under TYPE_AIRPORT once updateAirports returns. The callbacks
            // arrive later on the main thread through notifyCallback.
            RequestHandle handle = AirportRepository.updateAirports(context, false, new AirportRepository.AirportUpdateCallback() {
                @Override
                public void onDataReceived(@Nullable List<? extends AirportEntity> airports) {
                    // This runs before onUpdated for the same response, so the default airport is
                    // saved before the step counts as finished. It only fills an empty cache.
                    if (syncDefaultAirport && DefaultAirportCache.getDefaultAirport() == null
                            && airports != null && !airports.isEmpty()) {
                        TaggedLogger.logWarning("AppBaseDataHelper", "默认机场为空，保存默认机场");
                        DefaultAirportCache.saveDefaultAirport(airports.get(0));
                    }
                }

                @Override
                public void onUpdated(@Nullable List<? extends AirportEntity> updatedAirport) {
                    pending.remove(What.TYPE_AIRPORT);
                    notifyIfEmpty(pending, listener);
                }

                @Override
                public void onFailed() {
                    // A failure in any step cancels every other pending request and reports
                    // onCancelled once.
                    cancelAll(pending, listener);
                }
            });
            pending.put(What.TYPE_AIRPORT, handle);
        }

        // 同步启动图
        if (syncBoot) {
            BootUpManager.BootUpCallback bootUpCallback = new BootUpManager.BootUpCallback() {
                @Override
                public void onFailure() {
                    cancelAll(pending, listener);
                }

                @Override
                public void onResult(boolean success) {
                    pending.remove(What.TYPE_BOOT_UP);
                    notifyIfEmpty(pending, listener);
                }
            };
            RequestHandle handle = BootUpManager.startUpdate(context, false, bootUpCallback);
            // The boot handle is kept so that a failure in another step can cancel it.
            pending.put(What.TYPE_BOOT_UP, handle);
        }
        // 同步语言包
        if (syncLanguage) {
            // The null placeholder goes in before checkLanguageUpdate, so the language step counts
            // toward pending even though it has no handle to cancel.
            pending.put(What.TYPE_LANGUAGE, null);// 语言包更新没有可取消的请求
            LanguageManager.LanguageUpdateCallback callback = new LanguageManager.LanguageUpdateCallback() {
                @Override
                public void onFailure() {
                    cancelAll(pending, listener);
                }

                @Override
                public void onSuccess() {
                    pending.remove(What.TYPE_LANGUAGE);
                    notifyIfEmpty(pending, listener);
                }
            };
            LanguageManager.checkLanguageUpdate(context, false, callback);
        }
    }

    /**
     * 同步基础数据：同步机场 + 默认机场 + 语言包
     *
     * @param context  上下文对象
     * @param listener 同步回调
     */
    public static void syncWithLanguage(Context context, SyncListener listener) {
        // Airport list, default airport and language pack, without the boot image.
        syncBaseData(context, true, true, false, true, listener);
    }

    /**
     * 同步基础数据：同步机场 + 默认机场 + 启动图
     *
     * @param context  上下文对象
     * @param listener 同步回调
     */
    public static void syncWithBootUp(Context context, SyncListener listener) {
        // Airport list, default airport and boot image, without the language pack.
        syncBaseData(context, true, true, true, false, listener);
    }

    /**
     * Keys for the pending array. TYPE_CANCELLED is negative, so it cannot clash with the three
     * step keys.
     */
    interface What {
        int TYPE_AIRPORT = 0x15C;
        int TYPE_BOOT_UP = 0x13E;
        int TYPE_LANGUAGE = 0x16E;
        int TYPE_CANCELLED = -1;
    }

    /**
     * 同步监听回调
     */
    public interface SyncListener {
        /**
         * 开始同步数据
         */
        void onStart();

        /**
         * 取消同步数据
         */
        void onCancelled();

        /**
         * 同步数据完成
         */
        void onFinished();
    }
}
