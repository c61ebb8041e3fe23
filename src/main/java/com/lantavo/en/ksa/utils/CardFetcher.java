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
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

import java.util.List;

public class CardFetcher {

    public static void fetchCard(Context context, CardCallback callback) {
        // A cached default card short-circuits the network. fromCache is true on this path and
        // for an unselected first card: the card is shown but not saved as the default.
        DragonCardEntity card = MembershipCardCache.getDefaultCard();
        if (card != null) {
            callback.onCard(card, true);
            return;
        }

        // The third flag, loginCheck, hands an answer of any state to onSuccess, except one that
        // asks for a sign-in.
        HttpClient.execute(new HttpRequest(ApiUrls.cardListUrl), new KsaHttpCallback<String>(context, false, true) {
            @Override
            public void onSuccess(String message) {
                try {
                    // An empty body ends with neither onCard nor onEmpty being called.
                    if (!TextUtils.isEmpty(message)) {
                        // The raw response is stored before parsing, so it is saved even when
                        // parsing later throws.
                        DataCache.saveCard(message);
                        List<DragonCardEntity> list = JSON.parseObject(message, DragonCardListEntity.class).getList();
                        if (!UiFormatUtils.isNotEmptyList(list)) {
                            callback.onEmpty();
                        } else if (list.size() == 1) {
                            callback.onCard(list.get(0), false);
                        } else {
                            // When several cards come back and none has isSelected "1", the
                            // first card is shown, flagged like a cached card so that it is not
                            // saved as the default.
                            DragonCardEntity selected = null;
                            for (DragonCardEntity card : list) {
                                if ("1".equals(card.getIsSelected())) {
                                    selected = card;
                                    break;
                                }
                            }
                            callback.onCard(selected != null ? selected : list.get(0), selected == null);
                        }

                    }
                } catch (Exception e) {
                    // A parse failure or a null list entity ends up here and is reported as empty.
                    TaggedLogger.logForObject(this, e.getMessage());
                    callback.onEmpty();
                }
            }

            @Override
            public void onError(Throwable logThrowable, boolean threadSafe) {
                super.onError(logThrowable, threadSafe);
                callback.onEmpty();
            }

            @Override
            public void onBusinessError(String errorCode, String msg) {
                super.onBusinessError(errorCode, msg);
                callback.onEmpty();
            }
        });
    }

    public interface CardCallback {

        void onCard(DragonCardEntity card, boolean fromCache);

        void onEmpty();
    }
}
