/*
 * Shows a one-button notice with text from the caller and a translated OK label, and runs the
 * caller's click listener when OK is tapped. The text is kept in the arguments bundle, while
 * newInstance stores the listener as a field.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.intlapp.dpviews.dialogs.base.BaseDialogFragment;

/**
 * @desc 处理发送成功提示
 */
public class SendSuccessDialog extends BaseDialogFragment {
    private TextView contentView;
    private TextView okView;
    private View.OnClickListener listener;

    public static SendSuccessDialog newInstance(String content, View.OnClickListener listener) {
        SendSuccessDialog instance = new SendSuccessDialog();
        instance.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString("arg_content", content);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected void initData() {
        // This relies on bindViews having found both views; the message is read back from the
        // "arg_content" argument.
        contentView.setText(getArguments().getString("arg_content"));
        okView.setText(MyApplication.translate("OrderCenter_VVIP_cancel_alert"));
    }

    @Override
    protected void setListeners() {
        // With a null listener, this class gives the OK view no click handler.
        if (listener != null) {
            okView.setOnClickListener(listener);
        }
    }

    @Override
    protected void bindViews() {
        contentView = view.findViewById(R.id.tv_dialog_sendsuccess_content);
        okView = view.findViewById(R.id.tv_dialog_sendsuccess_ok);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sendsuccess;
    }

}
