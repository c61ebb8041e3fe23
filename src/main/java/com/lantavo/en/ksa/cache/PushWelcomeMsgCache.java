/*
 * Holds push welcome-message data as one WelcomeMsgEntity under "push.welcome.msg". getWelcomeMsg
 * never returns null, so the accessors can chain on it directly, though the values they return may
 * still be null. setLocation reads the stored entity, replaces its location and writes it back.
 */
package com.lantavo.en.ksa.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.storage.MMKVManager;

import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.LocationEntity;
import com.lantavo.en.ksa.net.entity.PushConfigEntity.DataBean;
import com.lantavo.en.ksa.net.entity.WelcomeMsgEntity;
import com.lantavo.intlapp.utils.TaggedLogger;

public class PushWelcomeMsgCache {


    @Nullable
    public static AirportEntity getAirportEntity2() {
        return getWelcomeMsg().getAirportEntity();
    }

    @Nullable
    public static DataBean getPushConfig() {
        return getWelcomeMsg().getConfigDataBean();
    }

    @NonNull
    public static WelcomeMsgEntity getWelcomeMsg(){
        WelcomeMsgEntity msg = MMKVManager.decodeObject("push.welcome.msg", WelcomeMsgEntity.class);
        // When nothing is stored, an unsaved empty entity is returned; changes to it persist only
        // if saveWelcomeMsg is called.
        return msg == null ? new WelcomeMsgEntity() : msg;
    }

    @Nullable
    public static LocationEntity getLocation2() {
        return getWelcomeMsg().getLocation();
    }

    public static void setLocation(LocationEntity location) {
        final WelcomeMsgEntity welcomeMsg = getWelcomeMsg();
        welcomeMsg.setLocation(location);
        saveWelcomeMsg(welcomeMsg);
    }

    /**
     * Encoding failures are logged and swallowed, so the caller is never told that a save failed.
     */
    public static void saveWelcomeMsg(WelcomeMsgEntity msg) {
        try {
            MMKVManager.encode("push.welcome.msg", msg);
        } catch (Exception e) {
            TaggedLogger.logFailure("PushWelcomeMsgPaperUtil", e.getMessage());
        }
    }


}
