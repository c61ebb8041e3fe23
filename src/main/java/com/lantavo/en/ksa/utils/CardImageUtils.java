/*
 * Loads the logo image for a signed-in user and hands it to a callback on the main thread.
 * refreshLogo works on a background task: it first delivers any cached entity, then always asks
 * the server for a fresh one sized to the screen width. The fresh entity replaces the cached one
 * and is delivered again, so the callback can fire twice, first with cached data and then with
 * fresh data.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.cache.DragonImageCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonImageEntity;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

public class CardImageUtils {

    public static void refreshLogo(Context context, CouponLogoCallback callback) {
        // Signed-out users get no callback at all, not even from the cache.
        if (!LoginUtils.isLoggedIn()) return;
        AsyncExecutor.submit(new Runnable() {
            @Override
            public void run() {
                DragonImageEntity entity = DragonImageCache.getDragonImage();
                if (entity != null) {
                    TaggedLogger.logWarning("LogoUtils", "缓存logo");
                    cacheAndNotify(entity, callback);
                }
                fetchOnlineLogo(context, callback);
            }
        });
    }

    /**
     * Only moves the callback onto the main thread; the caller saves the entity beforehand. A null
     * entity or a null callback drops the call silently.
     */
    private static void cacheAndNotify(final DragonImageEntity entity, final CouponLogoCallback callback) {
        if (entity == null || callback == null) return;
        AsyncExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onLogoLoaded(entity);
            }
        });
    }

    private static void fetchOnlineLogo(Context context, CouponLogoCallback callback) {
        TaggedLogger.logWarning("LogoUtils", "获取在线logo");
        HttpRequest req = new HttpRequest(ApiUrls.logoUrl);
        // The width is sent as a decimal string built by concatenation, for example 1080 becomes
        // "1080".
        req.addParam("screenWidth", DensityUtils.getScreenWidth(context) + "");
        HttpClient.execute(req, new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(final String message) {
                // Parsing and cache writes run on the background executor rather than in the HTTP
                // callback.
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        DragonImageEntity entity = JSON.parseObject(message, DragonImageEntity.class);
                        // The old entry is cleared before the new one is saved, so the cache holds
                        // only the latest server answer.
                        DragonImageCache.clearDragonImage();
                        DragonImageCache.saveDragonImage(entity);
                        cacheAndNotify(entity, callback);
                    }
                });
            }
        });
    }

    public interface CouponLogoCallback {
        void onLogoLoaded(DragonImageEntity entity);
    }
}
