/*
 * Works out identity strings from the cached default membership card, falling back to "guest" when
 * there is no card or no value. It also maps status codes to refresh actions through
 * BootUpManager, DragonCardUtils and UpdateManager.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantavo.en.ksa.airport.BootUpManager;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.intlapp.utils.StringUtils;

public class IdentityUtils {

    private static String normalize(@NonNull String value) {
        // Slashes are removed before whitespace is stripped, so "A/B" becomes "AB".
        return StringUtils.removeWhitespace(value.replaceAll("/", ""));
    }

    /**
     * 取默认卡的 dragonCode，没有时返回 guest
     */
    public static String getDragonCode() {
        DragonCardEntity card = MembershipCardCache.getDefaultCard();
        if (card != null && !TextUtils.isEmpty(card.getDragoncode())) {
            return card.getDragoncode();
        }
        return "guest";
    }

    public static String getAgentCode() {
        String agentCode = null;
        DragonCardEntity card = MembershipCardCache.getDefaultCard();
        if (card != null) {
            // The agent id is used as it is. Only the fallback agent name is lowercased.
            agentCode = card.getAgentId();
            // 如果代理标识为空，取代理名
            if (TextUtils.isEmpty(agentCode)) {
                agentCode = card.getAgentName();
                if (!TextUtils.isEmpty(agentCode)) agentCode = agentCode.toLowerCase();
            }
        }
        // Normalization runs only on a non-empty code, so "guest" is returned without change.
        if (agentCode == null || TextUtils.isEmpty(agentCode)) return "guest";
        return normalize(agentCode);
    }

    public static void handleStatus(Context context, int status) {
        handleStatusWithCallback(context, status, null);
    }

    public static void handleStatusWithCallback(Context context, int status, BootUpManager.BootUpCallback callback) {
        // Status values not listed here do nothing. Only 16 and 18 also reload the card list; 17
        // and 19 just start the update.
        switch (status) {
            case 19: // 先执行 UpdateManager 的更新，再与 17 一样启动更新
                UpdateManager.updateUserInfoForApp();
            case 17:
                BootUpManager.startUpdate(context, false, callback);
                break;
            case 16:
            case 18:
                BootUpManager.startUpdate(context, false, callback);
                DragonCardUtils.requestCards(context, null, null);
                break;
        }
    }

}
