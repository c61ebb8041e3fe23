/*
 * Holds the signed-in user in memory, backed by UserInfoCache, and handles login state, logout and
 * opening the guide screen. getCurrentUser loads lazily from the cache and falls back to an empty
 * UserInfo, so callers always get an object. A session counts as logged in only when its session
 * id is non-empty. updateUserInfo replaces the stored user and can then refresh cards, the push
 * token and the default airport.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.airport.AirportRepository;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.cache.UserInfoCache;
import com.lantavo.en.ksa.entity.UserInfo;
import com.lantavo.en.ksa.net.entity.UserInfoEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;

public class LoginUtils {

    /**
     * Read and filled under the class lock in getCurrentUser, but cleared and replaced without it
     * in clearUser and saveCachedUser.
     */
    private static UserInfo cachedUser;

    public static void clearUser() {
        cachedUser = null;
        UserInfoCache.clear();
    }

    public static String getUserId() {
        return getCurrentUser().getUserId();
    }

    public static synchronized UserInfo getCurrentUser() {
        if (cachedUser == null) {
            TaggedLogger.logWarning("LoginUtils", "获取paper中的userinfo");
            cachedUser = UserInfoCache.getUserInfo();
            // An empty user is cached so later calls skip the disk read. It counts as logged out
            // because it has no session id.
            if (cachedUser == null) cachedUser = new UserInfo();
        }
        return cachedUser;
    }

    public static void openGuide(Context context) {
        navigateToGuide(context, null);
    }

    private static void navigateToGuide(Context context, String from) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(from)) {
            bundle = new Bundle();
            bundle.putString("from", from);
        }

        // 非引导页情况
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        // Nothing is started when a guide screen, or a subclass of one, is already on top, so no
        // second guide is opened.
        if (current == null || !GuideActivity.class.isAssignableFrom(current.getClass())) {
            ActivityNavigator.startActivityFlagged(context, GuideActivity.class, bundle, true);
        }
    }

    public static boolean isLoggedIn() {
        UserInfo user = getCurrentUser();
        if (user == null) return false;
        return !TextUtils.isEmpty(user.getSessionId());
    }

    public static void logout(Context context) {
        logoutAndGoToGuide(context, null);
    }

    public static void logoutAndGoToGuide(Context context, String from) {
        // Login state is read before clearSession wipes it. Otherwise notifyLogout would always
        // see false and never post the refresh event.
        boolean loggedIn = isLoggedIn();
        if (loggedIn) clearSession();
        notifyLogout(loggedIn);
        navigateToGuide(context, from);
    }

    public static void clearSession() {
        // The push token is reset even when no one is logged in. The local user, card and airport
        // data are cleared only for an active session.
        PushUtils.getInstance().uploadToken("");
        if (isLoggedIn()) {
            clearUser();
            MembershipCardCache.clear();
            DefaultAirportCache.clearDefaultAirport();
        }
    }

    public static void notifyLogout(boolean loggedIn) {
        if (loggedIn) EventBusUtils.postMessage("MSG_LOGOUT_REFRESH");
    }

    private static void buildUserInfo(UserInfoEntity result) {
        UserInfo user = new UserInfo();
        user.setUserId(result.getUserId());
        user.setSessionId(result.getSessionId());
        user.setRealName(result.getRealname());
        user.setUsername(result.getUsername());
        user.setSex(result.getSex());
        user.setHead(result.getHead());
        user.setMobilePhone(result.getPhone());
        user.setEmail(result.getEmail());
        user.setFirstName(result.getFirstName());
        user.setLastName(result.getLastName());
        user.setLounge(result.getLounge());
        user.setRestaurant(result.getRestaurant());
        user.setSpa(result.getSpa());
        user.setShowMyAccount(result.getShowMyAccount());
        user.setAgentId(result.getAgentId());
        user.setPaymentPubKey(result.getPaymentPubKey());
        // Replaces both the in-memory user and the persisted copy. Fields not copied here are not
        // kept from the previous user.
        saveCachedUser(user);
    }

    public static synchronized void updateUserInfo(UserInfoEntity result) {
        updateUserInfo(result, true, true);
    }

    public static synchronized void updateUserInfo(UserInfoEntity result, boolean activeOrder_fetchCard, boolean activeOrder_fetchDefaultAirport) {
        try {
            // The user is saved first, so the card request and token upload that follow see the
            // new session. If building fails, the exception is swallowed and every later step is
            // skipped.
            buildUserInfo(result);
            if (activeOrder_fetchCard) {
                DragonCardUtils.requestCards(MyApplication.getInstance(), null, null);
            }
            // 绑定推送用户
            PushUtils.getInstance().uploadToken(PushUtils.getInstance().getFcmToken());

            if (activeOrder_fetchDefaultAirport) {
                AirportRepository.fetchDefaultAirport(MyApplication.getInstance(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveCachedUser(UserInfo user) {
        cachedUser = user;
        UserInfoCache.saveUserInfo(user);
    }
}
