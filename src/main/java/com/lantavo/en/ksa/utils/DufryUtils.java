/*
 * Runs the duty-free membership flow: single sign-on in a web page, then exchange of the returned
 * code for member info. openDufrySso fetches a sign-on URL and opens it in a web activity for a
 * result. The result Intent carries "extra_code", which fetchMembership or fetchJoinResult sends
 * through requestDufryInfo. A DufryInfoCallback stores the response for getInfo() and shows a
 * dialog or toast on failure. Both fetch paths retry while the server answers with a timeout error
 * code, keeping the same loading dialog open across attempts.
 */
package com.lantavo.en.ksa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.dufry.DufryJoinSuccessActivity;
import com.lantavo.en.ksa.activity.dufry.DufryMembershipActivity;
import com.lantavo.en.ksa.http.KsaHttpCallback;
import com.lantavo.en.ksa.locale.ApiUrls;
import com.lantavo.en.ksa.net.entity.DufryInfoEntity;
import com.lantavo.en.ksa.net.entity.DufryJoinEntity;
import com.lantavo.en.ksa.net.entity.DufrySsoEntity;
import com.lantavo.intlapp.dpviews.AppContextHolder;
import com.lantavo.intlapp.dpviews.LoadingDialog;
import com.lantavo.intlapp.dpviews.dialogs.DialogHelper;
import com.lantavo.intlapp.dpviews.dialogs.close.BlueCloseDialogFragment;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.DensityUtils;
import com.lantavo.intlapp.utils.PermissionHelper;
import com.lantavo.intlapp.utils.ToastUtils;
import com.example.dpnetword.HttpClient;
import com.example.dpnetword.HttpRequest;
import com.example.dpnetword.callback.BaseCallback;

import java.net.URLDecoder;

import org.json.JSONObject;

public class DufryUtils {
    /**
     * Opens sign-on in login mode. Only a result Intent carrying "bundle_dufrysuccess" true shows
     * a loading dialog and fetches the member info; any other result is ignored.
     */
    public static void loginDufry(Context context, boolean finishActivity) {
        openDufrySso(
                context,
                true,
                (requestCode, resultCode, data) -> {
                    if (data != null
                            && data.getBooleanExtra("bundle_dufrysuccess", false)) {
                        LoadingDialog loadingDialog = LoadingDialog.create(context);
                        DialogHelper.showDialog(loadingDialog);
                        fetchMembership(context, data, finishActivity, loadingDialog);
                    }
                });
    }

    /**
     * Passes the caller's callback straight through, so all result handling stays with the caller.
     */
    public static void checkDufryMember(KsaHttpCallback<DufryJoinEntity> isJoinDufryResponse) {
        HttpClient.send(
                new HttpRequest(ApiUrls.dufryMemberExistUrl),
                isJoinDufryResponse);
    }

