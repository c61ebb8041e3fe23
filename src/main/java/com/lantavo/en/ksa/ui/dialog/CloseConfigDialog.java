/*
 * Adjusts the blue close dialog from the shared library: its root padding is removed, a long-press
 * handler goes on the cancel button, and the window becomes a transparent box 80% of the screen
 * wide.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.dialogs.close.BlueCloseDialogFragment;
import com.lantavo.intlapp.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.intlapp.utils.DensityUtils;

public class CloseConfigDialog extends BlueCloseDialogFragment {

    private View.OnLongClickListener longClickListener;

    /**
     * The config goes in the arguments bundle under "config", so it must be Serializable. The
     * long-click listener is only a field, so setLongClickListener must be called before the views
     * are bound for it to reach the button.
     */
    public static CloseConfigDialog newInstance2(CloseDialogConfig config) {
        CloseConfigDialog fragment = new CloseConfigDialog();
        Bundle args = new Bundle();
        args.putSerializable("config", config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        ((LinearLayout) findView(R.id.dialog_layout)).setPadding(0, 0, 0, 0);
        super.bindViews();
        Button btnCancel = findView(R.id.dialog_cancelbtn);
        // The cancel button may be absent from the layout, so the listener is attached only when
        // it is found.
        if (btnCancel != null) {
            btnCancel.setOnLongClickListener(longClickListener);
        }
    }

    public CloseConfigDialog setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
        return this;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置对话框宽高
        window.setLayout((int) (DensityUtils.getScreenWidth(context) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
