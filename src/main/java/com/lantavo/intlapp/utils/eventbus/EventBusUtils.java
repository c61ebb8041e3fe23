/*
 * Wraps the default greenrobot EventBus. It posts MsgEvent objects named by a non-empty message
 * string, optionally carrying an object or string payload, and guards register and unregister
 * against null subscribers and repeated calls. A post whose message is null or empty is dropped
 * without any log.
 */
package com.lantavo.intlapp.utils.eventbus;

import android.text.TextUtils;

import com.lantavo.intlapp.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static boolean isRegistered(Object subscriber) {
        // A null subscriber is never registered, so this answers false without touching the bus.
        if (subscriber == null) {
            return false;
        }

        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void postMessage(String msg) {
        if (!TextUtils.isEmpty(msg))
            EventBus.getDefault().post(new MsgEvent(msg));
    }

    public static void postObject(String msg, Object obj) {
        if (!TextUtils.isEmpty(msg)) {
            MsgEvent msgEvent = new MsgEvent(msg);
            msgEvent.setObj(obj);
            EventBus.getDefault().post(msgEvent);
        }
    }

    public static void postString(String msg, String str) {
        if (!TextUtils.isEmpty(msg)) {
            MsgEvent msgEvent = new MsgEvent(msg);
            msgEvent.setData(str);
            EventBus.getDefault().post(msgEvent);
        }
    }

    public static void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }

        // Checking first means a second register call for the same subscriber never reaches the
        // bus; it is only logged.
        if (!isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        } else {
            LogUtils.logDebug(subscriber + " already registered Eventbus");
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Unregistering only when registered keeps a repeated or early unregister call away from
        // the bus.
        if (isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
