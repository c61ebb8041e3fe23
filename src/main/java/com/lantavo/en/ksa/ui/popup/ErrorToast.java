/*
 * Shows a coloured message banner at the top-left of an activity's content view and hides it after
 * a delay. The popup builder is prepared once in the constructor with the colour and the layout.
 * Each showFor either creates and shows a new popup or, if one is still showing, cancels its
 * pending hide and swaps the text. It then schedules a fresh hide on the shared Handler.
 */
package com.lantavo.en.ksa.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.lantavo.en.ksa.R;

public class ErrorToast {
    @ColorRes
    private int colorRes = R.color.color_f6b52b;
    private CommonPopupWindow popup;
    private Activity activity;
    /**
     * Created on the constructing thread's Looper, so the delayed hide runs on that thread.
     */
    private Handler handler = new Handler();
    private CommonPopupWindow.Builder builder;

    public ErrorToast(Activity activity) {
        this.activity = activity;
        buildPopup();
    }

    public ErrorToast(Activity activity, @ColorRes int colorRes) {
        this.colorRes = colorRes;
        this.activity = activity;
        buildPopup();
    }

    private void scheduleDismiss(long delay) {
        // A delay of zero or less schedules nothing, so the popup stays up until dismiss() is
        // called.
        if (delay > 0)
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                    handler.removeCallbacksAndMessages(null);
                }
            }, delay);
    }

    private void buildPopup() {
        builder = CommonPopupWindow.builder().setContext(activity)
                .setFocusable(false).setOutsideTouchable(false).setTouchable(false)
                .setView(R.layout.view_error_popup)
                .setBackgroundDrawable(new ColorDrawable(
                        ContextCompat.getColor(activity, colorRes)))
                .setAnimationStyle(R.style.MyPopupAnim)
                .setWidthAndHeight(-1, -2);
    }

    public void dismiss() {
        if (popup != null)
            popup.dismiss();
        handler.removeCallbacksAndMessages(null);
    }

    public void show(String msg) {
        showFor(msg, 2000);
    }

    public void showFor(String msg, long delay) {
        // A repeated call while the banner is showing reuses it. For example, show("A") followed
        // by show("B") 1.5 s later keeps one banner, now reading B, which hides 2 s after the
        // second call.
        if (popup == null || !popup.isShowing()) {
            popup = builder
                    .setText(R.id.tv_content, msg)
                    .create();
            popup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
        } else {
            // 如果 popup 已经在显示状态，需要取消倒计时后，重置文本内容
            handler.removeCallbacksAndMessages(null);
            TextView tvContent = popup.getContentView().findViewById(R.id.tv_content);
            tvContent.setText(msg);
        }

        scheduleDismiss(delay);

    }
}
