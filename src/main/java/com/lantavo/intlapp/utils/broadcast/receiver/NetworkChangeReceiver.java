/*
 * Turns connectivity broadcasts into event-bus messages carrying a short network name.
 * "msg_internet_connected" is posted when a Wi-Fi or mobile network comes up, or when a changed
 * network is down but the device is still online. "internet_disconnected" is posted when no
 * connection remains.
 */
package com.lantavo.intlapp.utils.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lantavo.intlapp.utils.NetWorkUtils;
import com.lantavo.intlapp.utils.eventbus.EventBusUtils;

import com.lantavo.intlapp.utils.LogUtils;

/**
 * 检测网络变化广播
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Mobile networks are named by subtype, such as LTE, and Wi-Fi by the fixed "WIFI". A null
     * info or any other type gives an empty string.
     */
    private String getNetworkName(NetworkInfo networkInfo) {
        if (networkInfo == null) {
            return "";
        }
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return networkInfo.getSubtypeName();
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return "";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the connectivity action is handled; the Wi-Fi actions registered alongside it fall
        // through with no effect.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo currentNetwork = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (currentNetwork != null) {
                if (NetworkInfo.State.CONNECTED == currentNetwork.getState() && currentNetwork.isAvailable()) {
                    // A connected network of any other type, such as Ethernet, returns early and
                    // posts nothing.
                    if (currentNetwork.getType() == ConnectivityManager.TYPE_WIFI
                            || currentNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtils.logError(getNetworkName(currentNetwork) + "连上");
                    } else {
                        return;
                    }
                } else {
                    // When the changed network is not up, the overall state from
                    // NetWorkUtils.isNetworkConnected decides which event is posted. The name
                    // still comes from the changed network, so Wi-Fi dropping while the device
                    // stays online posts connected with "WIFI".
                    boolean isConnected = NetWorkUtils.isNetworkConnected(context);
                    if (isConnected) {
                        LogUtils.logError(getNetworkName(currentNetwork) + "连上");
                    } else {
                        LogUtils.logError(getNetworkName(currentNetwork) + "断开，" + "网络无连接");
                        EventBusUtils.postString("internet_disconnected", getNetworkName(currentNetwork));
                        // Returning here keeps the connected event below from also being posted.
                        return;
                    }
                }
                // Reached from both connected branches; the payload is the network name and may be
                // empty.
                EventBusUtils.postString("msg_internet_connected", getNetworkName(currentNetwork));
            }
        }
    }
}
