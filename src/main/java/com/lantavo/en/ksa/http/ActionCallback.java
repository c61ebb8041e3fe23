/*
 * Handles parsed server responses by acting on an optional action attached to them. A "web" action
 * opens an internal web page, and a "logout" action logs the user out. A login-required signal
 * also logs out. A response with no action, or with any other type, gets no further handling.
 */
package com.lantavo.en.ksa.http;

import android.content.Context;
import android.os.Bundle;

import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.utils.LoginUtils;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.example.dpnetword.callback.BaseCallback;
import com.example.dpnetword.entity.BaseResponseEntity;

/**
 * @description 通用接口回调。封装通用响应。
 */
public class ActionCallback extends BaseCallback.EntityHandler<BaseResponseEntity<?>> {

    @Override
    protected void onEntityParsed(Context context, BaseCallback<?> callback, BaseResponseEntity<?> entity) {
        BaseResponseEntity.ActionInfo action = entity.getAction();
        if (action != null) {
            String type = action.getType();
            String url = action.getUrl();
            boolean isClose = action.isClose();
            // The comparison starts from the literal, so a null type matches neither branch.
            if ("web".equals(type)) {
                openWebPage(context, url, isClose);
            } else if ("logout".equals(type)) {
                LoginUtils.logout(context);
            }
        }
    }

    /**
     * 被动退登
     */
    @Override
    protected void onLoginRequired(Context context, BaseCallback<?> callback, String message) {
        LoginUtils.logout(context);
    }

    /**
     * 打开内部浏览器
     */
    public void openWebPage(Context context, String url, boolean isClose) {
        // The page receives the url, the isClose flag and an empty "from" value.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "");
        ActivityNavigator.startActivityWithBundle(context, WebWithoutTitleBarActivity.class, bundle);
    }
}
