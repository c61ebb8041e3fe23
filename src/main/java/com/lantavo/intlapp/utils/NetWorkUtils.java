/*
 * Reports connectivity through ConnectivityManager's NetworkInfo API: whether any network is
 * connected, whether Wi-Fi is connected, and which kind of link is active. getNetworkType checks a
 * wired Ethernet link first, then the active network. It maps mobile subtypes to generation values
 * and falls back to the subtype name when the code is not listed. The methods without a context
 * parameter take the application context from AppContextHolder, while isNetworkConnected and
 * isWifiConnected use the context passed in.
 */
package com.lantavo.intlapp.utils;

import com.lantavo.intlapp.dpviews.AppContextHolder;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtils {

    /**
     * Java identifiers cannot start with a digit, hence the leading underscores, which
     * getNetworkTypeName strips so that _4G reads "4G".
     */
    public enum NetworkType {
        ETHERNET, // 以太网
        WIFI, // wifi
        _5G, //5G
        _4G, //4G
        _3G, //3G
        _2G, //2G
        UNKNOWN, //未知的
        NO //没有网络
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception, including one from a null context, is logged and turns into false.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }

            // Scans every network, not just the active one; a single CONNECTED entry is enough, so
            // a connected non-default interface still counts.
            NetworkInfo[] netInfoList = manager.getAllNetworkInfo();
            //存在网络   只要有一个已连接，网络就可用
            if (netInfoList != null) {
                for (int i = 0; i < netInfoList.length; i++) {
                    if (netInfoList[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            TaggedLogger.logFailure("NetWorkUtils", e.getMessage());
        }
        return false;
    }

    /**
     * 返回当前网络类型
     */
    public static NetworkType getNetworkType() {
        // Ethernet is checked before the active network, so a device on both Ethernet and Wi-Fi
        // reports ETHERNET.
        if (isEthernetConnected()) {
            return NetworkType.ETHERNET;
        }

        NetworkInfo info = getActiveNetworkInfo();
        // No active network, or one that is not available, reports NO rather than UNKNOWN.
        if (info == null || !info.isAvailable()) {
            return NetworkType.NO;
        }

        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }

        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {

                //2G
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:

                case TelephonyManager.NETWORK_TYPE_IDEN:
                case 16: //TelephonyManager.NETWORK_TYPE_GSM:
                    return NetworkType._2G;

                //3G蜂窝
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA: //时分同步码分多址
                    return NetworkType._3G;

                //4G蜂窝
                case TelephonyManager.NETWORK_TYPE_LTE:
                case 18: //TelephonyManager.NETWORK_TYPE_IWLAN:
                    return NetworkType._4G;

                //5G蜂窝
                case 20: //TelephonyManager.NETWORK_TYPE_NR:
                    return NetworkType._5G;

                //需要适配的类型
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unlisted or unknown subtype codes fall back to the subtype name. For example, a
                // name of "WCDMA" in any letter case gives _3G, and any other name gives UNKNOWN.
                default:
                    String networkName = info.getSubtypeName();
                    if (networkName.equalsIgnoreCase("TD-SCDMA") || networkName.equalsIgnoreCase("WCDMA")
                            || networkName.equalsIgnoreCase("CDMA2000")) {
                        return NetworkType._3G;
                    }
                    return NetworkType.UNKNOWN;
            }
        }

        // Active networks that are neither Wi-Fi nor mobile, such as Bluetooth or VPN types, end
        // here.
        return NetworkType.UNKNOWN;
    }

    public static String getNetworkTypeName() {
        // For example, _5G becomes "5G", while NO and UNKNOWN stay unchanged.
        return getNetworkType().toString().replace("_", "");
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * A CONNECTING state also counts, so Ethernet wins in getNetworkType even before the link is
     * fully up.
     */
    private static boolean isEthernetConnected() {

        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo ethernetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        if (ethernetInfo == null) {
            return false;
        }

        NetworkInfo.State state = ethernetInfo.getState();
        if (state == null) {
            return false;
        }

        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * wifi网络是否可用
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取WIFI网络的信息
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A missing Wi-Fi NetworkInfo yields false; otherwise the network must be both available
        // and in the CONNECTED state.
        if (networkInfo != null) {
            //返回值为true或false
            return networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
}
