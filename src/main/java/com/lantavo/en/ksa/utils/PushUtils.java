/*
 * Handles push messaging: getting and uploading the FCM token, showing notifications for incoming
 * messages, routing notification taps to in-app actions, and requesting an airport welcome push
 * from the server. One instance is created by init, and its constructor hooks activity creation so
 * every new activity checks that a token is known and uploaded. A token moves from Firebase
 * through fetchTokenAsync into the fcmToken field and the MMKV key "fcm_token", then to the server
 * through uploadToken. Incoming data maps become ActionParam objects, travel inside a
 * PendingIntent to NotificationFilterActivity, and come back through handleIntentBundle to
 * dispatchAction. pushForAirport reads and updates the cached WelcomeMsgEntity, so repeat pushes
 * are limited by its last airport, time and user.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.NotificationFilterActivity;
import com.lantavo.en.ksa.airport.UpdateManager;
import com.lantavo.en.ksa.cache.DefaultAirportCache;
import com.lantavo.en.ksa.cache.PushWelcomeMsgCache;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.AirportEntity;
import com.lantavo.en.ksa.net.entity.PushConfigEntity;
import com.lantavo.en.ksa.net.entity.PushMsgDataInfo;
import com.lantavo.en.ksa.net.entity.PushWelcomeMsgEntity;
import com.lantavo.en.ksa.net.entity.WelcomeMsgEntity;
import com.lantavo.en.ksa.service.LocationService;
import com.lantavo.intlapp.utils.ActivityTracker;
import com.lantavo.intlapp.utils.AsyncExecutor;
import com.lantavo.intlapp.utils.NotificationCompactUtils;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;
import com.lantavo.intlapp.utils.language.LanguageUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;
import com.example.dpnetword.callback.BaseCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import app.storage.MMKVManager;

import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class PushUtils {
    /**
     * Assigned only by init; getInstance returns null until init has run.
     */
    private static PushUtils instance;
    private final Application application;
    /**
     * In-memory copy of the token stored under "fcm_token"; getFcmToken reloads it from MMKV when
     * it is empty.
     */
    private String fcmToken;
    /**
     * Handle of the latest token upload, kept so a newer upload can cancel it first.
     */
    private RequestHandle tokenRequest;
    /**
     * Non-null while a Firebase token request is running; it acts as the guard against starting a
     * second fetch and is cleared in the completion listener.
     */
    private Task<String> fetchTask;

    /**
     * Changed only through setTokenSaved; while false, every activity creation with a known token
     * uploads it again.
     */
    private boolean tokenSaved;

    private PushUtils(Application application) {
        this.application = application;
        // Callbacks only fire for activities created after this registration, so init must run
        // before the first activity for that activity to be covered.
        registerActivityCallbacks(application);
    }

    /**
     * Builds the tap intent, posts through the default channel under a random id in the range 0 to
     * 9999 and returns that id; a new id on each call keeps earlier notifications from being
     * replaced unless two draws coincide.
     */
    private int showNotification(Context context, String pushBoardType, String pushTitle, String pushBody, PushMsgDataInfo.ActionParam actionParam) {

        if (actionParam != null) {
            // Set before createPendingIntent so the param serialized into the intent already
            // carries the body text.
            actionParam.setDescription(pushBody);
        }
        // Created outside the builder lambda and captured by it, so the intent is built exactly
        // once per notification.
        final PendingIntent pendingIntent = createPendingIntent(context, pushBoardType, actionParam);
        int notifyId = new Random().nextInt(10000);
        NotificationCompactUtils.notifyWithDefaultChannel(notifyId, (NotificationCompactUtils.ResultConsumer<NotificationCompat.Builder>) builder -> {
            // Changes the shared default channel settings object, not only this notification.
            NotificationCompactUtils.ChannelBuilder.defaultChannel.setShowBadge(true);
            builder.setSmallIcon(R.drawable.icon_logo_small_notify); // 设置通知小ICON
            builder.setContentText(pushBody); // 通知内容
            builder.setContentTitle(pushTitle);
            builder.setLargeIcon(BitmapFactory.decodeResource((application.getResources()), R.mipmap.ic_launcher));
            builder.setTicker(LanguageUtils.getString("Push_Message_Ticker"));
            builder.setVisibility(1);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setStyle(new NotificationCompat.BigTextStyle());
            builder.setDefaults(3);
        });
        return notifyId;
    }

    /**
     * actionType must be non-null, because a switch on a null String throws NullPointerException;
     * handleIntentBundle filters out null and empty types before calling. Types with no case here
     * fall through to the navigation call alone.
     */
    private void dispatchAction(Context context, String actionType, PushMsgDataInfo.ActionParam actionParam) {

        switch (actionType) {
            case "3":
                // handleForegroundMessage marks its params as foreground and already posts type
                // "3" on the event bus, so a tap on such a notification does not show the action
                // again. Only unflagged params reach MainActivity, and only when that activity is
                // currently tracked.
                if (actionParam != null && !actionParam.isForegroundMsg()) {
                    MainActivity activity = (MainActivity) ActivityTracker.getInstance().findActivity(MainActivity.class);
                    if (activity != null) {
                        activity.showPushAction(actionParam);
                    }
                }
                break;
            case "4"://切换机场推送
            case "update_airport":
                // The new airport comes from the welcome push cache, not from the message payload;
                // if nothing is cached, the default airport is left unchanged and no event is
                // posted.
                AirportEntity airportEntity2 = PushWelcomeMsgCache.getAirportEntity2();
                LogProxy.logInfo("PushUtils", "dispatchAction: change current airport:" + airportEntity2);
                if (airportEntity2 != null) {
                    DefaultAirportCache.saveDefaultAirport(airportEntity2);
                    EventBusUtils.postObject("change_current_airport", airportEntity2);
                }
                break;
        }
        // Runs after the switch for every action type, including "3" and the airport-change types.
        OrderNavigator.navigateFromPush(context, actionType, actionParam);

    }

    public static PushUtils getInstance() {
        return instance;
    }

    public static void init(Application application) {
        instance = new PushUtils(application);
    }

    /**
     * Returns true when no config is cached, when no airport was pushed before, or when the last
     * pushed airport code differs. For the same airport it returns true only once the window
     * hoursToMillis(pushFrequency) has passed since the last push time, or when the stored user id
     * is empty or differs from the current one. Example: with window W and a push at time T, a
     * call at T plus half of W for the same user and airport gives false, and a call after T plus
     * W gives true. currentAirportEntity and its airport code must be non-null.
     */
    private static boolean shouldPush(Context context, AirportEntity currentAirportEntity, WelcomeMsgEntity msgEntity, PushConfigEntity.DataBean configDataBean) {
        AirportEntity lastAirportEntity = msgEntity.getAirportEntity();
        if (configDataBean == null) {
            TaggedLogger.logWarning("PushUtils", "配置为空，需要推送");
            return true;// 没有配置信息，直接推送
        }
        if (lastAirportEntity != null && currentAirportEntity.getAirportCode().equals(lastAirportEntity.getAirportCode())) {
            TaggedLogger.logWarning("PushUtils", "当前时间 : " + new Date(System.currentTimeMillis()).toString() + " , 上次推送时间 ： " + new Date(msgEntity.getPushTime()).toString() + ", 推送间隔 ：" + configDataBean.getPushFrequency());
            if (System.currentTimeMillis() > msgEntity.getPushTime() + UiFormatUtils.hoursToMillis(configDataBean.getPushFrequency())) {
                TaggedLogger.logWarning("PushUtils", "需要推送");
                return true;
            } else {
                // An empty stored user id counts as a mismatch, so a record saved while logged out
                // never suppresses a push.
                if (TextUtils.isEmpty(msgEntity.getUserId()) || !msgEntity.getUserId().equals(LoginUtils.getUserId())) {
                    TaggedLogger.logWarning("PushUtils", "UserId与上次推送不一致，需要推送");
                    return true;
                }
            }
        } else {
            TaggedLogger.logWarning("PushUtils", "机场与上次推送不一致，需要推送");
            StringBuilder msg = new StringBuilder();
            msg.append("开始请求后台推送，上次机场：");
            msg.append(lastAirportEntity == null ? "无" : lastAirportEntity.getName());
            msg.append("目标机场：");
            msg.append(currentAirportEntity.getName());
            return true;
        }
        return false;
    }

    /**
     * Uploading is skipped while logged out, and tokenSaved is not changed here, so activity
     * creation keeps retrying the upload until setTokenSaved(true) is called.
     */
    public void saveFcmToken(String token) {
        this.fcmToken = token;
        MMKVManager.encode("fcm_token", token);
        uploadToken(fcmToken);
    }

    public void setTokenSaved(boolean tokenSaved) {
        this.tokenSaved = tokenSaved;
    }

    /**
     * Each call registers one more callback set, so calling it again beyond the constructor makes
     * every activity creation run the check twice.
     */
    public void registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // getFcmToken falls back to MMKV first, so a fetch starts only when neither memory
                // nor storage holds a token.
                if (TextUtils.isEmpty(getFcmToken())) {
                    TaggedLogger.logFailure("PushUtils", "fcm token is null, try to fetch");
                    fetchToken();
                } else {
                    TaggedLogger.logWarning("PushUtils", "has fcm token: " + fcmToken);
                    // Repeats on every activity creation until something calls
                    // setTokenSaved(true).
                    if (!isTokenSaved()) {
                        TaggedLogger.logWarning("PushUtils", "token has not been saved, save token to server");
                        uploadToken(getFcmToken());
                    }
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Does nothing while logged out. Otherwise it cancels the previous upload before starting a
     * new one, so at most one upload issued here is in flight. The "0" device type matches the
     * deviceType sent by pushForAirport.
     */
    public void uploadToken(String token) {

        if(!LoginUtils.isLoggedIn()) {
            return;
        }
        if (!TextUtils.isEmpty(token)) {
            TaggedLogger.logWarning("PushUtils", "更新推送Token:" + token);
            HttpClient.cancel(tokenRequest, "PushUtils");
            tokenRequest = UpdateManager.updatePushToken(MyApplication.getInstance(), "0", token, false, null);
        } else {
            TaggedLogger.logFailure("PushUtils", "token is null!!");
        }
    }

    /**
     * notification must be non-null. A missing or unparsable data map becomes an empty
     * ActionParam, so a notification is still shown. The param's link field selects the board type
     * used for routing.
     */
    public void handleForegroundMessage(RemoteMessage.Notification notification, Map<String, String> datas) {
        PushMsgDataInfo.ActionParam param = parseActionParam(datas);
        if (param == null) {
            param = new PushMsgDataInfo.ActionParam();
        }
        String pushBoardType = param.getLink();
        param.setTip(notification.getBody());
        param.setForegroundMsg(true);
        showNotification(application, pushBoardType, notification.getTitle(), notification.getBody(), param);

        // Type "3" is also posted on the event bus so in-app listeners can react without waiting
        // for a tap.
        if ("3".equals(pushBoardType)) {
            EventBusUtils.postObject("event_bus_push_msg_3", param);
        }
    }

    /**
     * Fetches the notification rules, then parses them off the callback thread on AsyncExecutor.
     * The config is merged into the cached welcome record, saved, and applied to LocationService.
     * A response with no data leaves the cache and the service unchanged.
     */
    public void syncPushConfig(Context context) {
        HttpRequest message = new HttpRequest(ApiUrls.notificationRuleUrl);
        HttpClient.get(message, new BaseCallback<String>(context, false) {
            @Override
            public void onSuccess(final String response) {
                AsyncExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        PushConfigEntity configEntity = JSON.parseObject(response, PushConfigEntity.class);
                        PushConfigEntity.DataBean data = configEntity.getData();
                        if (data != null) {
                            WelcomeMsgEntity welcomeMsg = PushWelcomeMsgCache.getWelcomeMsg();
                            welcomeMsg.setConfigDataBean(data);
                            TaggedLogger.logWarning("PushUtils", "保存推送配置");
                            PushWelcomeMsgCache.saveWelcomeMsg(welcomeMsg);
                            //设置推送配置
                            LocationService.applyPushConfig(context.getApplicationContext(), data);

                        }
                    }
                });
            }
        });
    }

    /**
     * fetchTokenAsync checks fetchTask again, so the check here only changes which message is
     * logged.
     */
    public void fetchToken() {

        if (fetchTask == null) {
            TaggedLogger.logFailure("PushUtils", "create a new task to fetch fcm token");
            fetchTokenAsync();
        } else {
            TaggedLogger.logFailure("PushUtils", "a task to fetch fcm token is running");
        }

    }

    /**
     * fetchTask is assigned before the listener is attached, so a call made before completion is
     * ignored. On failure the upload still runs with whatever token getFcmToken finds in memory or
     * MMKV. Clearing fetchTask last allows the next fetch.
     */
    public void fetchTokenAsync() {
        if (fetchTask != null) {
            TaggedLogger.logWarning("PushUtils", "a task to fetch token is running, ignore this request.");
            return;
        }
        fetchTask = FirebaseMessaging.getInstance().getToken();
        fetchTask.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                String msg;
                if (task.isSuccessful() && task.getResult() != null) {
                    fcmToken = task.getResult();
                    MMKVManager.encode("fcm_token", fcmToken);
                    msg = "new Token: " + fcmToken;
                } else {
                    msg = "getInstanceId failed" + task.getException();
                }
                TaggedLogger.logFailure("PushUtils", msg);
                uploadToken(getFcmToken());
                fetchTask = null;
            }
        });
    }

    /**
     * Copies every extra into a new map, keyed as in the Bundle; returns null when the intent has
     * no extras at all.
     */
    @Nullable
    public ArrayMap<String, Object> extractIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }

        ArrayMap<String, Object> params = new ArrayMap<>();
        Set<String> keys = extras.keySet();
        for (String key : keys) {
            params.put(key, extras.get(key));
        }
        return params;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the Application passed by
     * handleForegroundMessage, start the activity. The request code is the current time cut to
     * int, so each call uses a different code and FLAG_UPDATE_CURRENT does not overwrite the
     * extras of an earlier notification still on screen. The param is read back with
     * getSerializable in handleIntentBundle.
     */
    public PendingIntent createPendingIntent(Context context, String pushBoardType, PushMsgDataInfo.ActionParam actionParam) {
        Intent intent = new Intent(context, NotificationFilterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("intent_action_type", pushBoardType);
        intent.putExtra("INTENT_NOTIFY_DATA", actionParam);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Falls back to the stored value with "" as its default, so the result is "" when no token was
     * ever saved.
     */
    public String getFcmToken() {
        if (TextUtils.isEmpty(fcmToken)) {
            fcmToken = MMKVManager.decodeStringWithDefault("fcm_token", "");
        }
        return fcmToken;
    }

    /**
     * Stops silently for a null bundle, with an error log when logged out, and after logging when
     * the type extra is missing or empty. Only then does it reach dispatchAction.
     */
    public void handleIntentBundle(Context context, Bundle extra) {
        if (extra == null) {
            return;
        }

        if(!LoginUtils.isLoggedIn()) {
            Log.e("PushUtils", "未登录，忽略推送动作");
            return;
        }
        String intentType = extra.getString("intent_action_type");
        // The cast needs the extra to have been written by createPendingIntent; a missing key
        // gives null, which dispatchAction accepts.
        PushMsgDataInfo.ActionParam extData = (PushMsgDataInfo.ActionParam) extra.getSerializable("INTENT_NOTIFY_DATA");
        TaggedLogger.logWarning("PushUtils", "标志:" + intentType);

        if (intentType == null || TextUtils.isEmpty(intentType)) return;
        dispatchAction(context, intentType, extData);
    }

    public void handleLaunchIntent(MainActivity activity) {
        Intent intent = activity.getIntent();
        Bundle extra = intent.getExtras();
        handleIntentBundle(activity, extra);
    }

    public boolean isTokenSaved() {
        return tokenSaved;
    }

    /**
     * Round-trips the map through a JSON string so fastjson maps the message keys onto ActionParam
     * fields. A null map or any parse error gives null.
     */
    @Nullable
    public PushMsgDataInfo.ActionParam parseActionParam(Map<String, String> datas) {
        if (datas == null) {
            return null;
        }

        try {
            String dataString = JSON.toJSONString(datas);
            PushMsgDataInfo.ActionParam actionParam = JSON.parseObject(dataString, PushMsgDataInfo.ActionParam.class);
            LogProxy.logInfo("PushUtils", "parse action param, from map = " + datas + ", actionParam: " + actionParam);
            return actionParam;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty input and for JSON that fails to parse; the exception is only
     * printed.
     */
    @Nullable
    public PushMsgDataInfo.ActionParam parseActionParamJson(String paramJsonString) {
        if (TextUtils.isEmpty(paramJsonString)) {
            return null;
        }
        PushMsgDataInfo.ActionParam actionParam = null;
        try {
            actionParam = JSON.parseObject(paramJsonString, PushMsgDataInfo.ActionParam.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionParam;
    }

    /**
     * Tries a JSON string in the "param" extra first; if that is absent or fails, every extra is
     * treated as an ActionParam field through parseActionParamFromMap. intent must be non-null.
     */
    @Nullable
    public PushMsgDataInfo.ActionParam parseActionParamFromIntent(Intent intent) {
        String paramJsonString = intent.getStringExtra("param");
        PushMsgDataInfo.ActionParam actionParam = parseActionParamJson(paramJsonString);
        if (actionParam == null) {
            ArrayMap<String, Object> objectMap = extractIntentExtras(intent);
            actionParam = parseActionParamFromMap(objectMap);
        } else {
            LogProxy.logInfo("PushUtils", "parseDataFromIntent, param = " + paramJsonString + ", actionParam: " + actionParam);
        }
        return actionParam;
    }

    @Nullable
    public PushMsgDataInfo.ActionParam parseActionParamFromMap(Map<String, Object> objectMap) {
        if (objectMap == null) {
            return null;
        }
        try {
            String dataString = JSON.toJSONString(objectMap);
            PushMsgDataInfo.ActionParam actionParam = JSON.parseObject(dataString, PushMsgDataInfo.ActionParam.class);
            LogProxy.logInfo("PushUtils", "parseDataFromIntent, from bundle = " + objectMap + ", actionParam: " + actionParam);
            return actionParam;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the shouldPush decision, not the request result. When a push is due but fcmToken is
     * empty, it only starts a token fetch and sends nothing. The field is read directly rather
     * than through getFcmToken, so a token that is only in MMKV also leads to a fetch.
     */
    public boolean pushForAirport(Context context, final AirportEntity airportEntity) {

        final WelcomeMsgEntity welcomeMsgEntity = PushWelcomeMsgCache.getWelcomeMsg();
        PushConfigEntity.DataBean configDataBean = welcomeMsgEntity.getConfigDataBean();
        boolean shouldPush = shouldPush(context, airportEntity, welcomeMsgEntity, configDataBean);
        if (shouldPush) {
            if (TextUtils.isEmpty(fcmToken)) {
                fetchToken();
            } else {
                HttpRequest httpRequest = new HttpRequest(ApiUrls.welcomePushUrl);
                httpRequest.addParam("deviceType", "0");
                httpRequest.addParam("deviceToken", fcmToken);
                httpRequest.addParam("airportCode", airportEntity.getAirportCode());
                httpRequest.addParam("lng", airportEntity.getLongitude());
                httpRequest.addParam("lat", airportEntity.getLatitude());

                final PushConfigEntity.DataBean finalConfigDataBean = configDataBean;
                HttpClient.post(httpRequest, new BaseCallback<String>(context, false) {
                    @Override
                    public void showToast(String s) {

                    }

                    @Override
                    public void onSuccess(String response) {

                        // The record is updated only on success, so a failed request leaves the
                        // previous airport, time and user in place and the next call decides
                        // again.
                        welcomeMsgEntity.setAirportEntity(airportEntity);
                        welcomeMsgEntity.setPushTime(System.currentTimeMillis());
                        welcomeMsgEntity.setUserId(LoginUtils.getUserId());
                        // Without a cached config, shouldPush would return true on every call;
                        // saving radius 3 and frequency 12 makes the time window apply to later
                        // calls.
                        if (finalConfigDataBean == null) {
                            TaggedLogger.logWarning("PushUtils", "配置为空，保存默认配置");
                            PushConfigEntity.DataBean defaultConfig = new PushConfigEntity.DataBean();
                            defaultConfig.setPushRadius(3);
                            defaultConfig.setPushFrequency(12);
                            welcomeMsgEntity.setConfigDataBean(defaultConfig);
                        }
                        //保存推送弹窗信息
                        PushWelcomeMsgCache.saveWelcomeMsg(welcomeMsgEntity);
                        PushWelcomeMsgEntity msgEntity = JSON.parseObject(response, PushWelcomeMsgEntity.class);
                        String msg = "请求后台推送成功，目标机场：" + airportEntity.getName();
                    }
                });
            }
        } else {
            TaggedLogger.logWarning("PushUtils", "无需推送");
        }
        return shouldPush;
    }
}
