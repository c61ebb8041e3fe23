/*
 * Runs a login request after attaching a listener to its callback. The listener handles the raw
 * response text.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.cache.LanguageManager;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.net.entity.LoginUserInfoEntity;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.RequestHandle;

public class LoginRequests {
    public static <T> RequestHandle loginRequest(HttpRequest req, KsaHttpCallback<T> callback) {
        // Registered before execute so that it is already attached when the response arrives.
        callback.addListener((from, message) -> {
            Context context = callback.getContext();
            if (context instanceof AppCompatActivity) {
                Activity activity = (AppCompatActivity) context;
                // The extras are written onto the current Activity's intent, so they only take
                // effect when the callback's context is an AppCompatActivity.
                activity.getIntent().putExtra("bundle_issue", "issue_login");
                activity.getIntent().putExtra("bundle_receive", MainActivity.class.getCanonicalName());
            }
            LoginUserInfoEntity userInfo = JSON.parseObject(from, LoginUserInfoEntity.class);
            // A response without a user skips the language switch, while the intent extras above
            // are already set.
            if (userInfo == null || userInfo.getUser() == null) return;
            LanguageManager.switchLanguage(callback.getContext(), userInfo.getUser().getSupportLangs());
        });
        return HttpClient.execute(req, callback);
    }
}
