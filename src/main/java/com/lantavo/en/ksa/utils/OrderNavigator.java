/*
 * Static helpers that open order-related screens and show a styled close dialog. Both the push
 * path and the order-history path map an order type code to a detail activity and pass the order
 * number under "orderNo". Screens started through ActivityNavigator get their arguments in a
 * Bundle. The dialog helpers form a chain: showAlertDialog builds the builder and calls
 * showSimpleCloseDialog, which passes a null click listener to showCloseDialog, which passes a
 * null long-click listener to showCloseDialogWithLongClick. That last method is where the styling
 * and showing happen.
 */
package com.lantavo.en.ksa.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.common.NoInternetActivity;
import com.lantavo.en.ksa.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.ksa.activity.order.DiningOrderDetailActivity;
import com.lantavo.en.ksa.activity.order.GeteOrderDetailsActivity;
import com.lantavo.en.ksa.activity.order.LimousineOrderDetailActivity;
import com.lantavo.en.ksa.activity.order.LoungeOrderDetailActivity;
import com.lantavo.en.ksa.activity.order.MeetGreetOrderDetailActivity;
import com.lantavo.en.ksa.activity.order.SpaOrderDetailActivity;
import com.lantavo.en.ksa.activity.payment.PaymentMethodActivity;
import com.lantavo.en.ksa.net.entity.HistoryOrderEntity;
import com.lantavo.en.ksa.net.entity.PushMsgDataInfo;
import com.lantavo.en.ksa.ui.dialog.CloseConfigDialog;
import com.lantavo.intlapp.dpviews.dialogs.close.BlueCloseDialogFragment;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.ActivityNavigator;
import com.lantavo.intlapp.utils.language.LanguageUtils;

public class OrderNavigator {
    /**
     * An empty orderType does nothing. Both "transfer" and "3" do nothing when actionParam is null.
     */
    public static void navigateFromPush(Context context, String orderType, PushMsgDataInfo.ActionParam actionParam) {
        if (!TextUtils.isEmpty(orderType)) {
            Intent intent = null;
            switch (orderType) {
                case "transfer":
                    if (actionParam != null) {
                        // For "transfer", the param goes to the web page and a tracking event is
                        // sent. No Intent is built, so the start step below is skipped.
                        WebWithoutTitleBarActivity.start(context, actionParam.getParam());
                        EventTrackUtils.track(MyApplication.getInstance(), "transfer-push");
                    }
                    break;
                //订单推送
                case "3":
                    if (actionParam != null) {
                        // Only the provider "GET_E" opens the GET_E detail screen. Any other
                        // provider, null included, opens the limousine detail.
                        Class clz = "GET_E".equals(actionParam.getProvider()) ?
                                GeteOrderDetailsActivity.class : LimousineOrderDetailActivity.class;
                        intent = new Intent(context, clz);
                        intent.putExtra("orderNo", actionParam.getParam());
                    }
                    break;
            }
            // Unmatched order types leave intent null, so nothing is started.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void openNoInternetPage(FragmentActivity activity) {
        Bundle args = new Bundle();
        args.putBoolean("isTryAgain", false);
        ActivityNavigator.startActivityWithBundle(activity, NoInternetActivity.class, args);
    }

    public static void openOrderDetail(Context context, HistoryOrderEntity.ListBean item) {
        String orderNo = item.getOrderNo();
        String orderType = item.getOrderType();
        String provider = item.getProvider();
        // item must be non-null. An empty orderNo or orderType opens nothing.
        if (!TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(orderType)) {
            Class cls = null;
            switch (orderType) {
                case "3":
                    // Type "3" here chooses by whether a provider is present, unlike
                    // navigateFromPush, which checks for "GET_E". An empty provider gives the
                    // limousine detail and any non-empty one gives the GET_E detail.
                    cls = TextUtils.isEmpty(provider) ? LimousineOrderDetailActivity.class : GeteOrderDetailsActivity.class;
                    break;
                case "4":
                    cls = MeetGreetOrderDetailActivity.class;
                    break;
                case "8":
                    cls = LoungeOrderDetailActivity.class;
                    break;
                case "9":
                    cls = DiningOrderDetailActivity.class;
                    break;
                case "13":
                    cls = SpaOrderDetailActivity.class;
                    break;
            }
            // Types other than 3, 4, 8, 9 and 13 leave cls null, so nothing opens.
            if (cls != null) {
                Bundle args = new Bundle();
                args.putString("orderNo", orderNo);
                ActivityNavigator.startActivityWithBundle(context, cls, args);
            }
        }
    }

    public static void openPaymentMethod(FragmentActivity activity, String orderNo, String from) {
        Bundle args = new Bundle();
        args.putString("orderNo", orderNo);
        args.putString("from", from);
        ActivityNavigator.startActivityWithBundle(activity, PaymentMethodActivity.class, args);
    }

    /**
     * 显示关闭弹窗，长按支持
     */
    public static CloseConfigDialog showCloseDialogWithLongClick(
            CloseDialogConfig.Builder builder,
            View.OnClickListener onClickListener,
            View.OnLongClickListener onLongClickListener,
            FragmentManager fragmentManager,
            String fromTag) {
        // The button drawable and bold text are applied after the caller's own builder settings,
        // so every dialog shown through this chain gets them.
        CloseDialogConfig config = builder.buttonRes(R.drawable.bg_bottom_radius_12)
                .buttonBold(true)
                .build();
        CloseConfigDialog dialog = CloseConfigDialog.newInstance2(config);
        // The long-click listener can be null, as showCloseDialog passes it. The dialog uses the
        // platform dialog animation, is shown under fromTag, and is returned so the caller can
        // keep or dismiss it.
        dialog.setLongClickListener(onLongClickListener);
        dialog.setButtonClickListener(onClickListener).setAnimationStyle(android.R.style.Animation_Dialog).show(fragmentManager, fromTag);
        return dialog;
    }

    /**
     * 显示关闭弹窗
     */
    public static CloseConfigDialog showCloseDialog(
            CloseDialogConfig.Builder builder,
            View.OnClickListener onClickListener,
            FragmentManager fragmentManager,
            String fromTag) {
        return showCloseDialogWithLongClick(builder, onClickListener, null, fragmentManager, fromTag);
    }

    /**
     * 显示关闭弹窗，按钮无任何响应
     */
    public static CloseConfigDialog showSimpleCloseDialog(
            CloseDialogConfig.Builder builder,
            FragmentManager fragmentManager,
            String fromTag) {
        return showCloseDialog(builder, null, fragmentManager, fromTag);
    }

    /**
     * 按钮文案为Download_AlertOK的简单弹窗
     */
    public static CloseConfigDialog showAlertDialog(FragmentManager fragmentManager, String msg) {
        // A null or empty message shows nothing and returns null, so callers need to check the
        // result.
        if (TextUtils.isEmpty(msg)) return null;
        CloseDialogConfig.Builder builder = new CloseDialogConfig.Builder()
                .content(msg)
                .button(LanguageUtils.getString("Download_AlertOK"))
                .cancellable(true);
        // Every alert uses BlueCloseDialogFragment's simple class name as its fragment tag.
        return showSimpleCloseDialog(builder, fragmentManager, BlueCloseDialogFragment.class.getSimpleName());
    }
}
