/*
 * Base HTTP callback for the app. Its constructors forward to BaseCallback, and it adds one
 * failure reaction: after the base error handling, it shows a network error dialog when showDialog
 * is true and the context is a FragmentActivity. When showDialog is false, it only logs a warning.
 */
package com.lantavo.en.ksa.http;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.utils.TaggedLogger;
import com.example.dpnetword.callback.BaseCallback;

public abstract class KsaHttpCallback<T> extends BaseCallback<T> {

    public KsaHttpCallback(Context context) {
        super(context);
    }

    public KsaHttpCallback(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    public KsaHttpCallback(Context context, boolean showDialog, boolean loginCheck) {
        super(context, showDialog, loginCheck);
    }

    public KsaHttpCallback(Context context, boolean showDialog, boolean loginCheck, int dialogStyle) {
        super(context, showDialog, loginCheck, dialogStyle);
    }

    @Override
    public void onError(Throwable ex, boolean response) {
        // Base handling runs first, and the user-facing prompt comes after it.
        super.onError(ex, response);
        // 如果网络接口调用失败，则提示用户
        if (showDialog) {
            // When showDialog is true but the context is not a FragmentActivity, nothing is shown
            // and nothing is logged.
            if (getContext() instanceof FragmentActivity) {
                DialogHelper.showInternetDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        } else {
            TaggedLogger.logWarning("KsaHttpCallBack", "Ignore popup net error dialog...");
        }
    }

}
