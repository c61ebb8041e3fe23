/*
 * Shows a fixed explanatory dialog from the dialog_card_cvv layout. It scales in with
 * DialogScaleAnim and closes when its positive button is tapped.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.intlapp.utils.DensityUtils;

/**
 * <pre>
 *     Title: CardCvvDialog
 *     Description: 卡cvv介绍的对话框
 * </pre>
 */
public class CardCvvDialog extends BaseDialogFragment implements View.OnClickListener {

    public static CardCvvDialog newInstance() {
        CardCvvDialog dialog = new CardCvvDialog();
        dialog.setAnimationStyle(R.style.DialogScaleAnim);
        return dialog;
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // The positive button's listener goes through PrimaryButtonClickHook, which installs this
        // dialog wrapped in a ClickDebounceListener rather than setting it directly.
        PrimaryButtonClickHook.hookSetOnClickListener(CardCvvDialog.this.findView(R.id.btn_positive), this);
    }

    @Override
    protected void bindViews() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_positive) {
            dismiss();
        }
    }

    @Override
    protected void configureWindow(Window window) {
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Context context = MyApplication.getInstance();
        // Width is three quarters of the screen width, truncated to an int, while height wraps the
        // content; on a 1080 px wide screen the width is 810 px.
        int width = (int) (DensityUtils.getScreenWidth(context) * 0.75);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_card_cvv;
    }
}
