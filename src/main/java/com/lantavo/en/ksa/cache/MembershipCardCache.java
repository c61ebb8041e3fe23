/*
 * Keeps the default membership card both in a static field and in storage under
 * "MembershipCardPaper". getDefaultCard serves the field when it is set, and otherwise decodes
 * storage and keeps the result in the field. saveDefaultCard updates both places, and clear resets
 * both so a later read cannot return a stale card.
 */
package com.lantavo.en.ksa.cache;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.net.entity.DragonCardEntity;
import com.lantavo.intlapp.utils.TaggedLogger;

public class MembershipCardCache {

    public static void clear() {
        defaultCard = null;
        MMKVManager.removeKey("MembershipCardPaper");
    }

    private static DragonCardEntity defaultCard;

    public static DragonCardEntity getDefaultCard() {
        if (defaultCard != null) {
            TaggedLogger.logDebug("MembershipCardPaperUtil", "使用内存中的默认会员卡: " + defaultCard);
            return defaultCard;
        }
        // If decoding throws, the stack trace is printed and null is stored and returned; because
        // a null field means not loaded, the next call tries storage again.
        DragonCardEntity decodeObjectWithDefault = null;
        try {
            decodeObjectWithDefault = MMKVManager.decodeObjectWithDefault("MembershipCardPaper",
                    DragonCardEntity.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaultCard = decodeObjectWithDefault;
        return decodeObjectWithDefault;
    }

    public static void saveDefaultCard(DragonCardEntity cardEntity) {
        defaultCard = cardEntity;
        TaggedLogger.logDebug("MembershipCardPaperUtil", "保存默认会员卡: " + defaultCard);
        MMKVManager.encode("MembershipCardPaper", cardEntity);
    }

}
