/*
 * Fetches a launch message and decides whether to show it, using LaunchMsgCache to remember the
 * last message and whether it was dismissed. A message is offered once per process, because the
 * static flag is shared by all instances. dismissLaunchMsg marks the cached message hidden, so a
 * later load with the same id reports no message. A message with a new id is still shown.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.cache.LaunchMsgCache;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.LaunchMsgEntity;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;

public class LaunchMessageLoader {
    /**
     * Static, so one delivered message stops every later load on any instance until the process
     * restarts.
     */
    private static boolean shown;

    public void dismissLaunchMsg() {
        LaunchMsgEntity launchMsg = LaunchMsgCache.getLaunchMsg();
        // Saving show=false is what the same-id check in load reads to keep a dismissed message
        // from coming back.
        launchMsg.setShow(false);
        LaunchMsgCache.saveLaunchMsg(launchMsg);
    }

    public void load(Context context, String urlQueryLaunchMessage, LaunchMessageCallback callback) {
        if (shown) {
            callback.onNoMessage();
            return;
        }
        HttpClient.execute(new HttpRequest(urlQueryLaunchMessage), new KsaHttpCallback<String>(context, false) {
            @Override
            public void onSuccess(String result) {
                LaunchMsgEntity launchMsg = JSON.parseObject(result, LaunchMsgEntity.class);
                LaunchMsgEntity cacheLaunchMsg = LaunchMsgCache.getLaunchMsg();
                // The message is skipped when it has no content, or when the cached copy has the
                // same id and was dismissed. A cached copy with the same id that was never
                // dismissed is shown again.
                if (launchMsg == null || TextUtils.isEmpty(launchMsg.getContent())
                        || (cacheLaunchMsg != null && cacheLaunchMsg.getId().equals(launchMsg.getId()) && !cacheLaunchMsg.isShow())) {
                    callback.onNoMessage();
                    return;
                }
                // The message is cached as shown before the callback runs, so a dismiss called
                // from onMessage finds this entry.
                launchMsg.setShow(true);
                LaunchMsgCache.saveLaunchMsg(launchMsg);
                callback.onMessage(launchMsg);
                shown = true;
            }

            @Override
            public void onError(Throwable logThrowable, boolean threadSafe) {
                super.onError(logThrowable, threadSafe);
                callback.onNoMessage();
            }

            @Override
            public void onBusinessError(String errorCode, String msg) {
                super.onBusinessError(errorCode, msg);
                callback.onNoMessage();
            }
        });
    }

    public void openWebPage(Activity activity, String position) {
        Bundle bundle = new Bundle();
        // The position string is passed on as the page's "url" extra.
        bundle.putString("url", position);
        ActivityNavigator.startActivityWithBundle(activity, WebWithoutTitleBarActivity.class, bundle);
    }

    public interface LaunchMessageCallback {

        void onNoMessage();

        void onMessage(LaunchMsgEntity launchMsg);
    }
}
