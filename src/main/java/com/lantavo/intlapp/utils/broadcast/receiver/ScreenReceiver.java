/*
 * Posts the received intent's action string through EventBusUtils.postMessage; which actions
 * arrive depends on the filter the receiver is registered with.
 */
package com.lantavo.intlapp.utils.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantavo.intlapp.utils.eventbus.EventBusUtils;

/**
 * Screen on/off and unlock broadcasts, handed on as events named by the intent action.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBusUtils.postMessage(intent.getAction());
    }
}
