/*
 * Registers and unregisters broadcast receivers on a given Context and logs the outcome of each
 * call with an optional tag prefix, so exceptions never reach the caller. The network and screen
 * helpers create a new receiver, build a filter for their actions, register it through
 * registerReceiver and hand the receiver back. Callers keep that instance and later pass it to
 * unregisterReceiver or unregisterReceivers; unregistering a receiver that was never registered is
 * caught and logged.
 */
package com.lantavo.intlapp.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantavo.intlapp.utils.broadcast.receiver.NetworkChangeReceiver;
import com.lantavo.intlapp.utils.broadcast.receiver.ScreenReceiver;

import com.lantavo.intlapp.utils.LogUtils;

/**
 * 广播管理工具类
 * 注册广播和注销广播，注册时返回广播类。
 */
public class BroadcastUtils {
    /**
     * A null or empty tag gives no prefix; otherwise "Net" becomes "Net ", so log lines read "Net
     * register ...".
     */
    private static String prefix(String tag) {
        return TextUtils.isEmpty(tag) ? "" : tag + " ";
    }

    /**
     * 注册网络状态广播类
     *
     * @param context 上下文
     * @param tag     注册的名称，用于打Log日志
     * @return BroadcastReceiver
     */
    public static NetworkChangeReceiver registerNetworkReceiver(@NonNull Context context, String tag) {
        // The receiver is returned even when registration threw, because registerReceiver only
        // logs the error; the caller cannot tell from the result.
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is the only action NetworkChangeReceiver acts on; the two Wi-Fi
        // actions also reach it but are ignored there.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(context, tag, networkChangeReceiver, intentFilter);
        return networkChangeReceiver;
    }

    /**
     * 注册广播
     */
    public static void registerReceiver(@NonNull Context context, String tag, BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            // No Handler is passed, so onReceive runs on the main thread.
            context.registerReceiver(receiver, intentFilter);
            LogUtils.logInfo(prefix(tag) + "register " + receiver.getClass().getSimpleName() + " success");
        } catch (Exception e) {
            LogUtils.logError(prefix(tag) + "register " + receiver.getClass().getSimpleName() + " error ------ " + e.getMessage());
        }
    }

    /**
     * 注册屏幕状态广播类
     *
     * @param context 上下文
     * @param tag     注册的名称，用于打Log日志
     * @return BroadcastReceiver
     */
    public static ScreenReceiver registerScreenReceiver(@NonNull Context context, String tag) {
        ScreenReceiver screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        // USER_PRESENT arrives after the device is unlocked, in addition to the screen on and off
        // events.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(context, tag, screenReceiver, filter);
        return screenReceiver;
    }

    /**
     * 注销注册的广播，例：NetworkChangeReceiver networkChangeReceiver
     */
    public static void unregisterReceiver(@NonNull Context context, String tag, BroadcastReceiver broadcastReceiver) {
        // A null receiver is skipped silently, with nothing logged.
        if (broadcastReceiver != null) {
            try {
                context.unregisterReceiver(broadcastReceiver);
                LogUtils.logInfo(prefix(tag) +
                        "unregister " + broadcastReceiver.getClass().getSimpleName() + " success ");
            } catch (Exception e) {
                LogUtils.logError(prefix(tag) + "unregister broadcast error ------ " + e.getMessage());
            }
        }
    }

    /**
     * 注销注册的广播
     */
    public static void unregisterReceivers(@NonNull Context context, String tag, BroadcastReceiver... broadcastReceivers) {
        // All receivers share one try block, so if one unregister throws, the ones after it stay
        // registered and only that first error is logged.
        try {
            // Null or empty varargs do nothing.
            if (broadcastReceivers != null && broadcastReceivers.length > 0) {
                for (BroadcastReceiver broadcastReceiver : broadcastReceivers) {
                    context.unregisterReceiver(broadcastReceiver);
                    LogUtils.logInfo(prefix(tag) +
                            "unregister " + broadcastReceiver.getClass().getSimpleName() + " success ");
                }
            }
        } catch (Exception e) {
            LogUtils.logError(prefix(tag) + "unregister broadcast error ------ " + e.getMessage());
        }
    }
}