    public static void openDufrySso(
            Context context,
            boolean redirect,
            PermissionHelper.ActivityResultCallback ars) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.dufrySsoUrl);
        // redirect true sends "login"; false sends "register".
        httpRequest.addParam("action", redirect ? "login" : "register");
        HttpClient.send(
                httpRequest,
                new KsaHttpCallback<String>(context) {
                    @Override
                    public void onSuccess(String responseData) {
                        SecurityUtils.getInstance().clearCookies();
                        DufrySsoEntity dufrySso = JSON.parseObject(responseData, DufrySsoEntity.class);
                        Bundle bundle = new Bundle();
                        // The sign-on URL arrives URL-encoded and is decoded before the web page
                        // loads it.
                        bundle.putString("url", URLDecoder.decode(dufrySso.getSsoUrl()));
                        bundle.putString("head", dufrySso.getAppendHeaders());
                        bundle.putString("bundle_matchUrl", dufrySso.getMatchRedirectUrl());
                        // The context must be a FragmentActivity, or this cast throws. Request
                        // code 0 is used, and ars receives the result.
                        ActivityNavigator.startActivityForResultWithBundle(
                                (FragmentActivity) context,
                                WebWithoutTitleBarActivity.class,
                                bundle,
                                0,
                                ars);
                    }
                });
    }

    /**
     * Exchanges the code from the web result for member info, opens the join-success screen and
     * finishes the calling activity.
     */
    public static void fetchJoinResult(FragmentActivity context, Intent data, LoadingDialog loadingDialog) {
        String code = data.getStringExtra("extra_code");
        requestDufryInfo(
                code,
                new DufryInfoCallback<DufryInfoEntity>(context, false) {
                    @Override
                    public void onSuccess(DufryInfoEntity responseData) {
                        // super.onSuccess stores the response, which getInfo() reads just below,
                        // so it must run first.
                        super.onSuccess(responseData);
                        DialogHelper.dismissDialog(loadingDialog);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_success_info", getInfo());
                        ActivityNavigator.startActivityWithBundle(
                                context, DufryJoinSuccessActivity.class, bundle);
                        context.finish();
                    }

                    @Override
                    public void onError(Throwable t, boolean isOnNextMethod) {
                        super.onError(t, isOnNextMethod);

                        // The superclass shows the internet dialog, so only the loading dialog is
                        // closed here.
                        DialogHelper.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onBusinessError(
                            String errorBody,
                            String errorMsg) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorBody);
                            String errorCode = jsonObject.optString("errorCode");
                            // Retry while the server reports a timeout
                            if ("err_request_time_out".equals(errorCode)) {
                                // Each retry sends a new request with the same code and reuses the
                                // same dialog. There is no retry cap; retries go on while the
                                // server keeps returning this code.
                                DufryUtils.fetchJoinResult(context, data, loadingDialog);
                            } else {
                                DialogHelper.dismissDialog(loadingDialog);
                                // The superclass shows the error message in a dialog, or as a
                                // toast.
                                super.onBusinessError(errorBody, errorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogHelper.dismissDialog(loadingDialog);
                        }
                    }
                });
    }

    private static void fetchMembership(
            Context context,
            Intent data,
            boolean finishActivity,
            LoadingDialog loadingDialog) {
        String code = data.getStringExtra("extra_code");
        requestDufryInfo(
                code,
                new DufryInfoCallback<DufryInfoEntity>(context, false) {
                    // The empty override silences this callback's toasts for the membership fetch.
                    @Override
                    public void showToast(String message) {}

                    @Override
                    public void onSuccess(DufryInfoEntity responseData) {
                        super.onSuccess(responseData);
                        DialogHelper.dismissDialog(loadingDialog);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_dufry_info", getInfo());
                        ActivityNavigator.startActivityWithBundle(
                                context, DufryMembershipActivity.class, bundle);
                        // The caller is finished only when it is an Activity and the caller asked
                        // for it.
                        if (context instanceof Activity && finishActivity) {
                            ((Activity) context).finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t, boolean isOnNextMethod) {
                        super.onError(t, isOnNextMethod);
                        DialogHelper.dismissDialog(loadingDialog);
                    }

                    @Override
                    public void onBusinessError(
                            String errorBody,
                            String errorMsg) {
                        try {
                            JSONObject jsonObject = new JSONObject(errorBody);
                            String errorCode = jsonObject.optString("errorCode");
                            // Retry while the server reports a timeout
                            if ("err_request_time_out".equals(errorCode)) {
                                DufryUtils.fetchMembership(context, data, finishActivity, loadingDialog);
                            } else {
                                DialogHelper.dismissDialog(loadingDialog);
                                super.onBusinessError(errorBody, errorMsg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogHelper.dismissDialog(loadingDialog);
                        }
                    }
                });
    }

    /**
     * Connect and read timeouts are both raised to 60 seconds (60 × 1000 ms).
     */
    public static void requestDufryInfo(
            String code, DufryInfoCallback<DufryInfoEntity> dufryInfoResponse) {
        HttpRequest httpRequest = new HttpRequest(ApiUrls.dufryWebhookUrl);
        httpRequest.setConnectTimeout(60 * 1000L);
        httpRequest.setReadTimeout(60 * 1000L);
        httpRequest.addParam("code", code);
        HttpClient.send(httpRequest, dufryInfoResponse);
    }

    /**
     * Keeps the last successful response in info and supplies default failure UI for subclasses
     * that call super.
     */
    public static class DufryInfoCallback<T> extends BaseCallback<T> {
        private T info;

        public DufryInfoCallback(Context context, boolean isShowDialog) {
            super(context, isShowDialog);
        }

        /**
         * Null until onSuccess has run.
         */
        public T getInfo() {
            return info;
        }

        @Override
        public void onError(Throwable t, boolean isOnNextMethod) {
            super.onError(t, isOnNextMethod);
            // The internet dialog needs a fragment manager, so it appears only for
            // FragmentActivity contexts.
            if (getContext() instanceof FragmentActivity) {
                DialogHelper.showInternetDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        }

        @Override
        public void onSuccess(T responseData) {
            info = responseData;
        }

        @Override
        public void onBusinessError(
                String errorBody,
                String errorMsg) {
            if (getContext() instanceof FragmentActivity) {
                // A 25 dp padding is converted to pixels and applied on all four sides of the
                // dialog content.
                int padding = DensityUtils.dp2px(AppContextHolder.getContext(), 25.0F);
                CloseDialogConfig cc =
                        new CloseDialogConfig.Builder()
                                .content(errorMsg)
                                .buttonRes(R.drawable.bg_bottom_radius_12_blue)
                                .rootPadding(new int[]{0, 0, 0, 0})
                                .contentPadding(new int[]{padding, padding, padding, padding})
                                .build();
                BlueCloseDialogFragment.newInstance(cc)
                        .show(
                                ((FragmentActivity) getContext()).getSupportFragmentManager(),
                                BlueCloseDialogFragment.class.getSimpleName());
            } else {
                // Contexts without a fragment manager get a toast instead of the dialog.
                ToastUtils.show(errorMsg);
            }
        }
    }
}
