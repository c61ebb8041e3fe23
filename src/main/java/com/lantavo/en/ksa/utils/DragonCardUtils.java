/*
 * Loads the user's membership card list and reports it through CardListCallback, first from the
 * local cache and then from the network. loadCards reads the cached JSON on a background executor
 * and dispatches it. It then calls requestCards, which refreshes the cache and dispatches again
 * only when the online JSON differs from the cached JSON. dispatchCards finds the card flagged as
 * selected, saves it as the default card when it changed, and invokes the callback on the main
 * thread. switchSelectedCard rewrites the selection flags in the cached JSON only.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.airport.DataCache;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.en.ksa.net.entity.DragonCardListEntity;
import com.lantavo.intlapp.dpviews.DragonCardView;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.CollectionUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

public class DragonCardUtils {
    public static boolean canTopUpCard(DragonCardEntity item) {
        return canTopUp(item.getIsTopUp(), item.getLimitCard());
    }

    public static boolean canTopUp(String isTopUp, String limitCard) {
        // The constant-first equals treats a null isTopUp as not top-up-able. A null limitCard
        // passes the second check.
        return "1".equals(isTopUp) && !"3".equals(limitCard);
    }

    public static boolean isUnlimitedWithoutPoints(DragonCardEntity item) {
        // True only for a card whose limit flag is "0" and whose point number is null or empty.
        return isUnlimited(item) && TextUtils.isEmpty(item.getPointnum());
    }

    /**
     * The currentCardsAll parameter is the cached JSON string. It decides both whether a
     * successful response is dispatched and whether a failure reports an empty result.
     */
    public static void requestCards(Context context, String currentCardsAll, CardListCallback callback) {
        HttpClient.send(
                new HttpRequest(ApiUrls.cardListUrl),
                new KsaHttpCallback<String>(context, false) {
                    @Override
                    public void onSuccess(final String responseData) {
                        AsyncExecutor.submit(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only refresh when the online list differs from the cached one
                                        if (!responseData.equals(currentCardsAll)) {
                                            DataCache.saveCard(responseData);
                                            parseCards(responseData, callback, false);
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable t, boolean isOnNextMethod) {
                        super.onError(t, isOnNextMethod);
                        // A null list is dispatched only when nothing came from cache. The
                        // callback then gets null with index 0, and a cached list already shown
                        // stays in place.
                        if (TextUtils.isEmpty(currentCardsAll)) {
                            dispatchCards(null, callback, false);
                        }
                    }

                    @Override
                    public void onBusinessError(String responseBody, String message) {
                        super.onBusinessError(responseBody, message);
                        if (TextUtils.isEmpty(currentCardsAll)) {
                            dispatchCards(null, callback, false);
                        }
                    }
                });
    }

    /**
     * Returns the index of the first card whose flag is "1". Returns -1 for a null or empty list,
     * or when no card is flagged.
     */
    private static int findSelectedIndex(List<DragonCardEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                DragonCardEntity dragonCardEntity = data.get(i);
                if ("1".equals(dragonCardEntity.getIsSelected())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isUnlimited(DragonCardEntity entity) {
        return "0".equals(entity.getLimitCard());
    }

    public static void loadCards(final Context context, final CardListCallback callback) {
        // When logged out, the callback runs synchronously on the caller's thread with a null
        // list, index 0 and the cache flag set.
        if (!LoginUtils.isLoggedIn()) {
            callback.onResult(null, 0, true);
            return;
        }
        AsyncExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        // The callback can fire twice: once from cache with isFromCache true, then
                        // again with false if the online list differs.
                        final String data = DataCache.loadCard();
                        if (!TextUtils.isEmpty(data)) {
                            parseCards(data, callback, true);
                        }
                        requestCards(context, data, callback);
                    }
                });
    }

    private static void parseCards(
            String dragonCardListJsonString,
            CardListCallback callback,
            boolean isFromCache) {
        // A parse failure is only printed, so the callback is not invoked for this source.
        try {
            DragonCardListEntity dragonCardListEntity =
                    JSON.parseObject(dragonCardListJsonString, DragonCardListEntity.class);
            List<DragonCardEntity> data = dragonCardListEntity.getList();
            dispatchCards(data, callback, isFromCache);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void dispatchCards(
            final List<DragonCardEntity> data,
            final CardListCallback callback,
            final boolean isFromCache) {
        int selectedIndex = findSelectedIndex(data);
        if (selectedIndex != -1 && data != null) {
            DragonCardEntity selectedCard = data.get(selectedIndex);
            saveDefaultCard(selectedCard);
        } else {
            // With no flagged card, index 0 is reported and the stored default card is left
            // unchanged. For example, three cards with none flagged give index 0.
            selectedIndex = 0;
        }
        if (callback != null) {
            final int finalSelectedIndex = selectedIndex;
            // Dispatch may run on a background executor thread, but the callback always runs on
            // the main thread.
            AsyncExecutor.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(data, finalSelectedIndex, isFromCache);
                        }
                    });
        }
    }

    public static void bindCardView(DragonCardView view, DragonCardEntity item) {
        view.updateCard(
                item.isExpired(),
                item.getCardPlan(),
                item.getDragoncode(),
                item.getEnglishName(),
                item.getValidDate(),
                item.getLimitCard(),
                item.getPointnum(),
                item.getBankLogo());
    }

    /**
     * Writes the default card only when none is stored or the stored one is not equal to the
     * online selection. This avoids a cache write when nothing changed.
     */
    private static void saveDefaultCard(DragonCardEntity onlineSelectedCard) {
        String message = null;
        DragonCardEntity defaultCard = MembershipCardCache.getDefaultCard();
        if (defaultCard == null) {
            message = "默认龙腾卡为空，保存默认卡";
        } else if (!defaultCard.equals(onlineSelectedCard)) {
            message = "本地默认卡信息与在线不一致，保存默认卡";
        } else {
            TaggedLogger.logInfo("DragonCardsUtils", "本地默认卡信息与在线一致...");
            return;
        }

        TaggedLogger.logInfo("DragonCardsUtils", message);
        MembershipCardCache.saveDefaultCard(onlineSelectedCard);
    }

    /**
     * Updates only the cached list, with no request and no callback. Example: cached selection at
     * 0, switchIndex 2, three cards. Card 0 is set to "0", card 2 to "1", and the whole list is
     * re-serialised.
     */
    public static void switchSelectedCard(final int switchIndex) {
        AsyncExecutor.submit(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = DataCache.loadCard();
                            if (!TextUtils.isEmpty(data)) {
                                DragonCardListEntity dragonCardListEntity =
                                        JSON.parseObject(data, DragonCardListEntity.class);
                                if (dragonCardListEntity != null) {
                                    List<DragonCardEntity> entities = dragonCardListEntity.getList();
                                    int onlineSelectedIndex = findSelectedIndex(entities);
                                    // Nothing changes when no card is flagged, when the index is
                                    // already selected, or when switchIndex is past the end.
                                    if (onlineSelectedIndex != -1
                                            && switchIndex != onlineSelectedIndex
                                            && switchIndex < entities.size()) {
                                        TaggedLogger.logInfo(
                                                "DragonCardsUtils",
                                                "切卡更新本地卡列表缓存 former: "
                                                        + onlineSelectedIndex
                                                        + ", current: "
                                                        + switchIndex);
                                        entities.get(onlineSelectedIndex)
                                                .setIsSelected("0");
                                        entities.get(switchIndex)
                                                .setIsSelected("1");
                                        DataCache.saveCard(JSON.toJSONString(dragonCardListEntity));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in reading, parsing or updating is logged and the cache
                            // is left as it was.
                            TaggedLogger.logError("DragonCardsUtils", e.getMessage());
                        }
                    }
                });
    }

    /**
     * selectedIndex is 0 when no card is flagged. isCache is true for cached data and for the
     * logged-out result.
     */
    public interface CardListCallback {
        void onResult(
                List<DragonCardEntity> dragonCardEntities,
                int selectedIndex,
                boolean isCache);
    }
}
