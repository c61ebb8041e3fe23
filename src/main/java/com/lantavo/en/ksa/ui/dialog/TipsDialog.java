/*
 * Shows a tip with an optional icon and message, plus one OK button, in a transparent window 85%
 * of the screen wide. The icon and message are set through the chained setters before the views
 * are bound. OK closes the dialog, then reports the code 407 to any action listener.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.utils.UiFormatUtils;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;

public class TipsDialog extends BaseDialogFragment {

    /**
     * -1 means no icon was given, so the layout's own image stays.
     */
    private int iconRes = -1;
    private String message;

    public static TipsDialog newInstance() {
        return new TipsDialog();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        // dismiss runs before the action callback, so the callback fires after the dialog has been
        // told to close.
        TipsClickProxy.setClickListener(findView(R.id.btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getOnActionListener() != null)
                    getOnActionListener().onAction(TipsDialog.this, 407);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void bindViews() {
        TextView tipsTv = findView(R.id.tv_tips);
        ImageView imageView = findView(R.id.imageView);
        if (iconRes != -1)
            imageView.setImageResource(iconRes);
        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(message))
            tipsTv.setText(message);
    }

    public TipsDialog setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public TipsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置对话框宽高
        window.setLayout((int) (UiFormatUtils.getScreenWidth(getContext()) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
